package com.velmero.launcher.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import org.robolectric.shadows.ShadowPackageManager;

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

    /** Installs every app of APPS with a MAIN/LAUNCHER activity, a label and a round icon. */
    public static void install(Context context) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (int i = 0; i < APPS.length; i++) {
            ComponentName cn = component(i);
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = cn.getPackageName();
            app.name = APPS[i][1];
            app.nonLocalizedLabel = APPS[i][1];
            app.flags = ApplicationInfo.FLAG_INSTALLED;
            app.enabled = true;
            ActivityInfo activity = new ActivityInfo();
            activity.name = cn.getClassName();
            activity.packageName = cn.getPackageName();
            activity.applicationInfo = app;
            activity.nonLocalizedLabel = APPS[i][1];
            activity.exported = true;
            activity.enabled = true;
            PackageInfo info = new PackageInfo();
            info.packageName = cn.getPackageName();
            info.applicationInfo = app;
            info.activities = new ActivityInfo[]{activity};
            pm.installPackage(info);
            pm.addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
            ShapeDrawable icon = new ShapeDrawable(new OvalShape());
            icon.setIntrinsicWidth(96);
            icon.setIntrinsicHeight(96);
            icon.getPaint().setColor(Color.parseColor(APPS[i][2]));
            pm.setApplicationIcon(cn.getPackageName(), icon);
            pm.addActivityIcon(cn, icon);
        }
    }
}
