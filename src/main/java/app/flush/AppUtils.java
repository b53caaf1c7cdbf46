package app.flush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;

/**
 * Restarting the launcher after settings that are read only at start-up changed, and the theme
 * change notice the widgets listen for.
 */
public final class AppUtils {
    /** Package-local broadcast that widgets listen for to redraw in the new theme. */
    public static final String ACTION_THEME_CHANGE = "theme_change";
    /** Delay between the end of this process and the home screen's new start. */
    private static final long RESTART_DELAY_MS = 300;

    private AppUtils() {
    }

    /** Whether the screen is on (the device is interactive). */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** The intent that starts this app's home screen in a fresh task. */
    public static Intent homeIntent(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setPackage(context.getPackageName());
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return home;
    }

    /**
     * Schedules the home screen to start again, then ends this process, so everything the launcher
     * reads once at start-up is read again.
     */
    public static void restartProcess(Context context) {
        Context app = context.getApplicationContext();
        PendingIntent relaunch = PendingIntent.getActivity(app, 0, homeIntent(app),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESTART_DELAY_MS, relaunch);
        }
        Process.killProcess(Process.myPid());
    }

    public static void restartLauncher(Context context) {
        restartProcess(context);
    }

    /** Closes the screen that applied the change, then restarts. */
    public static void restart(Activity activity) {
        activity.finish();
        restartProcess(activity);
    }

    public static void notifyThemeChanged(Context context) {
        Intent intent = new Intent(ACTION_THEME_CHANGE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
