package monet

/**
 * How a colour scheme spreads from its seed colour: TONAL_SPOT keeps the seed's hue at medium
 * colourfulness, VIBRANT strengthens it, EXPRESSIVE turns the hue, SPRITZ keeps it almost grey and
 * FRUIT_SALAD turns the hue the other way.
 */
enum class ColorStyle(val hueShift: Float, val saturation: Float) {
    TONAL_SPOT(0f, 0.48f),
    VIBRANT(0f, 0.9f),
    EXPRESSIVE(60f, 0.6f),
    SPRITZ(0f, 0.12f),
    FRUIT_SALAD(-50f, 0.7f);
}
