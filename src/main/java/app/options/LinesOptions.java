package app.options;

import app.effect.BitmapCreatorUtils;

/**
 * Options of LinesBitmapCreator: rotation in degrees and one stroke width (dp) per line.
 */
public class LinesOptions extends CreatorOptions {

    public int rotation;

    public int[] strokeWidths;

    /** A line width in dp, 10 to 80. */
    public static int randomStrokeWidth() {
        return BitmapCreatorUtils.randomInt(10, 80);
    }
}
