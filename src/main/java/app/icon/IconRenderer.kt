/*
 * Renders one app icon into a 192-pixel ARGB bitmap in three passes. First comes a background path
 * from the named shape, with its fill, shadows and stroke. Next is the logo on its own layer,
 * composited with its long shadow, shadow, faint copy, outline and inner shadow. Last come gloss,
 * texture and decorations. createThemedIcon and logoDrawable look components up in drawableMap, so
 * loadAppFilter must run first; otherwise keys fall back to package_class and logos to the source.
 * Per-app configs load from themeTitle's folder and stay in subConfigCache, which this class never
 * clears.
 */
package app.icon

import android.content.ComponentName
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import adaptive.AdaptiveIconDrawable2
import app.dialog2.IconFileHelper
import app.iconshape.AdaptiveIconShape
import app.iconshape.IconShapeHelper
import app.resources2.DrawableIds
import com.galnerel.edit.studio.bean.ColorInfo
import com.galnerel.edit.studio.bean.IconConfig
import com.galnerel.edit.studio.bean.Shadow
import com.galnerel.edit.studio.bean.SubConfigs
import com.velmero.launcher.R
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.File
import java.util.Collections
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws an app's icon the way an editor pack says: the background shape with its fill, outline
 * and shadows, the app's logo (its adaptive foreground, or the picture the chosen icon pack has for
 * it) turned, sized, moved and painted, then the gloss, texture and decorations over the whole.
 */
class IconRenderer(context: Context) {
    private val appContext: Context = context.applicationContext

    /** The pack the icons are drawn for (its folder holds the apps' own settings). */
    var themeTitle: String = ""

    /** The icon pack the logos come from ("" for the apps' own icons). */
    var iconPackName: String = ""

    /** The icon pack's mapping: component ("ComponentInfo{pkg/cls}") to its drawable names. */
    val drawableMap: MutableMap<String, List<String>> = Collections.synchronizedMap(HashMap())

    /** The apps' own settings read so far, by their key. */
    val subConfigCache: MutableMap<String?, IconConfig> = Collections.synchronizedMap(HashMap())

    /** Reads the icon pack's appfilter (for no pack, the launcher's own names of common apps). */
    fun loadAppFilter(context: Context) {
        // Cleared first so loading another pack never mixes in the old entries; when the pack has
        // no appfilter.xml, the early return leaves the map empty, so logos come from the apps'
        // own icons and keys fall back to package_class.
        drawableMap.clear()
        try {
            val parser: XmlPullParser = if (iconPackName.isEmpty()) {
                context.resources.getXml(R.xml.appfilter_android_l)
            } else {
                val file = File(IconFileHelper.getIconPackDir(context, iconPackName), "appfilter.xml")
                if (!file.exists()) return
                XmlPullParserFactory.newInstance().newPullParser().apply { setInput(file.inputStream(), null) }
            }
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only item tags carrying both attributes count. A repeated component appends, so
                // names keep document order and firstOrNull in the callers picks the first one
                // listed; for example, two items for one component with drawables a then b give
                // [a, b].
                if (event == XmlPullParser.START_TAG && parser.name == "item") {
                    val component = parser.getAttributeValue(null, "component")
                    val drawable = parser.getAttributeValue(null, "drawable")
                    if (component != null && drawable != null) {
                        drawableMap[component] = (drawableMap[component] ?: emptyList()) + drawable
                    }
                }
                event = parser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A picture of the icon pack (a PNG in its folder) or, for no pack, of the given package. */
    fun loadThemeDrawable(resources: Resources, packageName: String, name: String): Drawable? {
        if (iconPackName.isNotEmpty()) {
            val file = File(IconFileHelper.getIconPackDir(appContext, iconPackName), "$name.png")
            return if (file.exists()) BitmapDrawable(resources, BitmapFactory.decodeFile(file.absolutePath)) else null
        }
        val id = resources.getIdentifier(name, "drawable", packageName)
        return if (id != 0) ContextCompat.getDrawable(appContext, id) else null
    }

    /**
     * The icon of component drawn with config, or with the app's own settings when subConfigs has
     * an entry for it.
     */
    fun createThemedIcon(
        context: Context, source: Drawable?, component: ComponentName, fromCache: Boolean,
        config: IconConfig, subConfigs: List<SubConfigs>
    ): Bitmap {
        // The key is the pack's first drawable name, else packageName_className; for example,
        // package com.example with class com.example.Main gives com.example_com.example.Main. It
        // selects the per-app config and the shuffled decoration.
        val key = drawableMap[component.toString()]?.firstOrNull()
            ?: (component.packageName + "_" + component.className)
        var use = config
        val sub = subConfigs.firstOrNull { it.key == key }
        if (sub != null) {
            // A cached config skips the file; when loadIconConfigFile returns null the fallback is
            // config, and that fallback is cached too, so the file is not read again by this
            // renderer.
            use = subConfigCache[key] ?: (IconConfigRepository.loadIconConfigFile(context, themeTitle, sub.name)
                ?: config).also { subConfigCache[key] = it }
        }
        val s = SIZE.toFloat()
        val out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)

        // Background: its shape turned, sized and moved.
        val bg = use.background
        val shape = IconShapeHelper.shapeFromName(bg.shape)
        val bgPath = Path()
        // A NONE shape or one without a path leaves bgPath empty, which skips the background, the
        // long shadow's clip, the gloss on the background and the texture.
        if (shape != AdaptiveIconShape.NONE && shape.path != null) {
            val m = Matrix()
            // The scale maps a 100-unit square to 90% of the icon times size. With s = 192 and
            // size 1 it is 1.728 and half is 86.4, so the translate by 96 - 86.4 = 9.6 centres
            // that square with 9.6 px margins before the offsets, which are fractions of s, move
            // it.
            m.postScale(s / 100f * 0.9f * bg.size, s / 100f * 0.9f * bg.size, 0f, 0f)
            val half = s * 0.45f * bg.size
            m.postTranslate(s / 2 - half + bg.offset.dx * s, s / 2 - half + bg.offset.dy * s)
            m.postRotate(bg.rotation, s / 2 + bg.offset.dx * s, s / 2 + bg.offset.dy * s)
            bgPath.addPath(shape.path, m)
        }
        if (!bgPath.isEmpty) {
            val fill = paintFor(bg.fill, s)
            if (bg.shadow.enabled) shadowOn(fill, bg.shadow, s)
            canvas.drawPath(bgPath, fill)
            if (bg.innerShadow.enabled) innerShadow(canvas, bgPath, bg.innerShadow, s)
            if (bg.stroke.enabled) {
                val stroke = paintFor(bg.stroke.fill, s).apply {
                    style = Paint.Style.STROKE
                    // Width is in tenths of the icon: width 1 gives 19.2 px, centred on the
                    // outline so half falls outside the shape.
                    strokeWidth = bg.stroke.width * s / 10f
                }
                canvas.drawPath(bgPath, stroke)
            }
        }

        // Logo: the app's picture.
        val logo = use.logo
        val picture = logoDrawable(context, source, component)
        if (picture != null) {
            // The logo gets its own layer so its shadow, outline and tints can be built from its
            // alpha alone.
            val layer = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
            val lc = Canvas(layer)
            val side = s * 0.6f * logo.size
            lc.save()
            lc.translate(logo.offset.dx * s, logo.offset.dy * s)
            lc.rotate(logo.rotation, s / 2, s / 2)
            // side = 0.6 * s * size; size 1 gives 115.2 px and bounds 38..153, since toInt
            // truncates 38.4 and 153.6.
            picture.setBounds(((s - side) / 2).toInt(), ((s - side) / 2).toInt(), ((s + side) / 2).toInt(), ((s + side) / 2).toInt())
            picture.draw(lc)
            lc.restore()
            // Only the first entry of colors is used; paintFor makes it a gradient when that entry
            // has several hex codes.
            if (logo.colors.isNotEmpty()) {
                // Painted in the logo's colour, keeping the picture's outline.
                lc.drawRect(0f, 0f, s, s, paintFor(logo.colors[0], s).apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                })
            }
            // An alpha-only bitmap draws in the paint's colour or shader, which is how the trail,
            // outline and inner shadow become flat silhouettes.
            val alpha = layer.extractAlpha()
            if (logo.longShadow.enabled) {
                // The logo's outline dragged along the angle, laid once at the shadow's opacity
                // and kept inside the background.
                val trail = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
                val tc = Canvas(trail)
                val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
                val rad = Math.toRadians(logo.longShadow.angle.toDouble())
                // Radius counts one-pixel steps, clamped to 0..192; at angle 45 and radius 3 the
                // copies sit about 2.12, 1.41 and 0.71 px along both axes.
                val steps = logo.longShadow.radius.toInt().coerceIn(0, SIZE)
                for (i in steps downTo 1) {
                    tc.drawBitmap(alpha, (cos(rad) * i).toFloat(), (sin(rad) * i).toFloat(), p)
                }
                canvas.save()
                // Without a background the clip is skipped and the trail may cross the whole icon.
                if (!bgPath.isEmpty) canvas.clipPath(bgPath)
                canvas.drawBitmap(trail, 0f, 0f, Paint().apply { this.alpha = logo.longShadow.opacity.toInt().coerceIn(0, 255) })
                canvas.restore()
            }
            if (logo.shadow.enabled) {
                val p = Paint(Paint.ANTI_ALIAS_FLAG)
                shadowOn(p, logo.shadow, s)
                // The shadow-layer paint draws the logo along with its shadow; the logo is drawn
                // again over it further down, so mainly the shadow shows past it.
                canvas.drawBitmap(layer, 0f, 0f, p)
            }
            if (logo.blur.enabled) {
                val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.alpha = 120 }
                canvas.save()
                // The blur offsets are used as pixels, while shadow offsets are scaled by s; the
                // effect is a 120-alpha transformed copy, not a filtered one.
                canvas.translate(logo.blur.offsetX, logo.blur.offsetY)
                canvas.rotate(logo.blur.angle, s / 2, s / 2)
                canvas.scale(logo.blur.size, logo.blur.size, s / 2, s / 2)
                canvas.drawBitmap(layer, 0f, 0f, p)
                canvas.restore()
            }
            if (logo.stroke.enabled) {
                val p = paintFor(logo.stroke.fill, s)
                val w = (logo.stroke.width * s / 10f).coerceAtLeast(1f)
                // Eight silhouettes at 45-degree steps and distance w, at least 1 px, form an
                // outline that the logo drawn next covers in the middle.
                for (i in 0 until 8) {
                    val a = Math.PI * i / 4
                    canvas.drawBitmap(alpha, (cos(a) * w).toFloat(), (sin(a) * w).toFloat(), p)
                }
            }
            canvas.drawBitmap(layer, 0f, 0f, null)
            if (logo.innerShadow.enabled) {
                val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = shadowColor(logo.innerShadow)
                    // SRC_ATOP colours only pixels already on the canvas, so the shifted
                    // silhouette tints the logo and background where it overlaps them, not empty
                    // space.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                }
                canvas.drawBitmap(alpha, logo.innerShadow.offsetX * s, logo.innerShadow.offsetY * s, p)
            }
        }

        // Global: gloss, texture and decorations.
        val global = use.global
        if (global.glossy.enabled) {
            val g = global.glossy
            val rad = Math.toRadians(g.angle.toDouble() + 90)
            val cx = s / 2
            val cy = s / 2
            val dx = (cos(rad) * s / 2).toFloat()
            val dy = (sin(rad) * s / 2).toFloat()
            // edge places the fade's end: radius 0 gives 0.5, so the gloss fades out by the
            // centre; the clamp keeps the stops in order.
            val edge = (0.5f + g.radius / 2f).coerceIn(0.01f, 0.99f)
            val gloss = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy,
                    intArrayOf(Color.argb(g.opacity.toInt().coerceIn(0, 255), 255, 255, 255), Color.TRANSPARENT, Color.TRANSPARENT),
                    floatArrayOf(0f, edge, 1f), Shader.TileMode.CLAMP)
            }
            // target is a bit set: 0x001 glosses the background shape, and 0x100 glosses
            // everything drawn so far through SRC_ATOP; with both bits set, both are done.
            if (g.target and 0x001 != 0 && !bgPath.isEmpty) canvas.drawPath(bgPath, gloss)
            if (g.target and 0x100 != 0) {
                gloss.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                canvas.drawRect(0f, 0f, s, s, gloss)
            }
        }
        if (global.texture.enabled) {
            // texture.type names the file; a missing or undecodable file skips the texture, and
            // without a background it has nowhere to go.
            val file = File(IconFileHelper.getTexturePath(context, global.texture.type))
            if (file.exists()) {
                BitmapFactory.decodeFile(file.absolutePath)?.let { tex ->
                    val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        shader = android.graphics.BitmapShader(tex, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        alpha = global.texture.fill.opacity.toInt().coerceIn(0, 255)
                    }
                    if (!bgPath.isEmpty) canvas.drawPath(bgPath, p)
                }
            }
        }
        // With shuffling and more than one decoration, the key's hash picks one; floorMod keeps
        // the index non-negative for negative hashes, and the same key always gets the same
        // decoration.
        val decorations = if (global.shuffle_decoration && global.decorations.size > 1)
            listOf(global.decorations[Math.floorMod(key.hashCode(), global.decorations.size)]) else global.decorations
        for (d in decorations) {
            if (!d.enable()) continue
            val file = File(IconFileHelper.getDecorationPath(context, d.name))
            // A file in the studio's decoration folder wins over a bundled drawable of the same
            // name; if neither is found, the decoration is skipped.
            val pic: Drawable? = if (file.exists()) Drawable.createFromPath(file.absolutePath)
            else decorationDrawable(d.name)
            pic ?: continue
            // scale 1 gives side 57.6 and bounds -28..28 around the moved, rotated origin.
            val side = s * 0.3f * d.scale
            canvas.save()
            canvas.translate(s / 2 + d.offset.dx * s, s / 2 + d.offset.dy * s)
            canvas.rotate(d.rotation)
            pic.setBounds((-side / 2).toInt(), (-side / 2).toInt(), (side / 2).toInt(), (side / 2).toInt())
            pic.alpha = d.opacity.toInt().coerceIn(0, 255)
            if (d.fillColor) pic.setTint(parse(d.fill.hexCode.firstOrNull()))
            pic.draw(canvas)
            canvas.restore()
        }
        return out
    }

    private fun decorationDrawable(name: String): Drawable? {
        val id = when (name) {
            "decoration01" -> DrawableIds.decoration01
            "decoration02" -> DrawableIds.decoration02
            "decoration03" -> DrawableIds.decoration03
            "decoration04" -> DrawableIds.decoration04
            "decoration05" -> DrawableIds.decoration05
            "decoration06" -> DrawableIds.decoration06
            else -> 0
        }
        // mutate keeps the alpha and tint set on it from reaching other drawables of the same
        // resource.
        return if (id != 0) ContextCompat.getDrawable(appContext, id)?.mutate() else null
    }

    /** The icon pack's picture of the app, else the adaptive icon's foreground, else the icon. */
    private fun logoDrawable(context: Context, source: Drawable?, component: ComponentName): Drawable? {
        val names = drawableMap[component.toString()]
        if (iconPackName.isNotEmpty() && names != null) {
            for (n in names) {
                loadThemeDrawable(context.resources, component.packageName, n)?.let { return it }
            }
        }
        // Only the foreground is taken, so the config's background shape stands in for the app's
        // own.
        if (source is AdaptiveIconDrawable2 && source.foreground != null) {
            return source.foreground
        }
        return source
    }

    private fun parse(hex: String?): Int = try {
        Color.parseColor(hex ?: "#FFFFFFFF")
    } catch (e: IllegalArgumentException) {
        Color.WHITE
    }

    /** A paint of the colour: 0 plain, 1 a linear gradient at its angle, 2 a radial one. */
    private fun paintFor(info: ColorInfo, s: Float): Paint {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val colors = info.hexCode.map { parse(it) }
        p.color = colors.firstOrNull() ?: Color.WHITE
        if (colors.size > 1 && info.type == 1) {
            val rad = Math.toRadians(info.angle.toDouble())
            val dx = (cos(rad) * s / 2).toFloat()
            val dy = (sin(rad) * s / 2).toFloat()
            // Stops are used only when their count matches the colours; otherwise null spreads the
            // colours evenly.
            val stops = if (info.startPoints.size == colors.size) info.startPoints else null
            p.shader = LinearGradient(s / 2 - dx, s / 2 - dy, s / 2 + dx, s / 2 + dy, colors.toIntArray(), stops, Shader.TileMode.CLAMP)
        } else if (colors.size > 1 && info.type == 2) {
            // radius is a percent of s, at least 1 px: 50 gives 96 px.
            val r = (info.radius / 100f * s).coerceAtLeast(1f)
            p.shader = RadialGradient(s / 2 + info.offsetX * s, s / 2 + info.offsetY * s, r, colors.toIntArray(), null, Shader.TileMode.CLAMP)
        }
        p.alpha = info.opacity.toInt().coerceIn(0, 255)
        return p
    }

    private fun shadowColor(shadow: Shadow): Int {
        val c = parse(shadow.color.hexCode.firstOrNull())
        return Color.argb(shadow.opacity.toInt().coerceIn(0, 255), Color.red(c), Color.green(c), Color.blue(c))
    }

    private fun shadowOn(p: Paint, shadow: Shadow, s: Float) {
        // The radius is kept at least 1 because setShadowLayer removes the shadow when radius is
        // 0; offsets are fractions of s.
        p.setShadowLayer(shadow.radius.coerceAtLeast(1f), shadow.offsetX * s, shadow.offsetY * s, shadowColor(shadow))
    }

    private fun innerShadow(canvas: Canvas, path: Path, shadow: Shadow, s: Float) {
        canvas.save()
        canvas.clipPath(path)
        val outside = Path().apply {
            // A rect three icons wide minus the path is everything outside the shape; drawn under
            // the clip, only its shadow cast inward shows.
            addRect(-s, -s, 2 * s, 2 * s, Path.Direction.CW)
            op(path, Path.Op.DIFFERENCE)
        }
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        shadowOn(p, shadow, s)
        canvas.drawPath(outside, p)
        canvas.restore()
    }

    companion object {
        /** The size of the icons drawn, in pixels. */
        const val SIZE = 192
    }
}
