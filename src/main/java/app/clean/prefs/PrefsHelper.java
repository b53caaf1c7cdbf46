/*
 * Reads and writes the power-mode state in one SharedPreferences file, and each accessor takes the
 * instance that getPreferences returns. Enum values are stored by constant name and turned back
 * with valueOf; ints, strings and booleans are stored directly. Every write is a single-key edit
 * finished with apply.
 */
package app.clean.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.clean.model.ModeSettings;

/**
 * The stored state of the power-saving modes: the selected mode's id, the custom mode's name and
 * settings, and whether the custom mode is still to be taken from the device's current settings.
 */
public final class PrefsHelper {

    /**
     * All keys live in the file named power_modes, opened with MODE_PRIVATE so that only this app
     * can read it.
     */
    private static final String PREFS_NAME = "power_modes";
    private static final String KEY_SELECTED_ID = "selected_mode_id";
    private static final String KEY_MODE_NAME = "custom_mode_name";
    private static final String KEY_AUTO_MODE = "custom_mode_from_device";
    private static final String KEY_BRIGHTNESS = "custom_brightness";
    private static final String KEY_TIMEOUT = "custom_timeout";
    private static final String KEY_VIBRATE = "custom_vibrate";
    private static final String KEY_WIFI = "custom_wifi";
    private static final String KEY_BLUETOOTH = "custom_bluetooth";
    private static final String KEY_MASTER_SYNC = "custom_master_sync";
    private static final String KEY_HAPTIC = "custom_haptic";

    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getSelectedId(SharedPreferences prefs) {
        // Returns 0 when no id has been stored yet.
        return prefs.getInt(KEY_SELECTED_ID, 0);
    }

    public static void setSelectedId(SharedPreferences prefs, int id) {
        // apply() returns before the disk write finishes. A read through the same
        // SharedPreferences instance sees the new value at once.
        prefs.edit().putInt(KEY_SELECTED_ID, id).apply();
    }

    /** Marks the mode with this id as the one in use, as setSelectedId does. */
    public static void setModeId(SharedPreferences prefs, int id) {
        setSelectedId(prefs, id);
    }

    public static String getModeName(SharedPreferences prefs) {
        // Returns an empty string when no name has been stored.
        return prefs.getString(KEY_MODE_NAME, "");
    }

    public static void setModeName(SharedPreferences prefs, String name) {
        prefs.edit().putString(KEY_MODE_NAME, name).apply();
    }

    /** True until the custom mode has been taken once from the device's current settings. */
    public static boolean isAutoModeEnabled(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_AUTO_MODE, true);
    }

    public static void setActive(SharedPreferences prefs, boolean active) {
        // Writes the key that isAutoModeEnabled reads; passing false records that the custom mode
        // was already taken from the device.
        prefs.edit().putBoolean(KEY_AUTO_MODE, active).apply();
    }

    public static ModeSettings.LevelOption getBrightness(SharedPreferences prefs) {
        // A missing key falls back to AUTO. A stored string that matches no LevelOption constant
        // makes valueOf throw IllegalArgumentException, so renaming a constant breaks values saved
        // under the old name.
        return ModeSettings.LevelOption.valueOf(
                prefs.getString(KEY_BRIGHTNESS, ModeSettings.LevelOption.AUTO.name()));
    }

    public static void setBrightness(SharedPreferences prefs, ModeSettings.LevelOption level) {
        // Stores the constant's name, such as "PERCENT_50", not its percent.
        prefs.edit().putString(KEY_BRIGHTNESS, level.name()).apply();
    }

    public static ModeSettings.TimeoutOption getTimeout(SharedPreferences prefs) {
        // Falls back to SEC_30 when the key is missing, which matches the ModeSettings default. An
        // unknown name throws, as in getBrightness.
        return ModeSettings.TimeoutOption.valueOf(
                prefs.getString(KEY_TIMEOUT, ModeSettings.TimeoutOption.SEC_30.name()));
    }

    public static void setTimeout(SharedPreferences prefs, ModeSettings.TimeoutOption timeout) {
        // Stores the name, such as "MIN_05", rather than the millisecond count.
        prefs.edit().putString(KEY_TIMEOUT, timeout.name()).apply();
    }

    public static boolean getVibrate(SharedPreferences prefs) {
        // Each boolean getter from here on returns false when its key has never been written.
        return prefs.getBoolean(KEY_VIBRATE, false);
    }

    public static void setVibrate(SharedPreferences prefs, boolean value) {
        prefs.edit().putBoolean(KEY_VIBRATE, value).apply();
    }

    public static boolean getWifi(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_WIFI, false);
    }

    public static void setWifi(SharedPreferences prefs, boolean value) {
        prefs.edit().putBoolean(KEY_WIFI, value).apply();
    }

    public static boolean getBluetooth(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_BLUETOOTH, false);
    }

    public static void setBluetooth(SharedPreferences prefs, boolean value) {
        prefs.edit().putBoolean(KEY_BLUETOOTH, value).apply();
    }

    public static boolean getMasterSync(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_MASTER_SYNC, false);
    }

    public static void setMasterSync(SharedPreferences prefs, boolean value) {
        prefs.edit().putBoolean(KEY_MASTER_SYNC, value).apply();
    }

    public static boolean getHaptic(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_HAPTIC, false);
    }

    public static void setHaptic(SharedPreferences prefs, boolean value) {
        prefs.edit().putBoolean(KEY_HAPTIC, value).apply();
    }
}
