package com.velmero.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.midelor.AppInfo;
import com.midelor.IconCache;
import com.midelor.theme.ThemeUtil;
import com.midelor.DeviceProfileManager;
import com.midelor.InvariantDeviceProfile;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.UserHandleCompat;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.velmero.launcher.graphics.LauncherPreviewRenderer;


/**
 * The process-wide state of the launcher: its model (apps and home-screen items) and the
 * database provider. Made once, from the application context.
 */
public class LauncherAppState {

    private static Context applicationContext;
    private static volatile LauncherAppState instance;
    private static LauncherProvider launcherProvider;

    private final Context context;
    private final LauncherModel model;
    private final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate();
    private WidgetPreviewLoader widgetPreviewLoader;

    private LauncherAppState(Context context) {
        this.context = context;
        this.model = new LauncherModel(this);
        if (KKStoreTabHostActivity.rootPath == null) {
            KKStoreTabHostActivity.initStoragePath(context, "");
        }
    }

    /** The icons of the apps, drawn from the applied theme and icon shape. */
    public IconCache getIconCache() {
        if (context instanceof LauncherPreviewRenderer.PreviewRequest) {
            // A preview draws with a cache of its own, so its theme and shape stay its own.
            if (previewIconCache == null) {
                previewIconCache = new IconCache(context, getProfiles());
            }
            return previewIconCache;
        }
        return IconCache.getInstance(context);
    }

    private IconCache previewIconCache;

    /** Makes launcher states of their own, apart from the process's one (the wizard's previews). */
    public static final Factory factory = new Factory();

    public static class Factory {
        public LauncherAppState create(Context context) {
            return new LauncherAppState(context);
        }
    }

    /**
     * Draws the apps' icons from the theme of package themePackage (the store's apply broadcast;
     * its icons are in the folder the store saved as the theme file name) or, with the theme
     * applied now, again from it (a new icon shape). The model has to load the apps again for the
     * change to show.
     */
    public void applyIconTheme(String themePackage, String themeFolder) {
        if (KKStoreTabHostActivity.rootPath == null) {
            KKStoreTabHostActivity.initStoragePath(context, "");
        }
        if (TextUtils.isEmpty(themePackage)) {
            themePackage = ThemeUtil.getThemePackageName(context);
        }
        getIconCache().setThemePackageName(themePackage);
    }

    /** The process's application: the state made for another application object goes. */
    static synchronized void setApplicationContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (applicationContext != appContext) {
            applicationContext = appContext;
            instance = null;
        }
    }

    public static LauncherAppState getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherAppState.class) {
                if (instance == null) {
                    if (applicationContext == null) {
                        applicationContext = context.getApplicationContext();
                    }
                    instance = new LauncherAppState(applicationContext);
                }
            }
        }
        return instance;
    }

    /** The state when it was made already, else null. */
    public static LauncherAppState getInstanceNoCreate() {
        return instance;
    }

    public static LauncherAppState getInstanceNoCreate(Context context) {
        return instance;
    }

    static LauncherModel getModelNoCreate() {
        LauncherAppState app = instance;
        return app == null ? null : app.model;
    }

    static void setLauncherProvider(LauncherProvider provider) {
        launcherProvider = provider;
    }

    public static LauncherProvider getLauncherProvider() {
        return launcherProvider;
    }

    /** The preferences file the launcher's own state (first-run flags, clings) is kept in. */
    public static String getSharedPreferencesKey() {
        return "com.velmero.launcher.prefs";
    }

    public static boolean isDebugBuild() {
        return (applicationContext != null)
                && (applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugEnabled() {
        return isDebugBuild();
    }

    public Context getContext() {
        return context;
    }

    public LauncherModel getModel() {
        return model;
    }

    /** The sizes of the home screen on this device. */
    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return DeviceProfileManager.getInvariantDeviceProfile(context);
    }

    /** The desktop grid the home screen is laid out on (rows, columns, icon sizes). */
    public GridSizeInfo getGridSizeInfo() {
        return getInvariantDeviceProfile().getDeviceProfile().profileSource;
    }

    /** Makes the pictures of the widget list. */
    public synchronized WidgetPreviewLoader getWidgetPreviewLoader() {
        if (widgetPreviewLoader == null) {
            widgetPreviewLoader = new WidgetPreviewLoader(context);
        }
        return widgetPreviewLoader;
    }

    public View.AccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    /** The device profiles: the desktop grid, and the layout in each orientation. */
    public InvariantDeviceProfile getProfiles() {
        return DeviceProfileManager.getInvariantDeviceProfile(context);
    }

    /** Loads the app list now when the model has not read it yet, so a screen can read it. */
    public void flush() {
        if (model.allAppsList.size() == 0) {
            model.loadAllApps();
        }
    }

    /** The app of one launchable activity, with its title and icon (from the icon cache). */
    AppInfo createAppInfo(LauncherActivityInfoCompat info, UserHandleCompat user) {
        AppInfo appInfo = new AppInfo();
        appInfo.componentName = info.getComponentName();
        appInfo.user = user;
        appInfo.firstInstallTime = info.getFirstInstallTime();
        appInfo.intent = AppInfo.makeLaunchIntent(context, info, user);
        getIconCache().applyToAppInfo(appInfo, info, false);
        if (appInfo.title == null || appInfo.title.length() == 0) {
            appInfo.title = info.getLabel();
        }
        if (appInfo.contentDescription == null) {
            appInfo.contentDescription = appInfo.title;
        }
        return appInfo;
    }
}
