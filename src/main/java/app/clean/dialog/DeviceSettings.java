/*
 * Reads and changes device settings such as brightness, screen timeout, haptics, ringer mode,
 * Wi-Fi, Bluetooth and auto-sync, using static helpers on an abstract class. The helpers go
 * through Settings.System, system services and ContentResolver. Most readers return false or 0
 * when a value can't be read rather than throwing. The checks canWriteSettings,
 * canAccessNotificationPolicy and hasBluetoothConnectPermission feed promptForMissingPermissions.
 * That method shows a dialog for the first permission still missing, so callers can run it before
 * the setters and repeat it until it returns false.
 */
package app.clean.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import app.clean.res.StringResIds;
import com.midelor.util.Utilities;

public abstract class DeviceSettings {
    /**
     * On releases that fail the Utilities.sdkAtLeastS check, the permission is treated as granted;
     * otherwise 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasBluetoothConnectPermission(final Context context) {

        boolean result = true;

        if (Utilities.sdkAtLeastS) {
            result = (context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0);
        }

        return result;
    }

    /**
     * Below Android N, policy access is assumed and true is returned, but the NotificationManager
     * is still fetched first either way.
     */
    public static boolean canAccessNotificationPolicy(Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return mNotificationManager.isNotificationPolicyAccessGranted();
        return true;
    }

    /**
     * Below Android M, true is returned without any check.
     */
    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return Settings.System.canWrite(context);
        return true;
    }

    public static int getScreenBrightnessPercent(Context context) {
        // The stored value runs from 0 to 255 and is scaled to a whole percent by integer
        // division: 128 gives 12800 / 255 = 50. If the setting can't be read, 0 is returned.
        int brightValue = 0;
        try {
            brightValue = Settings.System.getInt(
                    context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightValue = (brightValue * 100) / 255;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightValue;
    }

    /**
     * Returns the stored value unchanged, or 0 when it can't be read.
     */
    public static int getScreenOffTimeout(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reports false when there is no adapter or when isEnabled throws; the system-service lookup
     * itself sits outside the try.
     */
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter != null) {
            try {
                return bluetoothAdapter.isEnabled();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 1 is Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing setting is logged and
     * counts as manual.
     */
    public static boolean isAutoBrightnessEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any nonzero value counts as enabled; an unreadable key is logged and reports false.
     */
    public static boolean isHapticFeedbackEnabled(Context context) {
        try {
           if (Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled") != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMasterSyncEnabled(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * 1 is AudioManager.RINGER_MODE_VIBRATE, so normal and silent modes both report false.
     */
    public static boolean isVibrateMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == 1;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    /**
     * Does nothing when there is no adapter or the connect permission is missing, and swallows
     * exceptions from enable or disable. Callers learn the outcome only by reading
     * isBluetoothEnabled afterwards.
     */
    public static void setBluetoothEnabled(Context context, boolean isEnabled) {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        if (bluetoothAdapter != null) {
            try {
                if (DeviceSettings.hasBluetoothConnectPermission(context)) {
                    if (isEnabled) {
                        bluetoothAdapter.enable();
                    } else {
                        bluetoothAdapter.disable();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes 1 for automatic and 0 for manual. No try wraps the write, so unlike
     * setScreenOffTimeout a failure reaches the caller.
     */
    public static void setAutoBrightness(Context context, boolean isAutoBrightness) {
        if (isAutoBrightness) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        }
    }

    /**
     * Maps a percent onto 0 to 255 with truncation and no clamping. For example, 50 writes 127,
     * which getScreenBrightnessPercent reads back as 49, and 150 would write 382.
     */
    public static void setScreenBrightnessPercent(Context context, int percent) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) ((percent / 100F) * 255));
    }

    public static void setHapticFeedbackEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(),
                "haptic_feedback_enabled", SystemAppUtils.boolToInt(enabled));
    }

    public static void setScreenOffTimeout(Context context, int key) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMasterSyncEnabled(Context context, boolean isEnabled) {
        ContentResolver.setMasterSyncAutomatically(isEnabled);
    }

    /**
     * Passes 1 (RINGER_MODE_VIBRATE) or 0 (RINGER_MODE_SILENT) to the audio manager.
     */
    public static void setVibrateMode(Context context, boolean isVibrate) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (isVibrate) {
            audioManager.setRingerMode(1);
        } else {
            audioManager.setRingerMode(0);
        }
    }

    public static void setWifiEnabled(Context context, boolean isEnabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(isEnabled);
        }
    }

    /**
     * Checks write-settings access first, then notification-policy access, then the Bluetooth
     * connect permission, and shows a dialog only for the first one missing. Each call therefore
     * prompts for at most one grant. Returns true when a dialog was shown and false when all three
     * are already granted; calling again after the user comes back moves on to the next missing
     * one.
     */
    public static boolean promptForMissingPermissions(Context context) {
        boolean prompt = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!canWriteSettings(context)) {
            builder.setMessage(StringResIds.writeSettingsPermissionMessage)
                    .setPositiveButton(StringResIds.okLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            // The package URI opens the write-settings screen for this app rather
                            // than the general list.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            // NEW_TASK lets startActivity work even when the context is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastCompat.makeToastRes(context, StringResIds.errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .show();
        } else if (!canAccessNotificationPolicy(context)) {
            builder.setMessage(StringResIds.notificationPolicyPermissionMessage)
                    .setPositiveButton(StringResIds.okLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            dialog.dismiss();

                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastCompat.makeToastRes(context, StringResIds.errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .show();
        } else
        if (!DeviceSettings.hasBluetoothConnectPermission(context)) {
            builder.setMessage(StringResIds.bluetoothPermissionMessage)
                    .setPositiveButton(StringResIds.okLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The cast requires the context to be an Activity. Otherwise the
                            // ClassCastException lands in the catch, which shows the error toast,
                            // and no permission request is made.
                            try {
                                ((Activity)context).requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 230228);
                            } catch (Exception e) {
                                ToastCompat.makeToastRes(context, StringResIds.errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .show();
        } else {
            prompt = false;
        }

        return (prompt);
    }
}
