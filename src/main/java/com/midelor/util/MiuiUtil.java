package com.midelor.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * MIUI detection: the system property "ro.miui.ui.version.code" holds the MIUI version code.
 */
public class MiuiUtil {

    /** The MIUI version code, or -1 on any other system. */
    public static int getMiuiVersionCode() {
        try {
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.code");
            return Integer.parseInt(value);
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * On MIUI a live wallpaper also needs the system's permission to show on the lock screen and
     * to start in the background: a notice says so and the action runs when it is confirmed.
     * Elsewhere the action runs at once.
     */
    public static void showDynamicWallpaperNotice(Activity activity, final Runnable action) {
        if (getMiuiVersionCode() < 0 || activity == null || activity.isFinishing()) {
            action.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("On MIUI, allow this app to start in the background and to show on the lock screen, or the live wallpaper may stop.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> action.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Runs the action after the MIUI notice, when one is needed. */
    public static void runAfterMiuiCheck(Activity activity, Runnable action) {
        showDynamicWallpaperNotice(activity, action);
    }
}
