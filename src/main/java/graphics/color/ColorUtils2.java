package graphics.color;

import android.graphics.Color;
import android.util.SparseIntArray;

/** Picks the most frequent colour of a histogram made by BitmapColorUtils. */
public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** skipGrey leaves out near-grey colours while a coloured one is present. White when empty. */
    public static int pickDominant(SparseIntArray counts, boolean skipGrey) {
        int best = Color.WHITE;
        int bestCount = -1;
        for (int i = 0; i < counts.size(); i++) {
            int color = counts.keyAt(i);
            if (skipGrey) {
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                if (hsv[1] < 0.15f) {
                    continue;
                }
            }
            if (counts.valueAt(i) > bestCount) {
                bestCount = counts.valueAt(i);
                best = color;
            }
        }
        if (bestCount < 0 && skipGrey) {
            return pickDominant(counts, false);
        }
        return best | 0xFF000000;
    }
}
