package palette

/**
 * A colour by hue (degrees), chroma and tone (L*, 0 black to 100 white), as PaletteUtils converts
 * it: the CIE L*C*h° form of the colour.
 */
class Cam(private val hue: Float, private val chroma: Float, private val tone: Float) {
    fun hue(): Float = hue

    fun chroma(): Float = chroma

    fun tone(): Float = tone
}
