package com.midelor.notify.badge;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.lifecycle.MutableLiveData;

import com.midelor.notify.badge.setting.NotifyPref;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The launcher's notification listener, granted notification access by the user
 * (NotifyPref.isNotificationListenerEnabled). It keeps the apps that have a posted notification;
 * the icons of those chosen in the badge screen show a badge (BubbleTextView.applyBadge).
 */
public class BadgeNotificationListener extends NotificationListenerService {

    /** The keys of the posted notifications, by package. */
    private static final HashMap<String, HashSet<String>> posted = new HashMap<>();

    /** Changes whenever a badge may show or go; the icons observe it. */
    public static final MutableLiveData<Integer> changes = new MutableLiveData<>(0);

    /** Whether the app is chosen in the badge screen and has a posted notification. */
    public static boolean showsBadge(Context context, String packageName) {
        synchronized (posted) {
            if (!posted.containsKey(packageName)) {
                return false;
            }
        }
        return Arrays.asList(NotifyPref.getShowBadgeApps(context).split(";")).contains(packageName);
    }

    /** The icons show or hide their badges again (on the main thread, where the listener is called). */
    public static void badgesChanged() {
        changes.setValue(changes.getValue() + 1);
    }

    @Override
    public void onListenerConnected() {
        synchronized (posted) {
            posted.clear();
            StatusBarNotification[] active = getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    add(sbn);
                }
            }
        }
        badgesChanged();
    }

    @Override
    public void onListenerDisconnected() {
        synchronized (posted) {
            posted.clear();
        }
        badgesChanged();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        synchronized (posted) {
            add(sbn);
        }
        badgesChanged();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        synchronized (posted) {
            HashSet<String> keys = posted.get(sbn.getPackageName());
            if (keys != null && keys.remove(sbn.getKey()) && keys.isEmpty()) {
                posted.remove(sbn.getPackageName());
            }
        }
        badgesChanged();
    }

    private static void add(StatusBarNotification sbn) {
        HashSet<String> keys = posted.get(sbn.getPackageName());
        if (keys == null) {
            keys = new HashSet<>();
            posted.put(sbn.getPackageName(), keys);
        }
        keys.add(sbn.getKey());
    }
}
