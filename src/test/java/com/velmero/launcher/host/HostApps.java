package com.velmero.launcher.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Process;
import android.os.UserHandle;

import com.midelor.IconCache;
import com.velmero.launcher.WorkspaceClingHelper;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's part of a start: a few launchable apps installed on Robolectric's package manager. */
public final class HostApps {

    public static final String[][] APPS = {
            {"com.example.calculator", "Calculator", "#E53935"},
            {"com.example.camera", "Camera", "#1E88E5"},
            {"com.example.clock", "Clock", "#43A047"},
            {"com.example.gallery", "Gallery", "#FB8C00"},
            {"com.example.music", "Music", "#8E24AA"},
    };

    private HostApps() {
    }

    public static ComponentName component(int index) {
        return new ComponentName(APPS[index][0], APPS[index][0] + ".MainActivity");
    }

    /**
     * Installs every app of APPS with a MAIN/LAUNCHER activity, a label and a round icon. The
     * launcher service (LauncherApps) lists the same activities, as it does on a device. The first
     * run is marked done as the wizard's policy agree does, so the Launcher opens the home screen.
     */
    public static void install(Context context) {
        // The process's icon cache made for an earlier test's application goes with it, as the
        // Launcher's state does (LauncherAppState.setApplicationContext).
        Object iconCache = ReflectionHelpers.getStaticField(IconCache.class, "sInstance");
        if (iconCache != null && ReflectionHelpers.getField(iconCache, "context") != context.getApplicationContext()) {
            ReflectionHelpers.setStaticField(IconCache.class, "sInstance", null);
        }
        for (int i = 0; i < APPS.length; i++) {
            install(context, component(i), APPS[i][1], APPS[i][2]);
        }
        WorkspaceClingHelper.dismissWorkspaceCling(context);
    }

    /** Installs one more app with a launchable activity of this label and icon colour. */
    public static void install(Context context, ComponentName cn, String label, String color) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = cn.getPackageName();
        app.name = label;
        app.nonLocalizedLabel = label;
        app.flags = ApplicationInfo.FLAG_INSTALLED;
        app.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.name = cn.getClassName();
        activity.packageName = cn.getPackageName();
        activity.applicationInfo = app;
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        // An icon resource id of the app's own (package 0x7e): the package manager resolves it to
        // the drawable below, as it loads an installed app's icon.
        activity.icon = 0x7e080000 + (label.hashCode() & 0xffff);
        activity.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = cn.getPackageName();
        info.applicationInfo = app;
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        ShapeDrawable icon = new ShapeDrawable(new OvalShape());
        icon.setIntrinsicWidth(96);
        icon.setIntrinsicHeight(96);
        icon.getPaint().setColor(Color.parseColor(color));
        pm.setApplicationIcon(cn.getPackageName(), icon);
        pm.addActivityIcon(cn, icon);
        pm.addDrawableResolution(cn.getPackageName(), activity.icon, icon);
        Object internal = ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(HostApps.class.getClassLoader(), "android.content.pm.LauncherActivityInfoInternal"),
                ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(IncrementalStatesInfo.class, new IncrementalStatesInfo(false, 1f, 0)),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(internal.getClass(), internal));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }
}
