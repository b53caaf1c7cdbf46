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
import com.midelor.DeviceProfileManager;
import com.midelor.InvariantDeviceProfile;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.UserHandleCompat;
import com.welrovan.lib.theme.KKStoreTabHostActivity;

import app.iconpack.IconThemeProvider;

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

    /** The icon theme the apps are drawn from (the theme store's ACTION_APPLY_THEME), or null. */
    private IconThemeProvider iconTheme;
    /** The folder of the applied theme's icons under the store's ThemePlay directory. */
    private String iconThemeFolder;

    private LauncherAppState(Context context) {
        this.context = context;
        this.model = new LauncherModel(this);
        // The theme applied last (KKStoreTabHostActivity keeps it) draws the icons after a restart.
        applyIconTheme(KKStoreTabHostActivity.getThemePackageName(context),
                android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("theme_file_name", ""));
    }

    /**
     * Draws the apps' icons from the theme of package themePackage with its icons in folder
     * themeFolder (a downloaded theme; for an installed theme package its own name); an empty
     * package, the default theme (packageName + "androidL") and "native" give the apps' own icons.
     * The model has to load the apps again for the change to show.
     */
    public void applyIconTheme(String themePackage, String themeFolder) {
        if (KKStoreTabHostActivity.rootPath == null) {
            KKStoreTabHostActivity.initStoragePath(context, "");
        }
        if (TextUtils.isEmpty(themePackage) || "native".equals(themePackage)
                || (context.getPackageName() + "androidL").equals(themePackage)) {
            iconTheme = null;
            iconThemeFolder = null;
            return;
        }
        IconThemeProvider provider = new IconThemeProvider(context, true);
        provider.applyTheme(context, themePackage);
        iconTheme = provider;
        iconThemeFolder = TextUtils.isEmpty(themeFolder) ? themePackage : themeFolder;
    }

    /** The icon of component as the applied theme draws it, or null when no theme is applied. */
    Bitmap themedIcon(ComponentName component, Drawable ownIcon, CharSequence label) {
        IconThemeProvider theme = iconTheme;
        if (theme == null) {
            return null;
        }
        Drawable icon = null;
        String drawableName = theme.getComponentLabel(component);
        if (drawableName != null) {
            icon = theme.getIconDrawable(context, drawableName, iconThemeFolder);
        }
        if (icon == null && ownIcon != null) {
            Bitmap own = FeatureFlags.createIconBitmap(ownIcon, context);
            icon = theme.getThemedIcon(context, new BitmapDrawable(context.getResources(), own),
                    label == null ? "" : label.toString());
        }
        return icon == null ? null : FeatureFlags.createIconBitmap(icon, context);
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

    /** The icons and titles of the apps, loaded once and kept. */
    public IconCache getIconCache() {
        return IconCache.getInstance(context);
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

    /** The app of one launchable activity, with its title and icon. */
    AppInfo createAppInfo(LauncherActivityInfoCompat info, UserHandleCompat user) {
        AppInfo appInfo = new AppInfo();
        appInfo.componentName = info.getComponentName();
        appInfo.user = user;
        appInfo.firstInstallTime = info.getFirstInstallTime();
        appInfo.intent = AppInfo.makeLaunchIntent(context, info, user);
        appInfo.title = info.getLabel();
        appInfo.contentDescription = appInfo.title;
        Drawable ownIcon = info.getIcon(context.getResources().getDisplayMetrics().densityDpi);
        Bitmap themed = themedIcon(appInfo.componentName, ownIcon, appInfo.title);
        appInfo.iconBitmap = themed != null ? themed
                : shapedIcon(appInfo.componentName, FeatureFlags.createIconBitmap(ownIcon, context));
        return appInfo;
    }

    /**
     * The app's own icon in the icon shape chosen on the icon shape screens (IconShapeHelper),
     * when shaping is on; else the icon as it is.
     */
    Bitmap shapedIcon(ComponentName component, Bitmap icon) {
        if (icon == null || !app.iconshape.IconShapeHelper.isShapeEnabled(context)) {
            return icon;
        }
        try {
            app.iconshape.IconShaper shaper = new app.iconshape.IconShaper(context,
                    context.getResources().getDisplayMetrics().densityDpi, icon.getWidth());
            Bitmap shaped = shaper.buildIconWithTheme(context, component.getPackageName(),
                    component.getClassName(), icon, new app.iconshape.DialogHolder());
            return shaped != null ? shaped : icon;
        } catch (RuntimeException e) {
            return icon;
        }
    }
}
