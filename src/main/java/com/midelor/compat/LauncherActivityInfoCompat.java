package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/** One launchable activity of an installed app, as the platform's launcher service reports it. */
public abstract class LauncherActivityInfoCompat {

    LauncherActivityInfoCompat() {
    }

    public abstract ComponentName getComponentName();

    public abstract UserHandleCompat getUser();

    public abstract CharSequence getLabel();

    public abstract Drawable getIcon(int density);

    /** The icon at the density; the context is the one the icon is drawn for. */
    public Drawable getIcon(Context context, int density) {
        return getIcon(density);
    }

    public abstract ApplicationInfo getApplicationInfo();

    /** The activity's own manifest entry (its icon resource, its package). */
    public abstract android.content.pm.ActivityInfo getActivityInfo();

    public abstract long getFirstInstallTime();
}
