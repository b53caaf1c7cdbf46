package compat;

import android.os.Build;

/** Whether the platform makes its own colour schemes from the wallpaper (Android S, Material You). */
public final class ColorCompat {
    private ColorCompat() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
