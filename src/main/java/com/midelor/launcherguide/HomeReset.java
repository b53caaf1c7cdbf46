package com.midelor.launcherguide;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.velmero.launcher.setting.pref.HomeSet;

/**
 * Asks the system to let the user pick this app as the default home app. On Android 10 and later
 * through the home role request; before that, by briefly enabling the second HOME activity
 * (HomeSet), which makes the system forget the current default and show its chooser.
 */
public final class HomeReset {
    /** Request code of the home role request; its result needs no handling. */
    public static final int REQUEST_HOME_ROLE = 1301;

    private HomeReset() {
    }

    public static void resetDefaultLauncher(Context context) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)
                    && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                try {
                    ((Activity) context).startActivityForResult(
                            roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), REQUEST_HOME_ROLE);
                    return;
                } catch (RuntimeException e) {
                    // falls back to the home settings screen below
                }
            }
            startSafely(context, new Intent(Settings.ACTION_HOME_SETTINGS));
            return;
        }
        PackageManager pm = context.getPackageManager();
        ComponentName fakeHome = new ComponentName(context, HomeSet.class);
        pm.setComponentEnabledSetting(fakeHome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startSafely(context, home);
        pm.setComponentEnabledSetting(fakeHome, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /** The wizard's last step: the same request, from its activity. */
    public static void requestDefaultHome(Activity activity) {
        resetDefaultLauncher(activity);
    }

    private static void startSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
