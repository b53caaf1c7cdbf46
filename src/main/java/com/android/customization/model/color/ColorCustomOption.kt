/*
 * ColorCustomOption is a color option built from lists of foreground and background color entries,
 * and it can group child options whose colors are merged into its thumbnail. bindThumbnailTile
 * draws the tile, isActive matches the option against stored style presets, and getJsonPackages
 * writes the colors out. isActive and getJsonPackages both turn the lists into Gson JSON strings
 * under the keys "fg" and "bg". isActive caches those strings in backgroundColorsJson and
 * foregroundColorsJson on its first call. ColorCustomInfo describes one color entry, and Gradient
 * holds its gradient geometry.
 */
package com.android.customization.model.color

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import iconpack.IconPackController
import com.velmero.launcher.R
import monet.ColorStyle
import app.privabex.ThemedIconManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

/**
 * Gson reads the two lists from "fg" and "bg" and pre_method from "pre_method". The overridden
 * equals below compares iconpack_name, both color lists and colorOptionsChilds, but not title or
 * pre_method.
 */
@Keep
data class ColorCustomOption(@field:SerializedName("fg")
                             val foregroundColors: List<ColorCustomInfo> = mutableListOf(
                             ), @field:SerializedName("bg") val backgroundColors: List<ColorCustomInfo> = mutableListOf(
    ),private val title: String="",
                             var colorOptionsChilds: MutableList<ColorOption> = mutableListOf(),
                             @field:SerializedName("pre_method") var pre_method: String="")
    : ColorOption(title,hashMapOf(),false, ColorStyle.SPRITZ,0) {
    /**
     * Holds the Gson JSON of backgroundColors, which isActive compares with a preset's "bg"
     * string. It is filled only while null or empty, so later edits to the list do not refresh it.
     */
    var backgroundColorsJson: String? = null
    /**
     * Holds the foreground counterpart of backgroundColorsJson, compared with a preset's "fg"
     * string.
     */
    var foregroundColorsJson: String? = null
    val TAG = "ColorCustomOption"
    var tag: String=""

    override fun getLayoutResId(): Int {
        return R.layout.wallpaper_color_preview
    }

    /**
     * Has two modes: a grouped tile when children exist, and otherwise a swatch or icon tile
     * chosen by the first foreground entry.
     */
    override fun bindThumbnailTile(view: View) {
        val imageView = view.findViewById<ImageView>(R.id.color_option_icon)
        if (imageView != null) {
            imageView.visibility = View.GONE
        }
        val resources = view.context.resources
        val circleColorGroupView =
            view.findViewById<CircleColorGroupView>(R.id.color_circle_group)
        circleColorGroupView.visibility = View.GONE
        if (colorOptionsChilds.isNotEmpty()) {
            // An insertion-ordered set keeps first-seen order and drops repeats. For example, own
            // fg [A] plus a child's fg [A, B] gives {A, B}.
            val fgs: MutableSet<Int> = LinkedHashSet()
            val bgs: MutableSet<Int> = LinkedHashSet()
            foregroundColors.forEach { fg -> fgs.addAll(fg.colors.toList()) }
            backgroundColors.forEach { bg -> bgs.addAll(bg.colors.toList()) }
            colorOptionsChilds.forEach { item: ColorOption? ->
                val item=item as ColorCustomOption
                item.foregroundColors.forEach {
                    fgs.addAll(it.colors.toList())
                }
                item.backgroundColors.forEach {
                    bgs.addAll(it.colors.toList())
                }
            }
            val outlineView = view.findViewById<View>(R.id.color_preview_outline)
            Log.d("TAG", "bindThumbnailTile: fgs=${fgs} bgs=${bgs}")
            if (outlineView != null) {
                outlineView.visibility = View.GONE
            }
            circleColorGroupView.visibility = View.VISIBLE
            circleColorGroupView.setColors(fgs, bgs)
        }else{
            // With no children, foregroundColors needs at least one entry. Source, random and
            // custom types get an icon tile instead of color swatches.
            if(foregroundColors[0].type==ColorCustomInfo.COLOR_TYPE_SOURCE||foregroundColors[0].type==ColorCustomInfo.COLOR_TYPE_RANDOM||foregroundColors[0].type== ColorCustomInfo.COLOR_TYPE_CUSTOM){
                for (colorId in mPreviewColorIds) {
                    val colorImageView2 = view.findViewById<ImageView>(colorId)
                    // A transparent SRC_IN filter blanks each swatch so that only the icon shows.
                    colorImageView2.drawable.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
                }
                val iconView = view.findViewById<ImageView>(R.id.color_option_icon)
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                }
                when(foregroundColors[0].type){
                    ColorCustomInfo.COLOR_TYPE_CUSTOM->{
                        iconView.setImageResource(R.drawable.ic_palette_black_24dp)
                    }
                    ColorCustomInfo.COLOR_TYPE_RANDOM->{
                        iconView.setImageResource(R.drawable.ic_casino_black_24dp)
                    }
                    ColorCustomInfo.COLOR_TYPE_SOURCE->{
                        iconView.setImageResource(R.drawable.ic_auto_fix_black_24dp)
                    }
                }
            }else {
                // Each of these first-entry lookups needs a non-empty list and a non-empty colors
                // array, or it throws IndexOutOfBoundsException.
                val bgColor = backgroundColors[0].colors[0]
                val color1 = foregroundColors[0].colors[0]
                val color2 =
                    if (foregroundColors.size >= 2) foregroundColors[1].colors[0] else color1
                val color3 =
                    if (foregroundColors.size == 3) {
                        foregroundColors[2].colors[0]
                    } else {
                        bgColor
                    }

                val checkMarkBorderThickness =
                    resources.getDimensionPixelSize(if (view.isActivated) R.dimen.color_option_tile_padding_selected else R.dimen.color_option_tile_padding)
                val outlineView = view.findViewById<View>(R.id.color_preview_outline)
                if (outlineView != null) {
                    // The outline shows only when the background is exactly opaque Color.WHITE.
                    outlineView.visibility = if (bgColor == Color.WHITE) View.VISIBLE else View.GONE
                }

                // Swatch index 0 maps to color1, index 1 to color2 and index 2 to color3; every
                // later index uses bgColor.
                for (i in mPreviewColorIds.indices) {
                    val colorImageView = view.findViewById<ImageView>(mPreviewColorIds[i])
                    val drawable = colorImageView.drawable
                    @ColorInt val color: Int = if (i == 0) {
                        color1
                    } else if (i == 1) {
                        color2
                    } else if (i == 2) {
                        color3
                    } else {
                        bgColor
                    }
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    colorImageView.setPadding(
                        checkMarkBorderThickness,
                        checkMarkBorderThickness,
                        checkMarkBorderThickness,
                        checkMarkBorderThickness
                    )
                }
                // The content description is set only in this swatch branch; the grouped and icon
                // tiles leave it unchanged.
                view.contentDescription = getContentDescription(view.context)
            }
        }

    }

    /**
     * Always returns white for light and black for dark, whatever the option's colors are.
     */
    override fun getPreviewInfo(): CustomPreviewInfo {
        val lightBg = Color.WHITE
        val darkBg = Color.BLACK
        return CustomPreviewInfo(intArrayOf(lightBg), intArrayOf(darkBg))
    }

    /**
     * The argument must be a WallpaperColorOption or the cast throws. The method returns false at
     * once unless ThemedIconManager reports a themed preview.
     */
    override fun isActive(wallpaperManager: IconPackController): Boolean {
        val w = wallpaperManager as WallpaperColorOption
        Log.d(TAG, "isActive: ${ThemedIconManager.getInstance(null).isPreviewThemed}")
        if(!ThemedIconManager.getInstance(null).isPreviewThemed)
            return false
        val stylePresets = w.stylePresets
        var isActive = false
        // The JSON is built once and then reused. The match below needs exact string equality, so
        // the preset strings must have come from the same Gson output.
        if(TextUtils.isEmpty(backgroundColorsJson)){
            this.backgroundColorsJson=Gson().toJson(this.backgroundColors)
        }
        if(TextUtils.isEmpty(foregroundColorsJson)){
            this.foregroundColorsJson=Gson().toJson(this.foregroundColors)
        }
        // Active when a stored style preset matches this option's style, source and colors
        for (stylePreset in stylePresets) {
            // Every preset element must be a WallpaperColorOption.StylePreset.
            stylePreset as WallpaperColorOption.StylePreset
            var styleName: String? = stylePreset.styleName
            val styleSource: String? = stylePreset.source
            val stylePresetColorJsons: Map<*, *> = stylePreset.colorJsons
            // A preset with an empty style name counts as TONAL_SPOT.
            if (TextUtils.isEmpty(styleName)) {
                styleName = ColorStyle.TONAL_SPOT.toString()
            }
            val isStylePresetMatching = TextUtils.equals(style.toString(), styleName)
            // A preset without a source matches any option. Otherwise it must equal getSource(),
            // which is "custom" here.
            val isStylePresetSourceMatching = TextUtils.isEmpty(styleSource) || source == styleSource
            val bg: String? = stylePresetColorJsons["bg"] as String?
            val fg: String? = stylePresetColorJsons["fg"] as String?
            isActive = (isStylePresetSourceMatching
                    && isStylePresetMatching
                    && bg == this.backgroundColorsJson
                    && fg == this.foregroundColorsJson)
            // The loop stops at the first match. If no preset matches, or the list is empty, the
            // result stays false.
            if (isActive) {
                break
            }
        }
        return isActive
    }



    /**
     * Builds the parent's JSON object and then adds fg and bg as JSON-encoded strings rather than
     * nested arrays. put replaces any fg or bg key the parent already set.
     */
    @Throws(JSONException::class)
    override fun getJsonPackages(isAdd: Boolean): JSONObject {
        val fgJson = Gson().toJson(this.foregroundColors)
        val bgJson = Gson().toJson(this.backgroundColors)
        val jsonObject = super.getJsonPackages(isAdd)
        jsonObject.put("fg", fgJson)
        jsonObject.put("bg", bgJson)
        return jsonObject
    }

    /**
     * iconpack_name is declared outside the constructor, so copy() and the generated toString
     * leave it out, but equals compares it.
     */
    var iconpack_name = ""
    /**
     * The constant "custom" is what isActive compares against a preset's source.
     */
    override fun getSource(): String {
        return "custom"
    }

    /**
     * Compares iconpack_name, then the sizes of both color lists, then their elements in order,
     * then the children in order using each child's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is ColorCustomOption)
            return false
        if(other.iconpack_name!=iconpack_name)
            return false
        if(!(other.foregroundColors.size==foregroundColors.size&&other.backgroundColors.size==backgroundColors.size))
            return false
        for (i in 0 until other.foregroundColors.size){
            if(other.foregroundColors[i]!=foregroundColors[i])
                return false
        }
        for (i in 0 until other.backgroundColors.size){
            if(other.backgroundColors[i]!=backgroundColors[i])
                return false
        }
        if(!(other.colorOptionsChilds.size==colorOptionsChilds.size))
            return false
        for (i in 0 until colorOptionsChilds.size){
            if(colorOptionsChilds[i]!=other.colorOptionsChilds[i])
                return false
        }
        return true
    }

    /**
     * CustomPreviewInfo has no equals override, so ColorCustomInfo's equals compares previewInfo
     * values by reference.
     */
    class CustomPreviewInfo(
            private var lightColors: IntArray,
            private var darkColors: IntArray
    ) : ColorOption.ColorOptionPreview

    @Keep
    data class ColorCustomInfo @JvmOverloads constructor(var type: String="none",
                          @SerializedName("colors") var colors: IntArray = intArrayOf(),
                          @SerializedName("color_hex") var colorHex: Array<String> = arrayOf(),
                          @SerializedName("colorTypes") var colorTypes: Array<String> = arrayOf(),
                          var positions: FloatArray = floatArrayOf(0f, 1f),
                          var angle: Int = 0, var radial: Float=1f,
                          var xOffset: Float = 0.5f,
                          var yOffset: Float = 0.5f,
                          var gradient: Gradient = Gradient(type = type)
    ) {
        /**
         * type always ends up equal to gradient.type. For example, type "color_custom" passed with
         * a default Gradient() becomes "color_normal".
         */
        init {
            // The gradient's type decides the info's type
            this.type = gradient.type
        }

        /**
         * Reading previewInfo before it is assigned throws UninitializedPropertyAccessException,
         * which is why equals and hashCode check isInitialized first.
         */
        lateinit var previewInfo: CustomPreviewInfo
        /**
         * Arrays are compared by content, not by reference, and the Gradient is compared with its
         * own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ColorCustomInfo) return false
            if (type != other.type) return false
            if (!colors.contentEquals(other.colors)) return false
            if (!colorHex.contentEquals(other.colorHex)) return false
            if (!colorTypes.contentEquals(other.colorTypes)) return false
            if (!positions.contentEquals(other.positions)) return false
            if (angle != other.angle) return false
            if (radial != other.radial) return false
            if (xOffset != other.xOffset) return false
            if (yOffset != other.yOffset) return false
            if (gradient != other.gradient) return false
            // Two infos differ when only one of them has previewInfo set.
            if(this::previewInfo.isInitialized xor other::previewInfo.isInitialized)
                return false
            if(this::previewInfo.isInitialized&&other::previewInfo.isInitialized&&previewInfo != other.previewInfo)
                return false

            return true
        }

        /**
         * Uses the same fields as equals, with array content hashes, and adds previewInfo only
         * once it is set.
         */
        override fun hashCode(): Int {
            var result = type?.hashCode() ?: 0
            result = 31 * result + colors.contentHashCode()
            result = 31 * result + colorHex.contentHashCode()
            result = 31 * result + colorTypes.contentHashCode()
            result = 31 * result + positions.contentHashCode()
            result = 31 * result + angle
            result = 31 * result + radial.hashCode()
            result = 31 * result + xOffset.hashCode()
            result = 31 * result + yOffset.hashCode()
            result = 31 * result + gradient.hashCode()
            if (this::previewInfo.isInitialized)
                result = 31 * result + (previewInfo!!.hashCode() ?: 0)
            return result
        }

        /**
         * Copies through a Gson JSON string, so the result shares no arrays with the original.
         * Only fields that Gson writes and reads carry over.
         */
        fun deepCopy(): ColorCustomInfo {
            val json = Gson().toJson(this)
            return Gson().fromJson(json, ColorCustomInfo::class.java)
        }
        companion object{
            /**
             * In bindThumbnailTile, the first foreground entry's type decides between the palette,
             * casino and auto-fix icons or plain swatches.
             */
            const val COLOR_TYPE_GENERAL_COLOR="color_general"
            const val COLOR_TYPE_WALLPAPER="color_wallpaper"
            const val COLOR_TYPE_SOURCE="color_source"
            const val COLOR_TYPE_NORMAL="color_normal"
            const val COLOR_TYPE_NORMAL_GRAY="color_normal_gray"
            const val COLOR_TYPE_RANDOM="color_random"
            const val COLOR_TYPE_CUSTOM="color_custom"

            /**
             * These name gradient kinds, and the later entries name further color types.
             */
            const val NONE_GRADIENT= "none"
            const val LINE_GRADIENT= "line_gradient"
            const val RADIAL_GRADIENT= "radial_gradient"
            const val SWEEP_GRADIENT= "sweep_gradient"
            const val COLOR_TYPE_CONTRASTING_COLOR= "color_contrasting"
            const val COLOR_TYPE_GENERATE_SPLIT_8= "color_generate_split_8"
            const val COLOR_TYPE_GENERATE_SPLIT_16= "color_generate_split_16"
            const val COLOR_TYPE_GENERATE_NEAR_CONTRAST="color_generate_near_contrast"
            const val COLOR_TYPE_GENERATE_SPLIT_3="color_generate_split_3"
        }
        /**
         * Builds JSON-like text from the main fields but omits colorHex and gradient.
         */
        override fun toString(): String {
            return """
            {
                "angle": $angle,
                "colorTypes": [${colorTypes.joinToString()}],
                "colors": [${colors.joinToString()}],
                "positions": [${positions.joinToString()}],
                "radial": $radial,
                "type": "$type",
                "xOffset": $xOffset,
                "yOffset": $yOffset
            }
        """.trimIndent()
        }
    }
    /**
     * The default type "color_normal" is the same string as COLOR_TYPE_NORMAL.
     */
    @Keep
    data class Gradient(var angle: Int = 0,
                        var positions: FloatArray = floatArrayOf(0f, 1f),
                        var radial: Float=1f,
                        var xOffset: Float = 0.5f,
                        var yOffset: Float = 0.5f,
                        var type: String="color_normal") {

        /**
         * Equality covers angle, positions, radial and offsets but not type, and hashCode uses the
         * same fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Gradient) return false
            if (angle != other.angle) return false
            if (!positions.contentEquals(other.positions)) return false
            if (radial != other.radial) return false
            if (xOffset != other.xOffset) return false
            if (yOffset != other.yOffset) return false
            return true
        }

        override fun hashCode(): Int {
            var result = angle
            result = 31 * result + positions.contentHashCode()
            result = 31 * result + radial.hashCode()
            result = 31 * result + xOffset.hashCode()
            result = 31 * result + yOffset.hashCode()
            return result
        }

        /**
         * Uses contentToString so that positions print as values instead of an array reference.
         */
        override fun toString(): String {
            return "Gradient(angle=$angle, positions=${positions.contentToString()}, radial=$radial, xOffset=$xOffset, yOffset=$yOffset, type=$type)"
        }

    }
}
