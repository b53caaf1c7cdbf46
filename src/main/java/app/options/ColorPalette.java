package app.options;

import app.effect.BitmapCreatorUtils;

/**
 * Options of RingBitmapCreator, also kept by BubbleOptions as its palette: rotation in degrees,
 * horizontal offset as a fraction of the half width, stroke switch and gradient type (0..3).
 */
public class ColorPalette extends CreatorOptions {

    public int rotation;

    public float offset;

    public Boolean isSetStrokeWidth;

    public int gradientType;

    /** Fills this palette with random values and returns it. */
    public ColorPalette generate() {
        count = BitmapCreatorUtils.randomInt(5, 10);
        enabled = true;
        rotation = randomRotation();
        offset = randomOffset();
        isSetStrokeWidth = BitmapCreatorUtils.randomBooleanObject();
        gradientType = BitmapCreatorUtils.randomInt(0, 3);
        return this;
    }

    /** -45..45 degrees. */
    public static int randomRotation() {
        return BitmapCreatorUtils.randomIntInRange(-45, 45, true);
    }

    /** -0.4..0.4 of the half width. */
    public static float randomOffset() {
        return BitmapCreatorUtils.randomIntInRange(-40, 40, true) / 100f;
    }
}
