/*
 * Static accessors for the launcher's saved settings. Each getter reads one key, mostly from the
 * default SharedPreferences and for fonts, folder preview and dock labels through LauncherPrefs,
 * and returns a hard-coded or resource default when the key is absent. The setters write through
 * PrefHelper under the name PrefHelper.getPrefsName returns. Numeric choices such as gesture
 * actions, dock icon count and drawer icon position are stored as text and read back with
 * Integer.parseInt, so writers must store decimal strings. Changing the hidden-app or
 * private-folder list also passes the combined list to LauncherModel, and resetAllPreferences
 * rewrites drawer, theme, lock, gesture and icon values before resetting the provider database.
 */
package com.velmero.launcher.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.FolderIcon;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherApplication;
import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.LauncherProvider;
import com.velmero.launcher.R;
import com.midelor.notify.badge.setting.NotifyPref;
import com.midelor.prefs.PrefHelper;
import com.midelor.theme.ThemeUtil;

/**
 * Has only static members and is abstract, so it cannot be instantiated directly; every method
 * takes a Context to reach the preference stores.
 */
public abstract class LauncherSettings {
    private static final int[] gridSizeDefaults = {4, 4};


    /**
     * Reads the current count through getOpenLauncherCount, adds one and writes the result back as
     * a long, so a stored 41 becomes 42. The addition is done in int, so at Integer.MAX_VALUE it
     * wraps to Integer.MIN_VALUE before being widened and stored.
     */
    public static void incrementOpenLauncherCount(Context context) {
        PrefHelper.getInstance(context).setLong(PrefHelper.getPrefsName(context), "open_launcher_count", getOpenLauncherCount(context) + 1);
    }

    /**
     * The count is stored as a long but narrowed to int here. A missing key reads as 0.
     */
    public static int getOpenLauncherCount(Context context) {
        return (int) PreferenceManager.getDefaultSharedPreferences(context).getLong("open_launcher_count", 0L);
    }



    /**
     * Reports true while the key is absent from the default preferences, so an untouched install
     * starts in the first-time state.
     */
    public static boolean isFirstEnablePermission(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_enable_permission", true);
    }

    public static void setFirstEnablePermission(Context context, boolean enable) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), "pref_first_enable_permission", enable);
    }

    /**
     * Like isFirstEnablePermission, this defaults to true when the key has never been stored.
     */
    public static boolean isFirstRequestPermission(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_request_permission", true);
    }

    public static void setFirstRequestPermission(Context context, boolean enable) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), "pref_first_request_permission", enable);
    }

    /**
     * Returns -1 when no column count is stored, so an unset value can be told apart from any real
     * grid size; the row getter below uses the same sentinel.
     */
    public static final int getDesktopGridColSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_cloumn_size", -1);
    }

    public static final int getDesktopGridRowSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_row_size", -1);
    }

    /**
     * Key names for the preference stores. The getters, the setters and resetAllPreferences all
     * use these constants, so reads and writes refer to identical key strings.
     */
    public static final String dock_icons = "pref_dock_icons";
    public static final String pref_drawer_grid_cloumn_size = "pref_drawer_grid_cloumn_size";
    public static final String pref_drawer_grid_row_size = "pref_drawer_grid_row_size";
    public static final String WidgetSection = "pref_desktop_widget_padding";
    public static final String hide_shadow = "pref_desktop_hide_shadow";
    public static final String icon_label_color = "pref_desktop_icon_label_color";
    public static final String pref_drawer_landscape_grid_cloumn_size = "pref_drawer_landscape_grid_cloumn_size";
    public static final String pref_drawer_landscape_grid_row_size = "pref_drawer_landscape_grid_row_size";
    public static final String icon_scale = "pref_drawer_text_size";
    public static final String pref_dock_label = "pref_dock_label";
    public static final String pref_dock_icon_size = "pref_dock_icon_size";
    public static final String Swipe_Down = "pref_guesture_swipe_down";
    public static final String Swipe_Up = "pref_guesture_swipe_up";
    public static final String Pinch_in = "pref_guesture_pinch_in";
    public static final String Pinch_out = "pref_guesture_pinch_out";
    public static final String Desktop_double_tap = "pref_guesture_desktop_double_tap";
    public static final String Two_Finger_Down = "pref_guesture_two_fingers_down";
    public static final String Two_Finger_Up = "pref_guesture_two_fingers_up";
    public static final String Two_Finger_RotateCCW = "pref_guesture_two_fingers_rotate_ccw";
    public static final String Two_Finger_RotateCW = "pref_guesture_two_fingers_rotate_cw";
    public static final String Long_press_menu_button = "pref_guesture_long_press_menu_button";
    public static final String pref_hide_apps = "pref_hide_apps";
    public static final String pref_desktop_hide_notification_bar = "pref_desktop_hide_notification_bar";
    public static final String pref_fingerprint_enable = "pref_fingerprint_enable";
    public static final String pref_show_try_again_dialog_numbers = "pref_show_try_again_dialog_numbers";
    public static final String pref_common_change_unlock_pattern = "pref_common_change_unlock_pattern";
    public static final String pref_common_enable_app_lock = "pref_common_enable_app_lock";
    public static final String pref_common_select_application = "pref_common_select_application";
    public static final String pref_desktop_enable_side_bar = "pref_desktop_enable_side_bar";
    public static final String pref_icon_scale = "pref_icon_scale";
    /**
     * Private keys: code outside this class reaches the missed-call, Gmail and SMS flags and the
     * missed-call action string only through the methods defined here.
     */
    private static final String pref_more_missed_call_count = "pref_more_missed_call_count";
    private static final String pref_more_unread_gmail_count = "pref_more_unread_gmail_count";
    private static final String pref_more_unread_sms_count = "pref_more_unread_sms_count";
    private static final String pref_more_missed_call_count_string = "pref_more_missed_call_count_string";
    public static final String pref_more_unread_sms_count_string = "pref_more_unread_sms_count_string";
    public static final String pref_more_unread_gmail_count_string = "pref_more_unread_gmail_count_string";
    public static final String pref_show_badge_app = "pref_show_badge_app";
    public static final String pref_wallpaper_id = "pref_wallpaper_id";
    public static final String pref_guesture_swipe_down_string = "pref_guesture_swipe_down_string";
    public static final String pref_guesture_swipe_up_string = "pref_guesture_swipe_up_string";
    public static final String pref_guesture_pinch_in_string = "pref_guesture_pinch_in_string";
    public static final String pref_guesture_pinch_out_string = "pref_guesture_pinch_out_string";
    public static final String pref_guesture_desktop_double_tap_string = "pref_guesture_desktop_double_tap_string";
    public static final String pref_guesture_long_press_menu_button_string = "pref_guesture_long_press_menu_button_string";
    public static final String pref_guesture_two_fingers_up_string = "pref_guesture_two_fingers_up_string";
    public static final String pref_guesture_two_fingers_down_string = "pref_guesture_two_fingers_down_string";
    public static final String pref_guesture_two_fingers_rotate_ccw_string = "pref_guesture_two_fingers_rotate_ccw_string";
    public static final String pref_guesture_two_fingers_rotate_cw_string = "pref_guesture_two_fingers_rotate_cw_string";
    public static final String pref_desktop_icon_scale = "pref_desktop_icon_scale";
    public static final String pref_desktop_lock_desktop = "pref_desktop_lock_desktop";
    public static final String pref_common_lock_hidden_app = "pref_common_lock_hidden_app";
    public static final String pref_common_enable_private_folder = "pref_common_enable_private_folder";
    public static final String pref_common_enable_private_folder_apps = "pref_common_enable_private_folder_apps";
    public static final String pref_app_drawer_icon_position = "pref_app_drawer_icon_position";
    public static final String pref_key_folder_preview_style = "pref_key_folder_preview_style";
    public static final String pref_key_folder_preview_background = "pref_key_folder_preview_background";
    /**
     * Null default for the gesture action strings, so getActionString returns null for a gesture
     * key that has never been stored.
     */
    private static final String noValue = null;
    /**
     * Not final. It is computed once, when the class is initialized, from
     * LauncherApplication.storagePath at that moment; the trailing slash lets file names be
     * appended directly.
     */
    public static String themePlayDir = LauncherApplication.storagePath + "/.ThemePlay/";
    public static final String pref_theme_package_name = "pref_theme_package_name";
    public static final String pref_theme_all_icon_font = "pref_theme_all_icon_font";
    public static final String pref_theme_select_font = "pref_theme_select_font";
    public static final String pref_theme_enable_font_shadows = "pref_theme_enable_font_shadows";
    /**
     * These four keys hold fallback drawer sizes, read by the drawer size getters when the primary
     * size key is absent.
     */
    public static final String pref_drawer_grid_cloumn_sizepref_default_size = "pref_drawer_grid_cloumn_sizepref_default_size";
    public static final String pref_drawer_grid_row_sizepref_default_size = "pref_drawer_grid_row_sizepref_default_size";
    public static final String pref_drawer_landscape_grid_cloumn_sizepref_default_size = "pref_drawer_landscape_grid_cloumn_sizepref_default_size";
    public static final String pref_drawer_landscape_grid_row_sizepref_default_size = "pref_drawer_landscape_grid_row_sizepref_default_size";
    public static final String pref_folder_make_cover_key = "pref_folder_make_cover_key";
    private static final String pref_already_apps_classify = "pref_already_apps_classify";


    /**
     * The value is stored as text. The default is the resource integer default_dock_icons turned
     * into text, so the stored path and the default path go through the same parse. Any exception
     * goes to the catch, such as NumberFormatException for a stored "x" or ClassCastException when
     * the key holds a non-string. For example, a stored "6" yields 6, while a stored "x" yields
     * the resource count.
     */
    public static final int getDockIconCount(Context context) {
        try {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(dock_icons, "" + context.getResources().getInteger(R.integer.default_dock_icons)));
        } catch (Exception e) {
            // Converting the resource int to text and back only returns the resource value itself,
            // so this fallback does not hit the parse failure that sent control here.
            return Integer.parseInt("" + context.getResources().getInteger(R.integer.default_dock_icons));
        }
    }

    /**
     * Stored as decimal text because getDockIconCount reads a String and parses it; for example, 5
     * is stored as "5".
     */
    public static void setDockIconPref(Context context, int value) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), dock_icons, "" + value);
    }

    /**
     * Reads through LauncherPrefs rather than the default preferences, and falls back to the
     * resource boolean default_dock_label.
     */
    public static final boolean isDockLabelEnabled(Context context) {
        return LauncherPrefs.getPrefs(context).getBoolean(pref_dock_label, context.getResources().getBoolean(R.bool.default_dock_label));
    }


    /**
     * An unset key reads as 1.0f, the same fallback used by the desktop and general icon scale
     * getters.
     */
    public static final float getDockIconSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(pref_dock_icon_size, 1.0f);
    }

    public static final float getDesktopIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(pref_desktop_icon_scale, 1.0f);
    }

    /**
     * Stored as a float so that getIconScale can read it with getFloat. A value of another type
     * under this key would make that getFloat throw ClassCastException.
     */
    public static final void setIconScale(Context context, float scale) {
        PrefHelper.getInstance(context).setFloat(PrefHelper.getPrefsName(context), pref_icon_scale, scale);
    }

    public static final float getIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(pref_icon_scale, 1.0f);
    }

    /**
     * Ignores the context and always returns 1.0f, matching the value the scale getters return
     * when their key is absent.
     */
    public static final float getDefaultScale(Context context) {
        return 1.0f;
    }

    /**
     * Uses a two-level fallback: the landscape column key first, then the stored value of its
     * pref_default_size companion key, then 0 from getIntPreference. With neither key set the
     * result is 0; with only the companion key set to 5, the result is 5.
     */
    public static final int getDrawerLandscapeColumnSizePref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(pref_drawer_landscape_grid_cloumn_size, getIntPreference(context, pref_drawer_landscape_grid_cloumn_sizepref_default_size));
    }

    /**
     * The same two-level fallback as the landscape column getter, applied to the landscape row
     * count.
     */
    public static final int getDrawerLandscapeRowSizePref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(pref_drawer_landscape_grid_row_size, getIntPreference(context, pref_drawer_landscape_grid_row_sizepref_default_size));
    }

    /**
     * The same two-level fallback, applied to the portrait column count through its own companion
     * key.
     */
    public static final int getDrawerColumnSizePref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(pref_drawer_grid_cloumn_size, getIntPreference(context, pref_drawer_grid_cloumn_sizepref_default_size));
    }

    /**
     * The same two-level fallback, applied to the portrait row count.
     */
    public static final int getDrawerRowSizePref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(pref_drawer_grid_row_size, getIntPreference(context, pref_drawer_grid_row_sizepref_default_size));
    }

    /**
     * Returns 0 for an absent key, which becomes the final fallback for the four drawer size
     * getters above. A key holding a non-int value makes getInt throw ClassCastException.
     */
    public static final int getIntPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * The counter flags read as false until something stores true under their private keys.
     */
    public static final boolean isMissedCallCountEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_more_missed_call_count, false);
    }

    public static void setMissedCallCountEnabled(Context context, boolean enable) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), pref_more_missed_call_count, enable);
    }

    public static final boolean isUnreadSmsCountEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_more_unread_sms_count, false);
    }

    public static void setUnreadSmsCountEnabled(Context context, boolean enable) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), pref_more_unread_sms_count, enable);
    }

    public static void setUnreadGmailCountEnabled(Context context, boolean enable) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), pref_more_unread_gmail_count, enable);
    }
    /**
     * The key must be non-null, because key.equals is called before any match is tried. Each
     * branch reads the key it has just matched, so the chain only decides which default applies.
     */
    public static final String getActionString(Context context, String key) {

        if (key.equals(pref_more_missed_call_count_string)) {
            // The missed-call, SMS and Gmail keys default to a semicolon-terminated pair of
            // package and class names, so an unset counter still yields a component string.
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_more_missed_call_count_string, "com.android.contacts;com.android.contacts.activities.DialtactsActivity;");
        } else if (key.equals(pref_more_unread_sms_count_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_more_unread_sms_count_string, "com.android.mms;com.android.mms.ui.ConversationList;");
       } else if (key.equals(pref_more_unread_gmail_count_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_more_unread_gmail_count_string, "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        } else if (key.equals(pref_guesture_swipe_down_string)) {
            // The ten gesture keys default to noValue, so an unset gesture yields null.
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_swipe_down_string, noValue);
        } else if (key.equals(pref_guesture_swipe_up_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_swipe_up_string, noValue);
        } else if (key.equals(pref_guesture_pinch_in_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_pinch_in_string, noValue);
        } else if (key.equals(pref_guesture_pinch_out_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_pinch_out_string, noValue);
        } else if (key.equals(pref_guesture_desktop_double_tap_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_desktop_double_tap_string, noValue);
        } else if (key.equals(pref_guesture_long_press_menu_button_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_long_press_menu_button_string, noValue);
        } else if (key.equals(pref_guesture_two_fingers_up_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_two_fingers_up_string, noValue);
        } else if (key.equals(pref_guesture_two_fingers_down_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_two_fingers_down_string, noValue);
        } else if (key.equals(pref_guesture_two_fingers_rotate_ccw_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_two_fingers_rotate_ccw_string, noValue);
        } else if (key.equals(pref_guesture_two_fingers_rotate_cw_string)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_guesture_two_fingers_rotate_cw_string, noValue);
        }
        // A key outside the thirteen matched above falls through to null, the same result as an
        // unset gesture key, so a caller cannot tell the two cases apart.
        return null;
    }

    /**
     * The argument order is value, then key. Only the thirteen keys that getActionString matches
     * are written; any other key is skipped without error, and a null key throws
     * NullPointerException at the first equals.
     */
    public static final void putGestureString(Context context, String value, String key) {

        // The helper and the preference name are resolved once, before the chain, so whichever
        // branch matches writes to the same store.
        PrefHelper prefHelper = PrefHelper.getInstance(context);
        String prefName = PrefHelper.getPrefsName(context);
        if (key.equals(pref_more_missed_call_count_string)) {
            prefHelper.setString(prefName, pref_more_missed_call_count_string, value);
        } else if (key.equals(pref_more_unread_sms_count_string)) {
            prefHelper.setString(prefName, pref_more_unread_sms_count_string, value);
        } else if (key.equals(pref_more_unread_gmail_count_string)) {
            prefHelper.setString(prefName, pref_more_unread_gmail_count_string, value);
        } else if (key.equals(pref_guesture_swipe_down_string)) {
            prefHelper.setString(prefName, pref_guesture_swipe_down_string, value);
        } else if (key.equals(pref_guesture_swipe_up_string)) {
            prefHelper.setString(prefName, pref_guesture_swipe_up_string, value);
        } else if (key.equals(pref_guesture_pinch_in_string)) {
            prefHelper.setString(prefName, pref_guesture_pinch_in_string, value);
        } else if (key.equals(pref_guesture_pinch_out_string)) {
            prefHelper.setString(prefName, pref_guesture_pinch_out_string, value);
        } else if (key.equals(pref_guesture_desktop_double_tap_string)) {
            prefHelper.setString(prefName, pref_guesture_desktop_double_tap_string, value);
        } else if (key.equals(pref_guesture_long_press_menu_button_string)) {
            prefHelper.setString(prefName, pref_guesture_long_press_menu_button_string, value);
        } else if (key.equals(pref_guesture_two_fingers_up_string)) {
            prefHelper.setString(prefName, pref_guesture_two_fingers_up_string, value);
        } else if (key.equals(pref_guesture_two_fingers_down_string)) {
            prefHelper.setString(prefName, pref_guesture_two_fingers_down_string, value);
        } else if (key.equals(pref_guesture_two_fingers_rotate_ccw_string)) {
            prefHelper.setString(prefName, pref_guesture_two_fingers_rotate_ccw_string, value);
        } else if (key.equals(pref_guesture_two_fingers_rotate_cw_string)) {
            prefHelper.setString(prefName, pref_guesture_two_fingers_rotate_cw_string, value);
        }
    }

    /**
     * The answer comes from NotifyPref's Gmail setting alone, not from the counter flags kept in
     * this class.
     */
    public static final boolean isNotificationBadgeEnabled(Context context) {
        boolean isMoreUnreadGmailCount = NotifyPref.isMoreUnreadGmailCount(context);
        return isMoreUnreadGmailCount;
    }

    /** The folder colour picked in the folder settings; unset, the default preview colour. */
    public static final int getFolderBackgroundColor(Context context) {
        // A stored 0 counts as unset, so a colour whose int value is 0 can't be kept: it reads
        // back as FolderIcon.DEFAULT_PREVIEW_COLOR.
        int color = LauncherPrefs.getInt(context, "ui_desktop_folder_bg_color", 0);
        return color != 0 ? color : FolderIcon.DEFAULT_PREVIEW_COLOR;
    }

    public static final String getUnlockPattern(Context context) {
        // Returns an empty string when no pattern has been saved; resetAllPreferences writes that
        // same empty value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_common_change_unlock_pattern, "");
    }

    public static void setUnlockPattern(Context context, String pattern) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pref_common_change_unlock_pattern, pattern);
    }

    public static final boolean isAppLockEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_common_enable_app_lock, false);
    }

    /**
     * Unlike the other on/off settings here, the side bar is reported as on when the key is
     * absent.
     */
    public static final boolean isSideBarEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_desktop_enable_side_bar, true);
    }

    public static final String getSelectedApplication(Context context) {
        // Returns an empty string when no application has been selected, the same value
        // resetAllPreferences stores.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_common_select_application, "");
    }

    public static void setSelectedApplication(Context context, String packageName) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pref_common_select_application, packageName);
    }

    /**
     * The value is stored as text with "0" as its default. A stored non-numeric string throws
     * NumberFormatException to the caller, because nothing here catches it as getDockIconCount
     * does.
     */
    public static final int getWidgetPaddingPref(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(WidgetSection, "0"));
    }

    public static final int getDrawerIconPosition(Context context) {
        // The default is the text "4" when FeatureFlags.alternateDrawerPosition is set and "2"
        // otherwise, and it is parsed just like a stored value.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(pref_app_drawer_icon_position, (FeatureFlags.alternateDrawerPosition ? "4" : "2")));
    }

    /**
     * Stored as decimal text because getDrawerIconPosition parses a String.
     */
    public static void setDrawerIconPositionPref(Context context, int value) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pref_app_drawer_icon_position, "" + value);
    }

    /**
     * Uses the same "<keyPrefix>_shortcut_intent" key that getShortcutIntent reads.
     */
    public static void setShortcutUri(Context context, String keyPrefix, String value) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), keyPrefix + "_shortcut_intent", value);
    }

    public static String getShortcutIntent(Context context, String keyPrefix) {
        // Falls back to the URI of an explicit Intent for the Launcher class, so an unset shortcut
        // still resolves to the launcher itself. For keyPrefix "swipe", the key read is
        // "swipe_shortcut_intent".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(keyPrefix + "_shortcut_intent", new Intent(context, Launcher.class).toURI());
    }

    public static void setBadgeApp(Context context, String value) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pref_show_badge_app, value);
    }

    public static String getNotifyBadgeValue(Context context) {
        return NotifyPref.getShowBadgeApps(context);
    }

    public static int getTryAgainDialogNumbers(Context context) {
        // Defaults to 2 when no count has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(pref_show_try_again_dialog_numbers, 2);
    }

    public static void setTryAgainDialogNumbers(Context context, int value) {
        PrefHelper.getInstance(context).setInt(PrefHelper.getPrefsName(context), pref_show_try_again_dialog_numbers, value);
    }

    public static boolean isFingerprintEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_fingerprint_enable, false);
    }

    public static void setFingerprintEnabled(Context context, boolean value) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), pref_fingerprint_enable, value);
    }

    public static boolean isNotificationBarHidden(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_desktop_hide_notification_bar, false);
    }

    public static void setNotificationBarHidden(Context context, boolean value) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), pref_desktop_hide_notification_bar, value);
    }

    public static String getHiddenApps(Context context) {
        // Returns an empty string when no apps are hidden; setPrivateFolderApps also reads this
        // value when it builds the list it passes to LauncherModel.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_hide_apps, "");
    }

    /**
     * The argument is stored as given. LauncherModel then receives it joined directly to the
     * stored private-folder string, with no separator added, so a hidden list X and a folder list
     * Y arrive as XY.
     */
    public static void setHiddenApps(Context context, String apps) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pref_hide_apps, apps);
        // Update LauncherModel with the new list; the private folder's apps stay out too.
        LauncherModel.refreshHiddenApps(context, apps + getPrivateFolderApps(context));
    }

    public static String getPrivateFolderApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_common_enable_private_folder_apps, "");
    }

    /**
     * Builds the same shape of string as setHiddenApps: the stored hidden list comes first and the
     * new folder list is appended with nothing between them, so both setters pass LauncherModel
     * the hidden list followed by the folder list.
     */
    public static void setPrivateFolderApps(Context context, String apps) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pref_common_enable_private_folder_apps, apps);
        // Update LauncherModel with the new list; the hidden apps stay out too.
        LauncherModel.refreshHiddenApps(context, getHiddenApps(context) + apps);
    }

    /**
     * Returns true if any of the swipe gestures are set.
     */
    public static final boolean hasSwipeGesture(Context context) {
        // A value of 0 means no action is set. With nothing stored, swipe down reads 1 and swipe
        // up reads 4, so this returns true on defaults. A non-numeric stored value propagates
        // NumberFormatException from the getters.
        boolean downSwipeEnabled = getSwipeDownGesture(context) != 0;
        boolean upSwipeEnabled = getSwipeUpGesture(context) != 0;
        return downSwipeEnabled || upSwipeEnabled;
    }

    /**
     * Returns true if any of the pinch gestures are set.
     */
    public static final boolean hasPinchGesture(Context context) {
        // Both pinch getters default to 0, so this stays false until one of them is stored as a
        // non-zero number.
        boolean inPinchEnabled = getPinchInGesture(context) != 0;
        boolean outPinchEnabled = getPinchOutGesture(context) != 0;
        return inPinchEnabled || outPinchEnabled;
    }

    /**
     * Returns true if any of two fingers gestures is set.
     */
    public static final boolean hasTwoFingersGesture(Context context) {
        // Two-finger up defaults to 16, so this returns true when nothing is stored.
        boolean upEnabled = getTwoFingersUpGesture(context) != 0;
        boolean downEnabled = getTwoFingersDownGesture(context) != 0;
        return upEnabled || downEnabled;
    }

    /**
     * Returns true if any of two fingers rotation gestures is set.
     */
    public static final boolean hasRotateGesture(Context context) {
        // Both rotation getters default to 0, so this is false until one of them is set.
        boolean rotateCcw = getTwoFingersRotateCcwGesture(context) != 0;
        boolean rotateCw = getTwoFingersRotateCwGesture(context) != 0;
        return rotateCcw || rotateCw;
    }

    public static final int getSwipeDownGesture(Context context) {
        // Stored as text with "1" as the default. A non-numeric stored value throws
        // NumberFormatException to the caller.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Swipe_Down, "1"));
    }

    /** The stored action string of a gesture or counter key; same as getActionString. */
    public static String getStringPref(Context context, String key) {
        return getActionString(context, key);
    }

    /** Stores a gesture's action number (as text) under its key. */
    public static void setGestureActionValue(Context context, String key, String value) {
        // Goes through setPreference, so the value is written under the key as given, with no
        // check that the key is a gesture key or that the value is numeric. The gesture getters
        // later parse it with Integer.parseInt.
        setPreference(context, key, value);
    }

    /**
     * The get...Action methods only call the matching get...Gesture reader, so they share its
     * default and its parsing behaviour.
     */
    public static int getSwipeDownAction(Context context) {
        return getSwipeDownGesture(context);
    }

    public static int getSwipeUpAction(Context context) {
        return getSwipeUpGesture(context);
    }

    public static int getPinchInAction(Context context) {
        return getPinchInGesture(context);
    }

    public static int getPinchOutAction(Context context) {
        return getPinchOutGesture(context);
    }

    public static int getTwoFingersUpAction(Context context) {
        return getTwoFingersUpGesture(context);
    }

    public static int getTwoFingersDownAction(Context context) {
        return getTwoFingersDownGesture(context);
    }

    public static int getRotateCcwAction(Context context) {
        return getTwoFingersRotateCcwGesture(context);
    }

    public static int getRotateCwAction(Context context) {
        return getTwoFingersRotateCwGesture(context);
    }

    /**
     * A generic string write under any key; setStringPreference performs the identical write.
     */
    public static void setPreference(Context context, String pre, String value) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), pre, value);
    }

    public static final int getSwipeUpGesture(Context context) {
        // Defaults to "4", which is why hasSwipeGesture is true with nothing stored.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Swipe_Up, "4"));
    }

    public static final int getPinchInGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Pinch_in, "0"));
    }

    public static final int getPinchOutGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Pinch_out, "0"));
    }

    /**
     * Double tap and long press on the menu button both default to 0, and no has...Gesture method
     * checks them.
     */
    public static final int getDoubleTapGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Desktop_double_tap, "0"));
    }

    public static final int getTwoFingersDownGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Two_Finger_Down, "0"));
    }

    public static final int getTwoFingersUpGesture(Context context) {
        // Defaults to "16"; this is the only two-finger reader with a non-zero default.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Two_Finger_Up, "16"));
    }

    public static final int getTwoFingersRotateCcwGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Two_Finger_RotateCCW, "0"));
    }

    public static final int getTwoFingersRotateCwGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Two_Finger_RotateCW, "0"));
    }

    public static final int getLongPressMenuGesture(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(Long_press_menu_button, "0"));
    }

    public static void setStringPreference(Context context, String key, String value) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), key, value);
    }

    public static String getThemePackageName(Context context) {
        // Returns a fixed package literal when nothing is stored; resetAllPreferences finishes by
        // applying the same literal through ThemeUtil.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_theme_package_name, "com.velmero.launcherandroidL");
    }

    public static int getAllIconFontIndex(Context context) {
        // The index is kept as text in LauncherPrefs and parsed, so an unset key gives 0.
        return Integer.parseInt(LauncherPrefs.getString(context, pref_theme_all_icon_font, "0"));
    }

    public static void setAllIconFont(Context context, String value) {
        LauncherPrefs.setString(context, pref_theme_all_icon_font, value);
    }

    public static String getSelectFont(Context context) {
        // The default is a semicolon-separated string of five fields, returned as is;
        // setSelectFont writes the same key.
        return LauncherPrefs.getString(context, pref_theme_select_font, "DEFAULT;NORMAL;system;null;null;");
    }

    public static boolean isFontShadowEnabled(Context context) {
        return LauncherPrefs.getBoolean(context, pref_theme_enable_font_shadows, false);
    }

    public static void setFontShadowEnabled(Context context, boolean value) {
        LauncherPrefs.setBoolean(context, pref_theme_enable_font_shadows, value);
    }

    public static void setSelectFont(Context context, String value) {
        LauncherPrefs.setString(context, pref_theme_select_font, value);
    }

    /**
     * Maps the stored style name to an index; for example, "grid2x3" gives 3. Each comparison puts
     * the literal first, so a null style does not throw and, like any unknown name, yields 0, the
     * same as "stack".
     */
    public static final int getFolderPreviewStyleValue(Context context) {
        String previewStyle = getFolderPreviewStyle(context);
        if ("stack".equals(previewStyle)) {
            return 0;
        }
        if ("fan".equals(previewStyle)) {
            return 1;
        }
        if ("grid2".equals(previewStyle)) {
            return 2;
        }
        if ("grid2x3".equals(previewStyle)) {
            return 3;
        }
        if ("grid3".equals(previewStyle)) {
            return 4;
        }
        if ("line".equals(previewStyle)) {
            return 5;
        }
        if ("clip".equals(previewStyle)) {
            return 6;
        }
        return 0;
    }

    public static final int getFolderPreviewBackground(Context context) {
        // The value is stored as text, and the resource string default_folder_preview_background
        // is the default. Both are parsed, so the resource must hold a decimal number.
        return Integer.parseInt(LauncherPrefs.getString(context, pref_key_folder_preview_background, context.getResources().getString(R.string.default_folder_preview_background)));
    }

    public static final String getFolderPreviewStyle(Context context) {
        // Returns the style name that getFolderPreviewStyleValue turns into an index, with the
        // resource string default_folder_preview_style as the default.
        return LauncherPrefs.getString(context, pref_key_folder_preview_style, context.getResources().getString(R.string.default_folder_preview_style));
    }

    public static final String getFolderCoverKey(Context context) {
        // Returns an empty string when no cover key has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(pref_folder_make_cover_key, "");
    }

    public static final boolean isAppsClassified(Context context) {
        // Falls back to the resource boolean default_apps_classified when the key has never been
        // written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(pref_already_apps_classify, context.getResources().getBoolean(R.bool.default_apps_classified));
    }

    public static final void setAppsClassified(Context context, boolean value) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context), pref_already_apps_classify, value);
    }

    public static void setWallpaperId(Context context, int id) {
        // The int id is widened to long because getWallpaperId reads it with getLong; storing it
        // as an int would make that getLong throw ClassCastException.
        PrefHelper.getInstance(context).setLong(PrefHelper.getPrefsName(context), pref_wallpaper_id, id);
    }

    public static int getWallpaperId(Context context) {
        // Returns -1 when no wallpaper id is stored, and otherwise narrows the long back to int.
        return (int) PreferenceManager.getDefaultSharedPreferences(context).getLong(pref_wallpaper_id, -1L);
    }

    private static void resetDrawerPreferences(Context context) {
        // Writes to the separate private file "trebuchet_preferences", not to the default
        // preferences that most of this class reads.
        SharedPreferences prefs = context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each drawer value is set explicitly rather than removed, so after a reset these keys
        // exist with exactly these values.
        editor.putBoolean("ui_drawer_show_icon_labels", true);
        editor.putBoolean("ui_drawer_swipe_search", true);
        editor.putBoolean("ui_drawer_recent", true);
        editor.putBoolean("ui_scroller", true);
        editor.putString("ui_drawer_style", "vertical_compact");
        editor.putString("ui_drawer_menu_style", "top_right_menu");
        editor.putString("ui_drawer_color", "#1A000000");

        // commit writes to storage before it returns, and its boolean result is ignored here.
        editor.commit();
    }

    public static void resetAllPreferences(Context context) {
        // Reset the drawer settings first
        resetDrawerPreferences(context);

        // Runs after the drawer file has been rewritten and before the default-preference editor
        // is opened.
        LauncherPrefs.restoreDefaults(context);

        // All default-preference changes below are collected in this one editor and reach storage
        // only at its commit. The ThemeUtil calls in between are not part of this editor.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // An empty pattern and an empty selected application match what getUnlockPattern and
        // getSelectedApplication return when their keys are absent.
        editor.putString(pref_common_change_unlock_pattern, "");
        editor.putString(pref_common_select_application, "");

        // Turns off the app lock, the private folder, hidden-app locking, the desktop lock and the
        // missed-call and SMS counters.
        editor.putBoolean(pref_common_enable_app_lock, false);
        editor.putBoolean(pref_common_enable_private_folder, false);
        editor.putBoolean(pref_common_lock_hidden_app, false);
        editor.putBoolean(pref_desktop_lock_desktop, false);
        editor.putBoolean(pref_more_missed_call_count, false);
        editor.putBoolean(pref_more_unread_sms_count, false);


        // The package name is built from the running app's package plus "androidL". It equals the
        // literal applied below, and the default in getThemePackageName, only when the package is
        // "com.velmero.launcher".
        ThemeUtil.setThemePackageName(context, context.getPackageName() + "androidL");
        // Clears the theme file name between the two package-name writes; the last
        // setThemePackageName call decides which package ends up stored.
        ThemeUtil.setThemeFileName(context, "");
        ThemeUtil.setThemePackageName(context, "com.velmero.launcherandroidL");
        // Gesture actions are written back as decimal strings, the form their getters parse with
        // Integer.parseInt.
        editor.putString(Swipe_Down, "1");
        editor.putString(Swipe_Up, "4");
        editor.putString(Pinch_in, "0");
        editor.putString(Pinch_out, "0");
        editor.putString(Desktop_double_tap, "0");
        editor.putString(Two_Finger_Down, "0");
        editor.putString(Two_Finger_Up, "0");
        editor.putString(Two_Finger_RotateCCW, "0");
        editor.putString(Two_Finger_RotateCW, "0");
        editor.putString(Long_press_menu_button, "0");

        // Resets the desktop scale and the icon_scale key to 1.0f. The label colour is resolved
        // from the resource through ContextCompat for this context.
        editor.putFloat(pref_desktop_icon_scale, 1.0f);
        editor.putFloat(icon_scale, 1.0f);
        editor.putInt(icon_label_color, ContextCompat.getColor(context, R.color.default_icon_label_color));
        editor.putBoolean(hide_shadow, false);

        editor.putBoolean(hide_shadow, false);


        // Only this commit makes the default-preference values above visible in storage; the
        // drawer file, LauncherPrefs and ThemeUtil were written earlier by their own calls.
        editor.commit();

        // The database reset runs last, and any exception it throws is caught and ignored, so the
        // preferences committed above stay reset even if it fails.
        try {
            LauncherProvider.resetDatabase(context, true);
        } catch (Exception e) {

        }
    }
}
