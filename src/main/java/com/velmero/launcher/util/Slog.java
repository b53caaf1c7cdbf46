package com.velmero.launcher.util;

import android.util.Log;

public class Slog {

    public static boolean enabled = true;

    /**
     * Verbose logging goes through only while enabled is true, so callers need no check.
     */
    public static void logVerbose(String tag, String message) {
        if (enabled)
            Log.v(tag, message);
    }

}
