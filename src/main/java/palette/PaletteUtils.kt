package palette

import androidx.core.graphics.ColorUtils
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Colour arithmetic of the colour options in CIE L*a*b* (tone = L*). */
object PaletteUtils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

    /** The CIE76 colour difference of two colours (0 for the same colour, about 100 black to white). */
    @JvmStatic
    fun deltaE(color1: Int, color2: Int): Double {
        val a = DoubleArray(3)
        val b = DoubleArray(3)
        ColorUtils.colorToLAB(color1, a)
        ColorUtils.colorToLAB(color2, b)
        return ColorUtils.distanceEuclidean(a, b)
    }

    @JvmStatic
    fun colorToCAM(color: Int): Cam {
        val lab = DoubleArray(3)
        ColorUtils.colorToLAB(color, lab)
        val chroma = sqrt(lab[1] * lab[1] + lab[2] * lab[2])
        var hue = Math.toDegrees(atan2(lab[2], lab[1]))
        if (hue < 0) hue += 360.0
        return Cam(hue.toFloat(), chroma.toFloat(), lab[0].toFloat())
    }

    /** The opaque colour of that hue, chroma and tone (out-of-gamut values are clipped). */
    @JvmStatic
    fun camToColor(hue: Float, chroma: Float, tone: Float): Int {
        val rad = Math.toRadians(hue.toDouble())
        return ColorUtils.LABToColor(tone.toDouble(), chroma * cos(rad), chroma * sin(rad))
    }
}
