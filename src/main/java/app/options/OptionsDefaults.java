package app.options;

import app.effect.BitmapCreatorUtils;

/**
 * Options shared by the path creators (pattern, path, shuffle), with the default stroke values.
 */
public class OptionsDefaults extends CreatorOptions {

    public int pathIndex;

    public boolean crazyStrokes;

    public int strokeWidth = 1;

    /** Stroke width in dp: 1 to 6. */
    public static int defaultStrokeWidth() {
        return BitmapCreatorUtils.randomInt(1, 6);
    }

    /** Rounded outlines that don't follow the fill, one time in four. */
    public static boolean defaultCrazyStrokes() {
        return BitmapCreatorUtils.chance(0.25f);
    }
}
