package com.velmero.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.velmero.launcher.AppFlags;
import com.velmero.launcher.R;
import com.midelor.prefs.PrefHelper;

/**
 * Static helpers over the "trebuchet_preferences" file. Reads go straight to SharedPreferences and
 * writes go through PrefHelper, so both must keep using the same file name.
 */
public abstract class LauncherPrefs {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The default comes from the resource id, and the resource is read even when the key is
     * already stored.
     */
    static public boolean getBooleanRes(Context context, String str, int i) {
        return getBoolean(context,str, context.getResources().getBoolean(i));
    }

    static public boolean getBoolean(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    static public float getFloat(Context context, String str, float f) {
        return getPrefs(context).getFloat(str, f);
    }

    static public int getIntRes(Context context, String str, int i) {
        return getInt(context,str, context.getResources().getInteger(i));
    }

    static public int getInt(Context context, String str, int i) {
        return getPrefs(context).getInt(str, i);
    }

    static public long getLong(Context context, String str, long j) {
        return getPrefs(context).getLong(str, j);
    }

    static public String getStringRes(Context context, String str, int i) {
        return getString(context,str, context.getResources().getString(i));
    }

    static public String getString(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    /** Same reads as getBoolean/getInt/getFloat/getString, under the names other screens call. */
    static public boolean getBoolean2(Context context, String str, boolean z) {
        return getBoolean(context, str, z);
    }

    static public int getInt2(Context context, String str, int i) {
        return getInt(context, str, i);
    }

    static public float getFloat2(Context context, String str, float f) {
        return getFloat(context, str, f);
    }

    static public String getString2(Context context, String str, String str2) {
        return getString(context, str, str2);
    }

    /**
     * Null or unknown names fall back to 4097, the same id as "Standard". "None" is the only name
     * that yields 4096.
     */
    public static int getTransitionId(String str) {
        return "Standard".equals(str) ? 4097 : "Tablet".equals(str) ? 4098 : "ZoomIn".equals(str) ? 4099 : "ZoomOut".equals(str) ? 4100 : "RotateUp".equals(str) ? 4101 : "RotateDown".equals(str) ? 4102 : "CylinderIn".equals(str) ? 4103 : "CylinderOut".equals(str) ? 4104 : "CubeIn".equals(str) ? 4105 : "CubeOut".equals(str) ? 4112 : "Spin".equals(str) ? 4113 : "Flip".equals(str) ? 4114 : "Stack".equals(str) ? 4115 : "Accordian".equals(str) ? 4116 : "TouchWiz".equals(str) ? 4117 : "Wave".equals(str) ? 4118 : "InAndOut".equals(str) ? 4119 : "None".equals(str) ? 4096 : 4097;
    }

    static public void setBoolean(Context context, String str, boolean z) {
        PrefHelper.getInstance(context).setBoolean("trebuchet_preferences", str, z);
    }

    static public void setFloat(Context context, String str, float f) {
        PrefHelper.getInstance(context).setFloat("trebuchet_preferences", str, f);
    }

    static public void setInt(Context context, String str, int i) {
        PrefHelper.getInstance(context).setInt("trebuchet_preferences", str, i);
    }

    static public void setString(Context context, String str, String str2) {
        PrefHelper.getInstance(context).setString("trebuchet_preferences", str, str2);
    }

    /**
     * Rewrites only the keys listed here in one editor, and keys not listed keep their values.
     * commit() writes synchronously, so the values are on disk when this returns.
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
        boolean largeScreen = AppFlags.isLargeScreen(context);
        // Large screens take the row count from a resource. Other screens use 4 rows, and columns
        // are 4 either way.
        edit.putInt("ui_desktop_grid_row", largeScreen ? context.getResources().getInteger(R.integer.h) : 4);
        edit.putInt("ui_desktop_grid_columns", 4);
        // The layout string must stay in line with the row choice above, so it also depends on
        // largeScreen.
        edit.putString("ui_desktop_grid_layout", largeScreen ? context.getResources().getString(R.string.P) : context.getResources().getString(R.string.O));
        // Stored as a string, unlike the numeric grid keys.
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
        edit.commit();
    }
}
