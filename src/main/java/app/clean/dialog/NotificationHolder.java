/*
 * Static fields that share one notification id and NotificationManager.
 */
package app.clean.dialog;

import android.app.NotificationManager;

public abstract class NotificationHolder {
    public static int notificationId;
    public static NotificationManager notificationManager;
}
