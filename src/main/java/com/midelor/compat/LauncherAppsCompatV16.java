/*
 * Answers launcher queries through the package manager for the current user only, so every user
 * argument is ignored. Activity lists come from resolving MAIN/LAUNCHER intents. Launches and
 * app-details pages are started with plain intents, and no app-change callbacks are registered.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/** LauncherAppsCompat over the package manager (before Lollipop, one user only). */
public class LauncherAppsCompatV16 extends LauncherAppsCompat {

    private final PackageManager pm;
    private final Context context;

    LauncherAppsCompatV16(Context context) {
        this.context = context;
        this.pm = context.getPackageManager();
    }

    @Override
    public List getActivityList(String packageName, UserHandleCompat user) {
        // A MAIN intent in the LAUNCHER category matches what the home screen shows; setPackage
        // narrows it to one package, and a null package leaves all packages in.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
        List<LauncherActivityInfoCompat> list = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            list.add(new LauncherActivityInfoCompatV16(context, info));
        }
        return list;
    }

    @Override
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        // Returns null when nothing can handle the intent.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        return info == null ? null : new LauncherActivityInfoCompatV16(context, info);
    }

    @Override
    public void startActivity(ComponentName component, UserHandleCompat user) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(component);
        // NEW_TASK is needed because the context need not be an activity; RESET_TASK_IF_NEEDED
        // resets a running app's task the way a launch from the home screen does.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launchIntent);
    }

    @Override
    public void showAppDetails(ComponentName component, UserHandleCompat user, Rect sourceBounds, Bundle opts) {
        // The settings page is opened by package, so the activity's class plays no part here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setSourceBounds(sourceBounds);
        context.startActivity(intent, opts);
    }

    @Override
    public void addOnAppsChangedCallback(OnAppsChangedCallbackCompat callback) {
        // Package broadcasts reach the launcher through its model's receiver on these versions.
    }

    @Override
    public boolean isPackageEnabledForUser(String packageName, UserHandleCompat user) {
        return isPackageEnabled(pm, packageName, 0);
    }

    @Override
    public boolean isActivityEnabled(ComponentName component, UserHandleCompat user) {
        try {
            ActivityInfo info = pm.getActivityInfo(component, 0);
            // Returns false both when the activity is disabled and when the package manager does
            // not know it.
            return info != null && info.isEnabled();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
