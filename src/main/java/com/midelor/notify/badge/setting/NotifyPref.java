package com.midelor.notify.badge.setting;

import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.midelor.notify.badge.BadgeNotificationListener;

/**
 * Badge settings: whether this app may read notifications (the counts come from a notification
 * listener) and which apps show a count. They live in the default preferences, the file that
 * LauncherSettings writes them to.
 */
public final class NotifyPref {
    public static final String KEY_SHOW_BADGE_APPS = "pref_show_badge_app";
    public static final String KEY_UNREAD_GMAIL = "pref_more_unread_gmail_count";

    private NotifyPref() {
    }

    /** True when one of this package's notification listeners is granted access. */
    public static boolean isNotificationListenerEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String name : flat.split(":")) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            if (cn != null && TextUtils.equals(context.getPackageName(), cn.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Badges show once the listener is granted. */
    public static boolean isNotifyEnabled(Context context) {
        return isNotificationListenerEnabled(context);
    }

    public static boolean isMoreUnreadGmailCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_UNREAD_GMAIL, false);
    }

    /** Stores the ";"-separated package names of the apps that show a badge. */
    public static void setShowBadgeApps(Context context, String packages) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_SHOW_BADGE_APPS, packages).apply();
        BadgeNotificationListener.badgesChanged();
    }

    /** ";"-separated package names of the apps that show a badge, or "" when none is chosen. */
    public static String getShowBadgeApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SHOW_BADGE_APPS, "");
    }
}
