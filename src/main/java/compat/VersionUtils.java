package compat;

import android.os.Build;

/** Platform facts the picker's preview card asks. */
public final class VersionUtils {
    private VersionUtils() {
    }

    /**
     * Whether the preview surfaces are stacked as media overlays (from Android R the card's two
     * surfaces are drawn over the window, the wallpaper one under the home one).
     */
    public static boolean supportsMediaOverlay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Whether this runs on an emulator (its build names a generic device). */
    public static boolean isEmulated() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
