/*
 * Wraps a platform LauncherActivityInfo and forwards each query to it, turning only the user
 * handle into a UserHandleCompat.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

/** LauncherActivityInfoCompat over the platform's LauncherActivityInfo (Lollipop and later). */
class LauncherActivityInfoCompatVL extends LauncherActivityInfoCompat {

    private final LauncherActivityInfo info;

    LauncherActivityInfoCompatVL(LauncherActivityInfo info) {
        this.info = info;
    }

    @Override
    public ComponentName getComponentName() {
        return info.getComponentName();
    }

    @Override
    public UserHandleCompat getUser() {
        // Only the user needs conversion; every other getter returns the platform's value as it
        // is.
        return UserHandleCompat.fromUserHandle(info.getUser());
    }

    @Override
    public CharSequence getLabel() {
        return info.getLabel();
    }

    @Override
    public Drawable getIcon(int density) {
        // The density is passed through, so the platform picks the icon variant for it.
        return info.getIcon(density);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return info.getApplicationInfo();
    }

    @Override
    public long getFirstInstallTime() {
        // The first install time comes from the platform directly, without a package lookup.
        return info.getFirstInstallTime();
    }

    @Override
    public android.content.pm.ActivityInfo getActivityInfo() {
        return info.getActivityInfo();
    }
}
