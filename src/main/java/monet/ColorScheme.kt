package monet

import android.app.WallpaperColors
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * A tonal colour scheme grown from one seed colour, in the way of the system's "monet" palettes:
 * an accent palette and a neutral palette of 13 shades each, from white (index 0) through the
 * seed's tones to black (index 12); index 6 is the middle tone. The style decides hue and
 * colourfulness (see ColorStyle); dark picks the lighter accent for dark surfaces.
 *
 * fgColors and bgColors are the icon colours (ColorCustomOption.ColorCustomInfo) that IconCache
 * attaches to a scheme built from a colour config.
 */
class ColorScheme @JvmOverloads constructor(
    @JvmField val seed: Int,
    @JvmField val dark: Boolean,
    @JvmField val style: ColorStyle = ColorStyle.TONAL_SPOT
) {
    private val accent: List<Int>
    private val neutral: List<Int>

    @JvmField
    val fgColors: ArrayList<Any> = ArrayList()

    @JvmField
    val bgColors: ArrayList<Any> = ArrayList()

    init {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(seed or 0xFF000000.toInt(), hsl)
        val hue = ((hsl[0] + style.hueShift) % 360f + 360f) % 360f
        accent = palette(hue, style.saturation)
        neutral = palette(hue, 0.06f)
    }

    fun accentColors(): List<Int> = accent

    fun neutralColors(): List<Int> = neutral

    /** The accent shades, as some callers name them. */
    val shades: List<Int> get() = accent

    fun getAccentPalette(): List<Int> = accent

    fun getNeutralPalette(): List<Int> = neutral

    /** The accent tone for text and controls: shade 4 on dark surfaces, shade 6 on light ones. */
    fun getAccentColor(): Int = if (dark) accent[4] else accent[6]

    /** The neutral surface tone: shade 11 when dark, shade 1 when light. */
    fun getNeutralColor(): Int = if (dark) neutral[11] else neutral[1]

    fun getFgColors(): ArrayList<Any> = fgColors

    fun getBgColors(): ArrayList<Any> = bgColors

    /** The scheme's main colour: the accent tone. */
    fun primaryColor(): Int = getAccentColor()

    companion object {
        /** Lightness of the 13 shades, from white to black. */
        private val TONES = floatArrayOf(1f, 0.99f, 0.95f, 0.9f, 0.8f, 0.7f, 0.6f, 0.49f, 0.4f, 0.3f, 0.2f, 0.1f, 0f)

        private fun palette(hue: Float, saturation: Float): List<Int> =
            TONES.map { l -> ColorUtils.HSLToColor(floatArrayOf(hue, saturation, l)) }

        /**
         * The seed colours a wallpaper offers: its primary, secondary and tertiary colours, the
         * ones that are not near grey first; a grey wallpaper gives a blue seed.
         */
        /** The seed colours of a wallpaper's colours: its main colours, else its platform colours. */
        @JvmStatic
        fun getWrapSeedColors(wrap: com.android.wallpaper.util.WallpaperColorWrap): List<Int> {
            if (wrap.mainColors.isEmpty()) {
                return getSeedColors(wrap.wallpaperColor)
            }
            val colorful = wrap.mainColors.filter { chroma(it) >= 0.15f }
            return if (colorful.isNotEmpty()) colorful.distinct() else listOf(0xFF1B6EF3.toInt())
        }

        @JvmStatic
        fun getSeedColors(wallpaperColors: WallpaperColors?): List<Int> {
            val colors = ArrayList<Int>()
            if (wallpaperColors != null) {
                for (c in listOfNotNull(wallpaperColors.primaryColor, wallpaperColors.secondaryColor, wallpaperColors.tertiaryColor)) {
                    colors.add(c.toArgb())
                }
            }
            val colorful = colors.filter { chroma(it) >= 0.15f }
            return if (colorful.isNotEmpty()) colorful.distinct() else listOf(0xFF1B6EF3.toInt())
        }

        /** Like getSeedColors, for a wallpaper's colours held in a list or as one colour int. */
        @JvmStatic
        fun getWrapSeedColors(colors: Any?): List<Int> {
            val ints = when (colors) {
                is WallpaperColors -> return getSeedColors(colors)
                is Int -> listOf(colors)
                is Collection<*> -> colors.filterIsInstance<Int>()
                is IntArray -> colors.toList()
                else -> emptyList()
            }
            val colorful = ints.filter { chroma(it) >= 0.15f }
            return if (colorful.isNotEmpty()) colorful.distinct() else listOf(0xFF1B6EF3.toInt())
        }

        private fun chroma(color: Int): Float {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            return hsv[1] * hsv[2]
        }
    }
}
