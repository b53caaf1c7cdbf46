package com.battery.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** The running app processes, as the activity manager reports them. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }
}
