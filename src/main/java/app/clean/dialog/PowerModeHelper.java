/*
 * Builds, stores and applies power-saving modes, each a Mode carrying a ModeSettings of
 * brightness, screen timeout and five on/off switches. Preset factories return fixed settings with
 * ids -1001, -1002 and -1003. createEntry builds the custom mode -1004 either from a snapshot of
 * the live system settings or from SharedPreferences. saveConfig and configFromPrefs write and
 * read the same seven values through PrefsHelper, and applyConfig pushes a ModeSettings back to
 * the device through DeviceSettings.
 */
package app.clean.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import app.clean.res.DrawableResIds;
import app.clean.res.StringResIds;
import app.clean.model.Mode;
import app.clean.model.ModeSettings;
import app.clean.model.ModeSettings.LevelOption;
import app.clean.model.ModeSettings.TimeoutOption;
import app.clean.prefs.PrefsHelper;

import java.util.concurrent.TimeUnit;

public abstract class PowerModeHelper {
    public static void applyConfig(Context context, ModeSettings modeSettings) {
        // A null settings object changes nothing. A null brightness or timeout only skips that
        // setting, while the five switches are always written.
        if (modeSettings == null) return;
        if (modeSettings.getBrightness() != null) {
            if (modeSettings.getBrightness() == ModeSettings.LevelOption.AUTO) {
                DeviceSettings.setAutoBrightness(context, true);
            } else {
                // For a fixed level the percentage is written first and auto brightness is turned
                // off after it.
                DeviceSettings.setScreenBrightnessPercent(context, modeSettings.getBrightness().getPercent());
                DeviceSettings.setAutoBrightness(context, false);
            }
        }
        if (modeSettings.getTimeout() != null) {
            // The timeout in milliseconds is narrowed to int. The longest option readInterval
            // maps, 30 minutes, is 1,800,000 ms, well within int range.
            DeviceSettings.setScreenOffTimeout(context, (int) modeSettings.getTimeout().getMillis());
        }
        DeviceSettings.setVibrateMode(context, modeSettings.isVibrate());
        DeviceSettings.setWifiEnabled(context, modeSettings.isWifi());
        DeviceSettings.setBluetoothEnabled(context, modeSettings.isBluetooth());
        DeviceSettings.setMasterSyncEnabled(context, modeSettings.isMasterSync());
        DeviceSettings.setHapticFeedbackEnabled(context, modeSettings.isHaptic());
    }

    public static Mode createEntry(Context context, boolean useCurrent) {
        ModeSettings modeSettings;
        SharedPreferences sharedPrefs = PrefsHelper.getPreferences(context);
        // The title comes from resources when snapshotting and from the stored mode name
        // otherwise. The summary is always the custom-mode resource.
        Mode mode = new Mode(-1004, DrawableResIds.customModeIcon, useCurrent ? context.getString(StringResIds.customModeTitle) : PrefsHelper.getModeName(sharedPrefs), context.getString(StringResIds.customModeSummary));
        new ModeSettings();
        if (useCurrent) {
            // Snapshotting has side effects: the live settings overwrite the stored ones, the
            // stored active flag is cleared and the stored mode id becomes -1004.
            modeSettings = configFromSystem(context);
            saveConfig(modeSettings, sharedPrefs);
            PrefsHelper.setActive(sharedPrefs, false);
            PrefsHelper.setModeId(sharedPrefs, -1004);
        } else {
            modeSettings = configFromPrefs(sharedPrefs);
        }
        mode.setSettings(modeSettings);
        return mode;
    }

    // Maps the current screen brightness to the nearest brightness level.
    public static LevelOption currentMode(Context context) {
        // Auto brightness is reported before the percentage is even read.
        if (DeviceSettings.isAutoBrightnessEnabled(context)) {
            return LevelOption.AUTO;
        }
        int brightness = DeviceSettings.getScreenBrightnessPercent(context);
        if (brightness == 100) {
            return LevelOption.PERCENT_100;
        }
        if (brightness < 100 && brightness >= 70) {
            return LevelOption.PERCENT_80;
        }
        if (brightness < 70 && brightness >= 20) {
            return LevelOption.PERCENT_50;
        }
        // The branches map 100 to PERCENT_100, 70 to 99 to PERCENT_80, 20 to 69 to PERCENT_50, 10
        // to 19 to PERCENT_10, and anything below 10 or above 100 to PERCENT_5. For example, 15
        // fails every test above and this one, so it reaches PERCENT_10.
        if (brightness >= 20 || brightness < 10) {
            return LevelOption.PERCENT_5;
        }
        return LevelOption.PERCENT_10;
    }

    private static ModeSettings configFromSystem(Context context) {
        // Snapshot of the live device state. Brightness and timeout pass through currentMode and
        // readInterval, so they are rounded onto the option sets.
        ModeSettings modeSettings = new ModeSettings();
        modeSettings.setBrightness(currentMode(context));
        modeSettings.setTimeout(readInterval(context));
        modeSettings.setVibrate(DeviceSettings.isVibrateMode(context));
        modeSettings.setWifi(DeviceSettings.isWifiEnabled(context));
        modeSettings.setBluetooth(DeviceSettings.isBluetoothEnabled(context));
        modeSettings.setMasterSync(DeviceSettings.isMasterSyncEnabled(context));
        modeSettings.setHaptic(DeviceSettings.isHapticFeedbackEnabled(context));
        return modeSettings;
    }

    // Maps the current screen-off timeout to a known option, defaulting to 30 seconds.
    public static TimeoutOption readInterval(Context context) {
        long timeoutMs = DeviceSettings.getScreenOffTimeout(context);
        // Only exact matches count: a timeout of 45,000 ms or of one hour matches no branch and is
        // reported as SEC_30.
        if (timeoutMs == TimeUnit.SECONDS.toMillis(15)) {
            return TimeoutOption.SEC_15;
        }
        if (timeoutMs == TimeUnit.SECONDS.toMillis(30)) {
            return TimeoutOption.SEC_30;
        }
        if (timeoutMs == TimeUnit.MINUTES.toMillis(1)) {
            return TimeoutOption.MIN_01;
        }
        if (timeoutMs == TimeUnit.MINUTES.toMillis(2)) {
            return TimeoutOption.MIN_02;
        }
        if (timeoutMs == TimeUnit.MINUTES.toMillis(5)) {
            return TimeoutOption.MIN_05;
        }
        if (timeoutMs == TimeUnit.MINUTES.toMillis(10)) {
            return TimeoutOption.MIN_10;
        }
        if (timeoutMs == TimeUnit.MINUTES.toMillis(30)) {
            return TimeoutOption.MIN_30;
        }
        return TimeoutOption.SEC_30;
    }

    /**
     * Reads the same seven values that saveConfig writes, so both lists must change together when
     * a setting is added.
     */
    private static ModeSettings configFromPrefs(SharedPreferences sharedPrefs) {
        ModeSettings modeSettings = new ModeSettings();
        modeSettings.setBrightness(PrefsHelper.getBrightness(sharedPrefs));
        modeSettings.setTimeout(PrefsHelper.getTimeout(sharedPrefs));
        modeSettings.setVibrate(PrefsHelper.getVibrate(sharedPrefs));
        modeSettings.setWifi(PrefsHelper.getWifi(sharedPrefs));
        modeSettings.setBluetooth(PrefsHelper.getBluetooth(sharedPrefs));
        modeSettings.setMasterSync(PrefsHelper.getMasterSync(sharedPrefs));
        modeSettings.setHaptic(PrefsHelper.getHaptic(sharedPrefs));
        return modeSettings;
    }

    public static Mode createAutoItem(Context context) {
        // Fixed preset: auto brightness, 30-second timeout and vibrate on, with every other switch
        // off.
        Mode mode = new Mode(-1002, DrawableResIds.autoModeIcon, context.getString(StringResIds.autoModeTitle), context.getString(StringResIds.autoModeSummary));
        ModeSettings modeSettings = new ModeSettings();
        modeSettings.setBrightness(LevelOption.AUTO);
        modeSettings.setTimeout(TimeoutOption.SEC_30);
        modeSettings.setVibrate(true);
        modeSettings.setWifi(false);
        modeSettings.setBluetooth(false);
        modeSettings.setMasterSync(false);
        modeSettings.setHaptic(false);
        mode.setSettings(modeSettings);
        return mode;
    }

    /**
     * Writes all seven fields of modeSettings, which must not be null. configFromPrefs reads them
     * back.
     */
    public static void saveConfig(ModeSettings modeSettings, SharedPreferences sharedPrefs) {
        PrefsHelper.setBrightness(sharedPrefs, modeSettings.getBrightness());
        PrefsHelper.setTimeout(sharedPrefs, modeSettings.getTimeout());
        PrefsHelper.setVibrate(sharedPrefs, modeSettings.isVibrate());
        PrefsHelper.setWifi(sharedPrefs, modeSettings.isWifi());
        PrefsHelper.setBluetooth(sharedPrefs, modeSettings.isBluetooth());
        PrefsHelper.setMasterSync(sharedPrefs, modeSettings.isMasterSync());
        PrefsHelper.setHaptic(sharedPrefs, modeSettings.isHaptic());
    }

    public static Mode createPercent5Item(Context context) {
        // Lowest preset: 5% brightness, 15-second timeout and every switch off.
        Mode mode = new Mode(-1001, DrawableResIds.percent5ModeIcon, context.getString(StringResIds.percent5ModeTitle), context.getString(StringResIds.percent5ModeSummary));
        ModeSettings modeSettings = new ModeSettings();
        modeSettings.setBrightness(LevelOption.PERCENT_5);
        modeSettings.setTimeout(TimeoutOption.SEC_15);
        modeSettings.setVibrate(false);
        modeSettings.setWifi(false);
        modeSettings.setBluetooth(false);
        modeSettings.setMasterSync(false);
        modeSettings.setHaptic(false);
        mode.setSettings(modeSettings);
        return mode;
    }

    public static Mode createPercent10Item(Context context) {
        // Same as the 5% preset except for its id, resources and the PERCENT_10 level.
        Mode mode = new Mode(-1003, DrawableResIds.percent10ModeIcon, context.getString(StringResIds.percent10ModeTitle), context.getString(StringResIds.percent10ModeSummary));
        ModeSettings modeSettings = new ModeSettings();
        modeSettings.setBrightness(LevelOption.PERCENT_10);
        modeSettings.setTimeout(TimeoutOption.SEC_15);
        modeSettings.setVibrate(false);
        modeSettings.setWifi(false);
        modeSettings.setBluetooth(false);
        modeSettings.setMasterSync(false);
        modeSettings.setHaptic(false);
        mode.setSettings(modeSettings);
        return mode;
    }
}
