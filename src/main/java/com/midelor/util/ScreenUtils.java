package com.midelor.util;

import android.content.res.Resources;

public final class ScreenUtils {
    public static final ScreenUtils INSTANCE = new ScreenUtils();

    private ScreenUtils() {
    }

    /**
     * Uses system display metrics, not the app's configuration. The cast truncates: 3 dp at
     * density 2.625 is 7.875, giving 7.
     */
    public final int dpToPx(int i) {
        return (int) (((float) i) * Resources.getSystem().getDisplayMetrics().density);
    }

    public final float dpToPxFloat(int i) {
        return ((float) i) * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * This is a percentage of the full display height. For example, 50 on 2400 px gives 1200.
     */
    public final int percentHeightToPx(int i) {
        return (int) (((float) i) * 0.01f * ((float) Resources.getSystem().getDisplayMetrics().heightPixels));
    }

    public final float percentHeightToPxFloat(int i) {
        return ((float) i) * 0.01f * ((float) Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    public final int percentWidthToPx(int i) {
        return (int) (((float) i) * 0.01f * ((float) Resources.getSystem().getDisplayMetrics().widthPixels));
    }

    public final float percentWidthToPxFloat(int i) {
        return ((float) i) * 0.01f * ((float) Resources.getSystem().getDisplayMetrics().widthPixels);
    }
}
