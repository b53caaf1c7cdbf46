/*
 * Static helpers for launcher settings kept in one private shared preferences file. The plain
 * getters read that file directly through getPrefs. Writers go through PrefHelper and pass the
 * same file name, except setColorGuideBarChosen. The Res variants resolve a resource value and use
 * it as the default. Sort mode and drawer style are read through PrefHelper with fixed defaults.
 */
package com.midelor.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.midelor.AppsCustomizePagedView;
import com.midelor.prefs.PrefHelper;

public final class SettingsProvider {

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE);
    }

    public static int getSortMode(Context context) {
        // Falls back to the Title sort mode's value when nothing is stored.
        return PrefHelper.getInstance(context).getInt("trebuchet_preferences",
                "ui_drawer_sort_mode", AppsCustomizePagedView.SortMode.Title.getValue());
    }

    /**
     * The resource is resolved on every call, even when the key is already set.
     */
    public static boolean getBooleanRes(Context context, String key, int resId) {
        return getBoolean(context, key, context.getResources().getBoolean(resId));
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static String getDrawerStyle(Context context) {
        // Falls back to "vertical_compact" when no style is stored.
        return PrefHelper.getInstance(context).getString("trebuchet_preferences",
                "ui_drawer_style", "vertical_compact");
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static int getIntRes(Context context, String key, int resId) {
        return getInt(context, key, context.getResources().getInteger(resId));
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static String getStringRes(Context context, String key, int resId) {
        return getString(context, key, context.getResources().getString(resId));
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /** The same reads as getInt/getFloat/getString, under the names the drawer screens call. */
    public static int getInt3(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    public static float getFloat3(Context context, String key, float defaultValue) {
        return getFloat(context, key, defaultValue);
    }

    public static String getString4(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    /**
     * Each writer passes the same file name that getPrefs opens.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        PrefHelper.getInstance(context).setBoolean("trebuchet_preferences", key, value);
    }

    public static void putFloat(Context context, String key, float value) {
        PrefHelper.getInstance(context).setFloat("trebuchet_preferences", key, value);
    }

    public static void putInt(Context context, String key, int value) {
        PrefHelper.getInstance(context).setInt("trebuchet_preferences", key, value);
    }

    public static void putString(Context context, String key, String value) {
        PrefHelper.getInstance(context).setString("trebuchet_preferences", key, value);
    }

    public static void setSortMode(Context context, int sortMode) {
        PrefHelper.getInstance(context).setInt("trebuchet_preferences",
                "ui_drawer_sort_mode", sortMode);
    }

    /**
     * Unlike the other writers, this one targets the file named by PrefHelper.getPrefsName instead
     * of the fixed name.
     */
    public static void setColorGuideBarChosen(Context context, int chosen) {
        PrefHelper.getInstance(context).setInt(PrefHelper.getPrefsName(context),
                "color_guide_bar_chosen", chosen);
    }


}
