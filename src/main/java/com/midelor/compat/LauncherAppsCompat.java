/*
 * Defines the launcher's version-independent way to query installed activities and to watch
 * package events. Callers get one shared instance from getInstance, which chooses a subclass by
 * platform level. Through it they list, resolve, launch or inspect components for a user and
 * register OnAppsChangedCallbackCompat listeners for package add, remove, change and availability
 * events. Users are passed as UserHandleCompat wrappers rather than platform handles.
 * isPackageEnabled is the only concrete query, and it works directly on a PackageManager.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;

import com.midelor.util.Utilities;

import java.util.List;

public abstract class LauncherAppsCompat {

    /**
     * Receives notifications of package changes.
     */
    public interface OnAppsChangedCallbackCompat {
        void onPackageRemoved(String packageNameForShortcut, UserHandleCompat user);

        void onPackageAdded(String packageNameForShortcut, UserHandleCompat user);

        /**
         * One or more packages became available.
         */
        void onPackagesAvailable(String[] packageNamesWhichChanged, UserHandleCompat user,
                                 boolean replacing);

        /**
         * One or more packages are no longer available.
         */
        void onPackagesUnavailable(String[] packageNamesWhichChanged, UserHandleCompat user,
                                   boolean replacing);

        /**
         * Called when a package has changed.
         */
        void onPackageChanged(String packageNameForShortcut, UserHandleCompat user);
    }

    protected LauncherAppsCompat() {
    }

    /**
     * Guards the lazy creation of instance, so concurrent first calls build only one subclass.
     */
    private static final Object instanceLock = new Object();

    private static LauncherAppsCompat instance;

    /**
     * Creates the singleton on the first call, testing Oreo before Lollipop so the newest matching
     * subclass wins. Later calls return the same object whatever Context they pass. Only the
     * application context is handed to the subclass, so an Activity passed here is not stored
     * through this call.
     */
    public static LauncherAppsCompat getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                if (Utilities.ATLEAST_OREO) {
                    instance = new LauncherAppsCompatVO(context.getApplicationContext());
                } else if (Utilities.ATLEAST_LOLLIPOP) {
                    instance = new LauncherAppsCompatVL(context.getApplicationContext());
                } else {
                    instance = new LauncherAppsCompatV16(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

    public abstract List getActivityList(String packageName, UserHandleCompat user);

    public abstract void showAppDetails(ComponentName componentName, UserHandleCompat user, Rect bounds, Bundle opts);

    public abstract boolean isActivityEnabled(ComponentName componentName, UserHandleCompat user);

    public abstract void addOnAppsChangedCallback(OnAppsChangedCallbackCompat callback);

    public abstract void startActivity(ComponentName componentName, UserHandleCompat userHandle);

    public abstract boolean isPackageEnabledForUser(String packageName, UserHandleCompat user);

    public abstract LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user);

    /**
     * Returns false both for an unknown package (NameNotFoundException) and for one that exists
     * but is disabled. flags are forwarded unchanged to getApplicationInfo.
     */
    public boolean isPackageEnabled(PackageManager pm, String packageName, int flags) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, flags);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
