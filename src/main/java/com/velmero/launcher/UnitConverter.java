package com.velmero.launcher;

import android.util.DisplayMetrics;

/** Converts sizes between dp and pixels. */
final class UnitConverter {

    private UnitConverter() {
    }

    static int pxFromDp(float size, DisplayMetrics metrics) {
        return FeatureFlags.pxFromDp(size, metrics);
    }
}
