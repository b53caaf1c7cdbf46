package com.midelor.notify.badge.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.ShortcutInfo;
import com.midelor.compat.LauncherAppsCompat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreStandIn;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.prime.PrimeActivityShow;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Notification badges: the launcher's apps are listed under the access switch, and an app's
 * switch adds it to the apps that show a badge once notification access is granted.
 */
@RunWith(RobolectricTestRunner.class)
// The launcher's icon cache reads icons through an ALPHA_8 bitmap, which needs native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationBadgeTest {

    private static void layOut(android.app.Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private static View rowOf(RecyclerView list, String packageName) {
        NotificationBadgeAdapter adapter = (NotificationBadgeAdapter) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            if (adapter.getShortcutAt(position) != null
                    && packageName.equals(adapter.getShortcutAt(position).componentName.getPackageName())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + packageName);
    }

    /**
     * The launcher hands its apps on through a static list and keeps one launcher service for the
     * process; the next test starts without either.
     */
    @After
    public void tearDown() {
        synchronized (ShortcutInfo.allShortcuts) {
            ShortcutInfo.allShortcuts.clear();
        }
        ReflectionHelpers.setStaticField(LauncherAppsCompat.class, "instance", null);
        PlayStoreStandIn.clear();
    }

    private ActivityController<SettingsActivity> settings;

    /**
     * The badge screen as a buyer opens it: Settings, which show the prime screen by themselves at
     * first (it finds the test's purchase), then their premium badges entry.
     */
    private ActivityController<NotificationBadgeActivity> openBadges(ActivityController<Launcher> home) {
        PlayStoreStandIn.own(BillingClient.ProductType.INAPP, "p9_launcher_prime_key_remove_ad");
        settings = Views.openSettings(home);
        Views.back(Views.open(settings, PrimeActivityShow.class), settings);
        // The settings were made anew for the premium user.
        shadowOf(Looper.getMainLooper()).idle();
        ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT"))
                .findPreference("pref_counter").performClick();
        return Views.open(settings, NotificationBadgeActivity.class);
    }

    @Test
    public void badgeAppsAreChosenOnceNotificationAccessIsGranted() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        HostApps.install(context, new ComponentName("com.google.android.gm", "com.google.android.gm.Main"), "Mail", "#D93025");
        ActivityController<NotificationBadgeActivity> controller = openBadges(Views.home());
        NotificationBadgeActivity activity = controller.get();
        layOut(activity);
        RecyclerView list = activity.findViewById(com.midelor.notify.badge.R.id.z);
        NotificationBadgeAdapter adapter = (NotificationBadgeAdapter) list.getAdapter();
        String calculator = HostApps.component(0).getPackageName();

        // The access switch, the recommended mail app, then every other app of the launcher.
        assertEquals(NotificationBadgeAdapter.TYPE_MASTER, adapter.getItemViewType(0));
        assertEquals("com.google.android.gm", adapter.getShortcutAt(2).componentName.getPackageName());
        assertEquals(HostApps.APPS.length + 4, adapter.getItemCount());

        // Without notification access an app's switch does nothing; the access row opens the
        // system screen that grants it.
        rowOf(list, calculator).performClick();
        assertEquals("", NotifyPref.getShowBadgeApps(context));
        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/com.example.BadgeListener");
        controller.pause().resume();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(activity);
        assertTrue(((Switch) list.getChildAt(0).findViewById(com.midelor.notify.badge.R.id.notify_badge_switch)).isChecked());

        rowOf(list, calculator).performClick();
        assertEquals(calculator + ";", NotifyPref.getShowBadgeApps(context));
        rowOf(list, calculator).performClick();
        assertFalse(NotifyPref.getShowBadgeApps(context).contains(calculator));
    }

    /** Whether the icon's picture shows the badge, the red dot at its top-right corner. */
    private static boolean badged(TextView icon) {
        Drawable picture = icon.getCompoundDrawables()[1];
        Rect bounds = picture.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(bounds.right, bounds.bottom, Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        int half = Math.round(17 * icon.getResources().getDisplayMetrics().density) / 2;
        return bitmap.getPixel(bounds.right - 1 - half, bounds.top + half) == 0xFFE53935;
    }

    private static TextView homeIcon(Launcher launcher, String title) {
        TextView icon = Views.homeIcon(launcher.getWorkspace(), title);
        return icon != null ? icon : Views.homeIcon(launcher.getHotseat(), title);
    }

    private static TextView drawerIcon(Launcher launcher, String title) {
        Views.layOut(launcher);
        return Views.homeIcon(launcher.getAppsView().findViewById(com.midelor.R.id.i), title);
    }

    /** The app posts a notification; returns what the system hands the listeners for it. */
    private static StatusBarNotification post(Context context, String packageName, int id) throws Exception {
        Context app = context.createPackageContext(packageName, 0);
        Notification notification = new Notification.Builder(app, "messages")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("New message").build();
        app.getSystemService(NotificationManager.class).notify(id, notification);
        return new StatusBarNotification(packageName, packageName, id, null, Process.myUid(), Process.myPid(),
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void chosenAppsShowABadgeOnHomeAndDrawerIconsWhileTheyHaveANotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        String camera = HostApps.component(1).getPackageName();
        String clock = HostApps.component(2).getPackageName();

        // The system's access screen lists the launcher's listener; the user grants it access.
        ServiceInfo listener = context.getPackageManager().queryIntentServices(new Intent(
                NotificationListenerService.SERVICE_INTERFACE).setPackage(context.getPackageName()), 0).get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listener.permission);
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(listener.packageName, listener.name).flattenToString());

        // Camera is chosen in the badge screen; Clock is not.
        ActivityController<NotificationBadgeActivity> badges = openBadges(home);
        layOut(badges.get());
        rowOf(badges.get().findViewById(com.midelor.notify.badge.R.id.z), camera).performClick();
        Views.back(badges, settings);
        Views.back(settings, home);

        // The system binds the listener, then hands it what Camera and Clock post.
        NotificationListenerService service = Robolectric.buildService(Class.forName(listener.name)
                .asSubclass(NotificationListenerService.class)).create().bind().get();
        service.onListenerConnected();
        StatusBarNotification cameraMessage = post(context, camera, 1);
        service.onNotificationPosted(cameraMessage);
        service.onNotificationPosted(post(context, clock, 2));
        Views.homeIcon(launcher, "Apps").performClick();
        assertTrue(badged(homeIcon(launcher, "Camera")));
        assertTrue(badged(drawerIcon(launcher, "Camera")));
        assertFalse(badged(homeIcon(launcher, "Clock")));
        assertFalse(badged(drawerIcon(launcher, "Clock")));

        // Camera cancels its notification: its badge goes.
        context.createPackageContext(camera, 0).getSystemService(NotificationManager.class).cancel(1);
        service.onNotificationRemoved(cameraMessage);
        assertFalse(badged(drawerIcon(launcher, "Camera")));
        assertFalse(badged(homeIcon(launcher, "Camera")));
    }
}
