/*
 * Answers launcher queries through the platform LauncherApps service for any user profile.
 * Activity results are wrapped in LauncherActivityInfoCompatVL. Each compat app-change callback is
 * wrapped in a WrappedCallback, which is registered with the service and kept in callbacks under
 * the compat callback it serves. Unlike getActivityList, the other calls need a non-null user,
 * since they read its handle directly.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** LauncherAppsCompat over the platform's LauncherApps service (Lollipop and later). */
public class LauncherAppsCompatVL extends LauncherAppsCompat {

    protected final LauncherApps launcherApps;
    protected final Context context;
    /**
     * This map is read and written only under its own lock.
     */
    private final Map<OnAppsChangedCallbackCompat, WrappedCallback> callbacks = new HashMap<>();

    LauncherAppsCompatVL(Context context) {
        this.context = context;
        this.launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    @Override
    public List getActivityList(String packageName, UserHandleCompat user) {
        List<LauncherActivityInfo> list = launcherApps.getActivityList(packageName,
                user == null ? null : user.getHandle());
        // A null answer from the service becomes an empty list, so callers can iterate without
        // checks.
        List<LauncherActivityInfoCompat> compatList = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (LauncherActivityInfo info : list) {
                compatList.add(new LauncherActivityInfoCompatVL(info));
            }
        }
        return compatList;
    }

    @Override
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        LauncherActivityInfo activity = launcherApps.resolveActivity(intent, user.getHandle());
        return activity == null ? null : new LauncherActivityInfoCompatVL(activity);
    }

    @Override
    public void startActivity(ComponentName component, UserHandleCompat user) {
        // No source bounds or launch options are given.
        launcherApps.startMainActivity(component, user.getHandle(), null, null);
    }

    @Override
    public void showAppDetails(ComponentName component, UserHandleCompat user, Rect sourceBounds, Bundle opts) {
        // The service opens the app's details page in the given user's profile, using sourceBounds
        // and opts as given.
        launcherApps.startAppDetailsActivity(component, user.getHandle(), sourceBounds, opts);
    }

    @Override
    public void addOnAppsChangedCallback(OnAppsChangedCallbackCompat callback) {
        // The wrapper is stored before it is registered with the service, and the registration
        // itself happens outside the lock.
        WrappedCallback wrapped = new WrappedCallback(callback);
        synchronized (callbacks) {
            callbacks.put(callback, wrapped);
        }
        launcherApps.registerCallback(wrapped);
    }

    @Override
    public boolean isPackageEnabledForUser(String packageName, UserHandleCompat user) {
        // Enabled checks are answered by the service for the given user's profile.
        return launcherApps.isPackageEnabled(packageName, user.getHandle());
    }

    @Override
    public boolean isActivityEnabled(ComponentName component, UserHandleCompat user) {
        return launcherApps.isActivityEnabled(component, user.getHandle());
    }

    /** Hands the platform's package events to a compat callback. */
    private static class WrappedCallback extends LauncherApps.Callback {
        /**
         * Every event is forwarded to this compat callback.
         */
        private final OnAppsChangedCallbackCompat callback;

        WrappedCallback(OnAppsChangedCallbackCompat callback) {
            this.callback = callback;
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            // Each event converts the platform handle with fromUserHandle before forwarding, and
            // the package name passes on as it is.
            callback.onPackageRemoved(packageName, UserHandleCompat.fromUserHandle(user));
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            callback.onPackageAdded(packageName, UserHandleCompat.fromUserHandle(user));
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            callback.onPackageChanged(packageName, UserHandleCompat.fromUserHandle(user));
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            // The replacing flag is forwarded unchanged, along with every package name in the
            // batch.
            callback.onPackagesAvailable(packageNames, UserHandleCompat.fromUserHandle(user), replacing);
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            callback.onPackagesUnavailable(packageNames, UserHandleCompat.fromUserHandle(user), replacing);
        }
    }
}
