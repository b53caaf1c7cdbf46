package app.options;

/**
 * One wave layer: where it starts, the wave size (dp), how far each period dips below and rises
 * above its line (fractions of the line height), the per-period radii (px) and the line's height
 * divisor (the line sits at canvasHeight / heightDivisor).
 */
public class WaveLayer {

    public int startX;

    public int waveSize;

    public float[] upOffsets;

    public float[] downOffsets;

    public int[] radii;

    public float heightDivisor;
}
