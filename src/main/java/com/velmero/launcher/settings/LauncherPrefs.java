/*
 * Reads and writes launcher settings kept in one private SharedPreferences file named
 * "trebuchet_preferences". Reads go straight to that file through getPrefs. The *Res variants
 * first resolve their default from a boolean, integer or string resource. Writes are handed to
 * PrefHelper along with the same file name, so reads and writes name one store. getTransitionId
 * turns a transition name into a numeric id, and restoreDefaults rewrites a fixed set of keys to
 * their starting values in a single edit.
 */
package com.velmero.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.velmero.launcher.AppFlags;
import com.velmero.launcher.R;
import com.midelor.prefs.PrefHelper;

public abstract class LauncherPrefs {
    /**
     * Each call looks the file up again through the Context, and MODE_PRIVATE keeps it readable
     * only by this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The default is read from the resource on every call, even when the key is already stored, so
     * an invalid defResId throws Resources.NotFoundException here instead of falling back.
     */
    static public boolean getBooleanRes(Context context, String key, int defResId) {
        return getBoolean(context,key, context.getResources().getBoolean(defResId));
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue, and the same holds for the other typed reads.
     */
    static public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    static public float getFloat(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }

    static public int getIntRes(Context context, String key, int defResId) {
        return getInt(context,key, context.getResources().getInteger(defResId));
    }

    static public int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    static public long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    static public String getStringRes(Context context, String key, int defResId) {
        return getString(context,key, context.getResources().getString(defResId));
    }

    static public String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /** Same reads as getBoolean/getInt/getFloat/getString, under the names other screens call. */
    static public boolean getBoolean2(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    static public int getInt2(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    static public float getFloat2(Context context, String key, float defValue) {
        return getFloat(context, key, defValue);
    }

    static public String getString2(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    /**
     * Matching is exact and case-sensitive. "None" gives 4096, while a null or unrecognised name
     * falls through to 4097, the same id as "Standard". The ids are not contiguous: "CubeIn" gives
     * 4105 but "CubeOut" gives 4112.
     */
    public static int getTransitionId(String name) {
        return "Standard".equals(name) ? 4097 : "Tablet".equals(name) ? 4098 : "ZoomIn".equals(name) ? 4099 : "ZoomOut".equals(name) ? 4100 : "RotateUp".equals(name) ? 4101 : "RotateDown".equals(name) ? 4102 : "CylinderIn".equals(name) ? 4103 : "CylinderOut".equals(name) ? 4104 : "CubeIn".equals(name) ? 4105 : "CubeOut".equals(name) ? 4112 : "Spin".equals(name) ? 4113 : "Flip".equals(name) ? 4114 : "Stack".equals(name) ? 4115 : "Accordian".equals(name) ? 4116 : "TouchWiz".equals(name) ? 4117 : "Wave".equals(name) ? 4118 : "InAndOut".equals(name) ? 4119 : "None".equals(name) ? 4096 : 4097;
    }

    /**
     * Writes go through PrefHelper rather than the editor from getPrefs, passing the same file
     * name that getPrefs opens.
     */
    static public void setBoolean(Context context, String key, boolean value) {
        PrefHelper.getInstance(context).setBoolean("trebuchet_preferences", key, value);
    }

    static public void setFloat(Context context, String key, float value) {
        PrefHelper.getInstance(context).setFloat("trebuchet_preferences", key, value);
    }

    static public void setInt(Context context, String key, int value) {
        PrefHelper.getInstance(context).setInt("trebuchet_preferences", key, value);
    }

    static public void setString(Context context, String key, String value) {
        PrefHelper.getInstance(context).setString("trebuchet_preferences", key, value);
    }

    /**
     * Only the keys listed below are reset, and any other stored key keeps its current value.
     */
    public static void restoreDefaults(final Context context) {
        SharedPreferences.Editor edit = LauncherPrefs.getPrefs(context).edit();
        edit.putBoolean("ui_homescreen_search", context.getResources().getBoolean(R.bool.k));
        edit.putBoolean("ui_homescreen_general_show_icon_labels", context.getResources().getBoolean(R.bool.m));
        edit.putBoolean("ui_homescreen_scrolling_wallpaper_scroll", context.getResources().getBoolean(R.bool.j));
        edit.putString("ui_desktop_folder_style", "android_style");
        edit.putInt("ui_drawer_background", context.getResources().getColor(R.color.h));
        edit.putInt("drawer_scroller_background", Color.parseColor("#1976d2"));
        edit.putInt("ui_drawer_card_transparency", context.getResources().getInteger(R.integer.K));
        edit.putBoolean("pref_desktop_hide_notification_bar", false);
        edit.putBoolean("ui_desktop_lock_desktop", false);
        edit.putBoolean("ui_advanced_restore_default", true);
        edit.putBoolean("pref_key_persistent", true);
        edit.putBoolean("pref_common_lock_hidden_app", false);
        edit.putFloat("ui_desktop_icon_scale", 1.0f);
        edit.putFloat("ui_desktop_text_size", 1.0f);
        edit.putInt("ui_desktop_text_color_dark", ContextCompat.getColor(context, R.color.z));
        edit.putBoolean("ui_desktop_text_shadow", false);
        edit.putBoolean("ui_desktop_text_two_lines", false);
        // On a large screen the row count and the grid layout string come from resources.
        // Otherwise rows are fixed at 4 and the other layout string is used, and columns are 4
        // either way.
        boolean largeScreen = AppFlags.isLargeScreen(context);
        edit.putInt("ui_desktop_grid_row", largeScreen ? context.getResources().getInteger(R.integer.h) : 4);
        edit.putInt("ui_desktop_grid_columns", 4);
        edit.putString("ui_desktop_grid_layout", largeScreen ? context.getResources().getString(R.string.P) : context.getResources().getString(R.string.O));
        edit.putString("ui_theme_screen_orientation", "0");
        edit.putString("ui_drawer_portrait_grid", context.getString(R.string.a0));
        edit.putString("ui_drawer_landscape_grid", context.getString(R.string.Z));
        edit.putString("ui_desktop_searchpage_style", context.getString(R.string.R));
        edit.putBoolean("ui_dock_background_enable", false);
        edit.putInt("ui_dock_background_shape", 2);
        edit.putInt("ui_dock_background_color", ContextCompat.getColor(context, R.color.k));
        edit.putInt("ui_dock_background_alpha", 80);
        edit.putBoolean("ui_dock_navigation_bar_enable", true);
        edit.putBoolean("pref_dock_label", context.getResources().getBoolean(R.bool.default_dock_label));
        // commit() applies every put at once and writes them before returning, blocking the
        // calling thread until the write is done.
        edit.commit();
    }
}
