package palette

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import app.iconshape.AdaptiveIconShape
import app.iconshape.IconShapeHelper
import app.iconshape.IconShaper
import org.json.JSONArray
import org.json.JSONObject
import result.ColorPair
import java.io.File

/**
 * The colour adapter of a "colour" theme (its icon_color_adapter.json) or of the quick-setting
 * icon styles: every icon is redrawn as its shape (from the config, else the icon shape the user
 * chose) filled with a background colour, with the app's icon (its mono layer tinted with the
 * foreground colour when it has one) scaled into the middle; on the back plate the picker chose
 * instead of the shape, and under the decoration it applied.
 *
 * Config: {"pack_name": name, "shapes": [shape names], "bg": [colour infos], "fg": [colour infos],
 * "icon_scale": 0.6}; a colour info is {"type": "color_normal", "colors": [argb, ...]}. The colour
 * lists handed to createIcon win over the config's.
 */
class ColorAdapter(private val context: Context) {
    var packName: String? = null
    private val shapes = ArrayList<AdaptiveIconShape>()
    private val configBg = ArrayList<Int>()
    private val configFg = ArrayList<Int>()
    private var iconScale = 0.6f
    /** The mask the picker's mask section chose (theme_icon_mask): the icon is cut to its shape. */
    private var mask: android.graphics.drawable.Drawable? = null
    private var maskScale = 1f
    /** The stroke the picker's shape section chose (theme_icon_stroke): drawn round the shape. */
    private var stroke: com.android.customization.model.stroke.IconStrokeOption? = null
    /**
     * The back plates the picker's icon back section chose (theme_icon_back), each picture with
     * its option: an icon is drawn on one of them in place of its shape.
     */
    private val plates = ArrayList<Pair<Bitmap, com.android.customization.model.iconback.IconBackOption>>()
    /** The decorations the decoration section applied (theme_icon_dec): drawn over the icon. */
    private val decorations = ArrayList<Pair<Bitmap, com.android.customization.model.decorator.IconDecOption>>()

    /** The colour option the config names (its "id" and "iconpack_url"), or null when it names none. */
    @JvmField
    var colorOption: com.android.wallpaper.util.IconColorOptionBean? = null

    fun getShapes(): MutableList<AdaptiveIconShape> = shapes

    fun setShapes(list: List<AdaptiveIconShape>) {
        shapes.clear()
        shapes.addAll(list)
    }

    /** Whether the picker applied a back plate, mask, stroke or decoration. */
    fun hasPickerStyle(): Boolean = plates.isNotEmpty() || mask != null || stroke?.strokeShape == true || decorations.isNotEmpty()

    /** The context the adapter reads its assets and preferences through. */
    fun resourceContext(): Context = context

    /** Starts from the stored config (applyConfig), else from the user's icon shape alone. */
    fun init(context: Context, previewMode: Boolean) {
        val stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, "")
        if (!TextUtils.isEmpty(stored)) {
            parseConfig(stored)
        }
        if (shapes.isEmpty()) {
            shapes.add(IconShapeHelper.loadIconShape(context))
        }
        val prefs = com.midelor.prefs.PrefHelper.getInstance(context)
        val prefsName = com.midelor.prefs.PrefHelper.getPrefsName(context)
        val maskJson = prefs.getString(prefsName, if (previewMode) "theme_icon_mask_preview" else "theme_icon_mask", "")
        val maskOption = if (TextUtils.isEmpty(maskJson)) null
            else com.android.customization.model.mask.IconMaskStorage.fromJson(context, maskJson)
        val strokeJson = prefs.getString(prefsName, if (previewMode) "theme_icon_stroke_preview" else "theme_icon_stroke", "")
        if (!TextUtils.isEmpty(strokeJson)) {
            stroke = com.android.customization.model.stroke.IconStrokeStore.parseStrokeOption(strokeJson)
        }
        if (maskOption != null) {
            mask = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, maskOption.drawableId)
            maskScale = if (maskOption.scale.isNaN() || maskOption.scale <= 0f) 1f else maskOption.scale
        }
        val backJson = prefs.getString(prefsName, if (previewMode) "theme_icon_back_preview" else "theme_icon_back", "")
        if (!TextUtils.isEmpty(backJson)) {
            for (item in com.android.customization.model.iconback.IconBackStore.parseOptions(backJson)) {
                val option = item as com.android.customization.model.iconback.IconBackOption
                for (art in loadArt(context, option.iconMarkBean, option.index)) {
                    plates.add(Pair(art, option))
                }
            }
        }
        val decJson = prefs.getString(prefsName, "theme_icon_dec", "")
        for (option in com.android.customization.model.decorator.DecoratorManager.parseOptions(decJson)) {
            for (art in loadArt(context, option.iconMarkBean, option.index)) {
                decorations.add(Pair(art, option))
            }
        }
    }

    /**
     * The pictures of the art (all of them, or the one at index) as the picker unpacked them from
     * its preview archive; pictures not on disk are left out.
     */
    private fun loadArt(context: Context, bean: com.android.customization.model.decorator.IconMarkBean?, index: Int): List<Bitmap> {
        val names = bean?.data ?: return emptyList()
        val chosen = if (index in names.indices) listOf(names[index]) else names.toList()
        return chosen.mapNotNull { name ->
            com.lib.request.Request.findPreview(context, name, bean.previewUrl)
                ?.let { file -> file.inputStream().use { android.graphics.BitmapFactory.decodeStream(it) } }
        }
    }

    fun load(file: File) = loadFromFile(file)

    fun loadFromFile(file: File) {
        try {
            parseConfig(file.readText())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun parseConfig(json: String?) {
        if (TextUtils.isEmpty(json)) return
        try {
            val root = JSONObject(json!!)
            if (root.has("id") || root.has("iconpack_url")) {
                colorOption = com.google.gson.Gson().fromJson(json, com.android.wallpaper.util.IconColorOptionBean::class.java)
            }
            packName = root.optString("pack_name", packName ?: "")
            iconScale = root.optDouble("icon_scale", iconScale.toDouble()).toFloat()
            root.optJSONArray("shapes")?.let { array ->
                shapes.clear()
                for (i in 0 until array.length()) {
                    val shape = IconShapeHelper.shapeFromName(array.optString(i))
                    if (shape != null) shapes.add(shape)
                }
            }
            readColors(root.optJSONArray("bg"), configBg)
            readColors(root.optJSONArray("fg"), configFg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws icon for component. fgList/bgList hold colour infos (ColorCustomOption.ColorCustomInfo)
     * and win over the config; dominantColor is used for the foreground when neither gives one.
     */
    fun createIcon(
        context: Context, icon: BitmapDrawable, component: ComponentName?, shaper: IconShaper?,
        hasMono: Boolean, dominantColor: Int, fgList: List<Any?>?, bgList: List<Any?>?
    ): Bitmap {
        val source = icon.bitmap
        val size = if (source != null && source.width > 0) source.width else 144
        val bg = firstColor(bgList) ?: configBg.firstOrNull() ?: Color.WHITE
        val fg = firstColor(fgList) ?: configFg.firstOrNull() ?: dominantColor
        val shape = pickShape(component)
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = bg
        val path = android.graphics.Path(shape.path)
        val m = Matrix()
        m.setScale(size / 100f, size / 100f)
        path.transform(m)
        val plate = pick(plates, component)
        if (plate != null) {
            // the plate takes the shape's place, at its scale about the middle
            drawArt(canvas, plate.first, size, orOne(plate.second.scale), 0f, 0f)
        } else {
            canvas.drawPath(path, paint)
        }
        stroke?.takeIf { it.strokeShape && plate == null }?.let {
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = size / 16f
            // auto fit: the stroke takes the icon's own colour
            strokePaint.color = if (it.autoFitColor) fg or 0xFF000000.toInt() else it.strokeColor
            canvas.drawPath(path, strokePaint)
        }
        if (source != null) {
            // on a plate the icon takes the plate's mask scale and offsets
            val inner = (size * iconScale * (plate?.let { orOne(it.second.maskScale) } ?: 1f)).toInt()
            val left = (size - inner) / 2f + (plate?.let { orZero(it.second.offsetX) } ?: 0f) * size
            val top = (size - inner) / 2f + (plate?.let { orZero(it.second.offsetY) } ?: 0f) * size
            val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            if (hasMono) {
                iconPaint.colorFilter = PorterDuffColorFilter(fg or 0xFF000000.toInt(), PorterDuff.Mode.SRC_IN)
            }
            canvas.drawBitmap(source, null, android.graphics.RectF(left, top, left + inner, top + inner), iconPaint)
        }
        mask?.let { applyMask(out, it) }
        pick(decorations, component)?.let {
            drawArt(canvas, it.first, size, orOne(it.second.decScale), orZero(it.second.offsetX), orZero(it.second.offsetY))
        }
        return out
    }

    /** Draws art over the icon's square, scaled about the middle and moved by the offsets (shares of the size). */
    private fun drawArt(canvas: Canvas, art: Bitmap, size: Int, scale: Float, offsetX: Float, offsetY: Float) {
        val half = size * scale / 2f
        val cx = size / 2f + offsetX * size
        val cy = size / 2f + offsetY * size
        canvas.drawBitmap(art, null, android.graphics.RectF(cx - half, cy - half, cx + half, cy + half),
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
    }

    /** One of the pictures for component's app, the same one each time. */
    private fun <T> pick(list: List<T>, component: ComponentName?): T? {
        if (list.isEmpty()) return null
        return list[((component?.packageName?.hashCode() ?: 0) and 0x7fffffff) % list.size]
    }

    private fun orOne(value: Float) = if (value.isNaN() || value <= 0f) 1f else value

    private fun orZero(value: Float) = if (value.isNaN()) 0f else value

    /**
     * The adapter's colours as a pair: the background colours (primary) and the foreground
     * colours (secondary). The lists given win over the config's.
     */
    fun buildColorPair(context: Context, bgList: List<*>?, fgList: List<*>?): ColorPair {
        val bg = ArrayList<Int>()
        val fg = ArrayList<Int>()
        firstColor(bgList)?.let { bg.add(it) }
        firstColor(fgList)?.let { fg.add(it) }
        if (bg.isEmpty()) bg.addAll(configBg)
        if (fg.isEmpty()) fg.addAll(configFg)
        return ColorPair(bg, fg)
    }

    /** Keeps only what lies inside the mask's shape, scaled about the middle. */
    private fun applyMask(out: Bitmap, maskDrawable: android.graphics.drawable.Drawable) {
        val size = out.width
        val maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val inset = ((size - size * maskScale) / 2f).toInt()
        maskDrawable.setBounds(inset, inset, size - inset, size - inset)
        maskDrawable.draw(Canvas(maskBitmap))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = android.graphics.PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        Canvas(out).drawBitmap(maskBitmap, 0f, 0f, paint)
        maskBitmap.recycle()
    }

    private fun pickShape(component: ComponentName?): AdaptiveIconShape {
        if (shapes.isEmpty()) return IconShapeHelper.loadIconShape(context)
        val index = ((component?.hashCode() ?: 0) and 0x7fffffff) % shapes.size
        return shapes[index]
    }

    companion object {
        private const val PREFS = "icon_color_adapter"
        private const val KEY_CONFIG = "config"

        /** The companion under the name Java callers use (ColorAdapter.helper.getColor). */
        @JvmField
        val helper = this

        /** The pair's colour of the role: "primary" its first primary colour, else its first secondary one. */
        fun getColor(pair: ColorPair?, role: String?, defaultColor: Int): Int {
            val colors = if (role == "primary") pair?.first else pair?.second
            return colors?.firstOrNull() ?: defaultColor
        }

        /** Stores config for the adapters created afterwards (init reads it). */
        fun applyConfig(context: Context?, json: String?) {
            if (context == null || json == null) return
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CONFIG, json).apply()
        }

        @JvmStatic
        fun save(context: Context?, json: String?) = applyConfig(context, json)

        private fun readColors(array: JSONArray?, out: MutableList<Int>) {
            if (array == null) return
            out.clear()
            for (i in 0 until array.length()) {
                val info = array.optJSONObject(i) ?: continue
                val colors = info.optJSONArray("colors") ?: continue
                if (colors.length() > 0) out.add(colors.optInt(0))
            }
        }

        /** The first colour of the first colour info that has one. */
        private fun firstColor(list: List<*>?): Int? {
            if (list == null) return null
            for (item in list) {
                val colors = when (item) {
                    is IntArray -> item
                    null -> null
                    else -> try {
                        item.javaClass.getMethod("getColors").invoke(item) as? IntArray
                    } catch (e: Exception) {
                        null
                    }
                }
                if (colors != null && colors.isNotEmpty()) return colors[0]
            }
            return null
        }
    }
}
