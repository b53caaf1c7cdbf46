package model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The battery and clean screens' stored values (battery level and temperature, clean times and
 * the minutes a clean adds to the estimate), in one preferences file of their own.
 */
public final class Settings2 {

    private static final String PREFS_NAME = "battery_settings";

    private Settings2() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
