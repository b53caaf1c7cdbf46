package com.midelor;

import android.content.Context;

import com.velmero.launcher.LauncherApplication;

/** What a LauncherCallbacks answers when it has nothing of its own to answer. */
public final class LauncherCallbacksDefaults {

    private LauncherCallbacksDefaults() {
    }

    /** The process's icon cache, made from the callbacks' own context when they are one. */
    public static IconCache getIconCache(LauncherCallbacks callbacks) {
        Context context = callbacks instanceof Context ? (Context) callbacks : LauncherApplication.requireInstance();
        return IconCache.getInstance(context);
    }
}
