/*
 * Wraps android.util.Log behind one public static switch, enabled, which silences every call when
 * false; debug and log only forward to d and logVerbose.
 */
package com.velmero.launcher.util;

import android.util.Log;

public class Slog {

    /**
     * Read on every call rather than cached, so changing it at runtime affects the very next
     * message.
     */
    public static boolean enabled = true;

    public static void logVerbose(String tag, String message) {
        if (enabled)
            Log.v(tag, message);
    }


    public static void d(String tag, String message) {
        if (enabled)
            Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        logVerbose(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled)
            Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable tr) {
        if (enabled)
            Log.e(tag, message, tr);
    }
}
