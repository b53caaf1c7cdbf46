package sidebar.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Applies the brightness the quick-settings panel's brightness tile asks for with its
 * ACTION_TOUCHER_CHANGE_BRIGHTNESS broadcast: a level from 0 to 255 turns automatic brightness off
 * and sets that level, -1 turns automatic brightness on. The panel sends it only once the app may
 * write system settings.
 */
public class BrightnessChangeReceiver extends BroadcastReceiver {

    public static String getAction(Context context) {
        return context.getPackageName() + ".ACTION_TOUCHER_CHANGE_BRIGHTNESS";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int progress = intent.getIntExtra("extra_change_brightness_progress", -1);
        try {
            if (progress < 0) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
