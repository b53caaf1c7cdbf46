/*
 * Handles the boot-completed broadcast. It records a boot flag through PrefHelper and, when this
 * app is not the default home app, starts Launcher in a new task with an integer extra marking the
 * boot start.
 */
package com.velmero.launcher.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.midelor.prefs.PrefHelper;

public class LauncherBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns early, and so does a null action, since TextUtils.equals
        // accepts null without throwing.
        if (!TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            return;
        }

        PrefHelper helper = PrefHelper.getInstance(context);
        helper.setBoolean("launcher_extra_pre_name","boot_flag",
                true);

                // Start the launcher after boot unless it is already the default home app
                try {

                    // Exceptions from the default-launcher check or from startActivity are
                    // swallowed, so the receiver always returns normally.
                    if (!SettingsActivity.isDefaultLauncher(context)) {
                        Intent launchIntent = new Intent(context,Launcher.class);
                        // NEW_TASK is required because a receiver's context is not an activity.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("extra_boot", 1);
                        context.startActivity(launchIntent);
                    }
                } catch (Exception e) {

                }

    }
}
