package com.velmero.launcher;

import android.content.Context;

/** Build and device switches the settings screens read. */
public final class AppFlags {

    private AppFlags() {
    }

    /** Tablets and other large screens get the larger default grids. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(R.bool.is_large_screen);
    }
}
