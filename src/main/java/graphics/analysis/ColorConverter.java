package graphics.analysis;

import androidx.core.graphics.ColorUtils;

/** Colour to CIE L*a*b*, where the renderer's colour distances are measured. */
public final class ColorConverter {
    private ColorConverter() {
    }

    public static void toTriple(int color, double[] out) {
        ColorUtils.colorToLAB(color | 0xFF000000, out);
    }
}
