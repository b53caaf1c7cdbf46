package util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DimenUtils {
    private DimenUtils() {
    }

    /** dp in pixels for metrics, rounded to the nearest pixel. */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
