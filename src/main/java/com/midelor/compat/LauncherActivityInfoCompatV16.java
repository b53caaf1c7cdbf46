/*
 * Describes one launchable activity from a package-manager ResolveInfo, loading its label and icon
 * through the package manager on each call. It knows a single user, so getUser always reports the
 * current one.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** LauncherActivityInfoCompat over a package-manager ResolveInfo (before Lollipop). */
class LauncherActivityInfoCompatV16 extends LauncherActivityInfoCompat {

    private final ResolveInfo resolveInfo;
    private final ActivityInfo activityInfo;
    private final ComponentName componentName;
    private final PackageManager pm;

    LauncherActivityInfoCompatV16(Context context, ResolveInfo info) {
        this.resolveInfo = info;
        this.activityInfo = info.activityInfo;
        // The component is built once from the activity's package and class names.
        this.componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        this.pm = context.getPackageManager();
    }

    @Override
    public ComponentName getComponentName() {
        return componentName;
    }

    @Override
    public UserHandleCompat getUser() {
        return UserHandleCompat.getCurrentUser();
    }

    @Override
    public CharSequence getLabel() {
        return resolveInfo.loadLabel(pm);
    }

    @Override
    public Drawable getIcon(int density) {
        // The density is not passed on; loadIcon picks the icon from the resolve info through the
        // package manager.
        return resolveInfo.loadIcon(pm);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return activityInfo.applicationInfo;
    }

    @Override
    public long getFirstInstallTime() {
        // Reports 0 when the package is gone or no info comes back, so callers get a time even for
        // an uninstalled package.
        try {
            PackageInfo info = pm.getPackageInfo(activityInfo.packageName, 0);
            return info != null ? info.firstInstallTime : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public android.content.pm.ActivityInfo getActivityInfo() {
        return resolveInfo.activityInfo;
    }
}
