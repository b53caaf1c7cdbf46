package app.options;

import java.util.Locale;
import java.util.Random;

import app.effect.BitmapCreatorUtils;

/**
 * Options of the path-data creators (OffsetPathBitmapCreator, PathDataBitmapCreator): which path
 * set is drawn and how far it is shifted. The path sets are SVG path strings, parsed with
 * PathParser; each set is a stack of closed shapes drawn first to last.
 */
public class PatternOptions extends OptionsDefaults {

    /** Number of path sets in getPathData and getSecondaryPathData. */
    public static final int SET_COUNT = 32;

    public int pathSetIndex;

    public boolean fill;

    public boolean outline;

    public int offsetX;

    public int offsetY;

    public int jitterX;

    public int jitterY;

    public int backgroundIndex;

    private static String[][] pathData;
    private static String[][] pathDataSmall;
    private static String[][] secondaryPathData;
    private static String[][] secondaryPathDataSmall;

    public static int randomPathSetIndex() {
        return BitmapCreatorUtils.randomInt(0, SET_COUNT - 1);
    }

    /**
     * Stacks of nested rounded blobs, largest first, around one centre per set ("contour" look).
     * scaled: coordinates for a 2600x3300 area (shifted by the caller's offsets); otherwise for
     * two thirds of that.
     */
    public static synchronized String[][] getPathData(boolean scaled) {
        if (scaled) {
            if (pathData == null) pathData = buildContours(1f);
            return pathData;
        }
        if (pathDataSmall == null) pathDataSmall = buildContours(2f / 3f);
        return pathDataSmall;
    }

    /**
     * Stacks of horizontal wavy bands, highest band first, for a 1600x2600 canvas (scaled) or two
     * thirds of it.
     */
    public static synchronized String[][] getSecondaryPathData(boolean scaled) {
        if (scaled) {
            if (secondaryPathData == null) secondaryPathData = buildBands(1f);
            return secondaryPathData;
        }
        if (secondaryPathDataSmall == null) secondaryPathDataSmall = buildBands(2f / 3f);
        return secondaryPathDataSmall;
    }

    private static String[][] buildContours(float scale) {
        String[][] sets = new String[SET_COUNT][];
        for (int s = 0; s < SET_COUNT; s++) {
            // Seeded per set, so a set index always gives the same shapes.
            Random random = new Random(1000 + s);
            int shapes = 6 + random.nextInt(4);
            float cx = (800 + random.nextInt(1400)) * scale;
            float cy = (900 + random.nextInt(1800)) * scale;
            float[] wobble = new float[12];
            for (int k = 0; k < wobble.length; k++) wobble[k] = 0.8f + random.nextFloat() * 0.4f;
            String[] set = new String[shapes];
            for (int j = 0; j < shapes; j++) {
                float radius = (2600f - j * (2300f / shapes)) * scale;
                set[j] = blob(cx, cy, radius, wobble, j * 0.35f);
            }
            sets[s] = set;
        }
        return sets;
    }

    private static String[][] buildBands(float scale) {
        String[][] sets = new String[SET_COUNT][];
        for (int s = 0; s < SET_COUNT; s++) {
            Random random = new Random(5000 + s);
            int bands = 4 + random.nextInt(4);
            String[] set = new String[bands];
            float width = 1600 * scale;
            float height = 2600 * scale;
            for (int j = 0; j < bands; j++) {
                float top = height * (0.2f + 0.7f * j / bands);
                float amplitude = (60 + random.nextInt(140)) * scale;
                int waves = 2 + random.nextInt(3);
                StringBuilder sb = new StringBuilder();
                sb.append(String.format(Locale.US, "M0,%.1f", height));
                sb.append(String.format(Locale.US, " L0,%.1f", top));
                float step = width / waves;
                for (int w = 0; w < waves; w++) {
                    float x0 = w * step;
                    float sign = (w % 2 == 0) ? -1 : 1;
                    sb.append(String.format(Locale.US, " Q%.1f,%.1f %.1f,%.1f",
                            x0 + step / 2, top + sign * amplitude, x0 + step, top));
                }
                sb.append(String.format(Locale.US, " L%.1f,%.1f Z", width, height));
                // Bands are listed highest first, so a later (lower) band is drawn over it.
                set[j] = sb.toString();
            }
            sets[s] = set;
        }
        return sets;
    }

    /** A closed, smooth blob through 12 points around (cx, cy). */
    private static String blob(float cx, float cy, float radius, float[] wobble, float turn) {
        int n = wobble.length;
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int k = 0; k < n; k++) {
            double angle = 2 * Math.PI * k / n + turn;
            xs[k] = cx + (float) Math.cos(angle) * radius * wobble[k];
            ys[k] = cy + (float) Math.sin(angle) * radius * wobble[k];
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "M%.1f,%.1f", (xs[n - 1] + xs[0]) / 2, (ys[n - 1] + ys[0]) / 2));
        for (int k = 0; k < n; k++) {
            int next = (k + 1) % n;
            sb.append(String.format(Locale.US, " Q%.1f,%.1f %.1f,%.1f",
                    xs[k], ys[k], (xs[k] + xs[next]) / 2, (ys[k] + ys[next]) / 2));
        }
        sb.append(" Z");
        return sb.toString();
    }
}
