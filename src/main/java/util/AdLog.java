package util;

import android.util.Log;

/**
 * Log output of the ad layer (ads2, norrelia).
 */
public final class AdLog {
    private AdLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
