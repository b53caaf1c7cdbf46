package app.options;

/**
 * Options of WaveBitmapCreator: the blurred background, gradient switch and the control points of
 * the two wave lines.
 */
public class BitmapOptions extends CreatorOptions {

    public int type;

    /** Index into BitmapEffects.colors of the blurred background. */
    public int backgroundIndex;

    public boolean useGradient;

    public int[][] pointsX;

    public int[][] pointsY;

    public int[] pointCounts;

    public int lineOffset;

    public int lineCount;
}
