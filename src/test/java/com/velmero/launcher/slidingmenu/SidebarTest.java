/*
 * Runs the home activity under Robolectric and drives its sidebar with synthetic touch swipes
 * across the window. The first test feeds in the host's battery and storage figures, opens the
 * sidebar from the left edge and checks its cards. It then picks a favourite through the app
 * chooser, reopens the sidebar and starts the chosen app. The second test turns the sidebar
 * setting off and checks that the same swipe moves nothing. Because preference writes and card
 * loads run off the main thread, the helpers wait by advancing the main looper between real
 * sleeps. setUp clears three singletons so nothing from an earlier test's application leaks in.
 */
package com.velmero.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.util.AsynHttpRequest;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.prefs.PrefHelper;
import com.midelor.sort.DrawerSortByFavoriteManager;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.settings.LauncherSettings;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.sidebar.LauncherAppsStarts;
import com.welrovan.sidebar.widget.BatteryManagerView;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.welrovan.sidebar.widget.SidebarDateClockContainerView;
import com.welrovan.sidebar.widget.StorageManageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.device.AppLaunchHelper;

/**
 * The sidebar of the home screen (Launcher on slidingmenu.BaseActivity): a swipe in from the left
 * edge opens it; it shows this edition's cards with the host's date, storage and battery, and a
 * favourite app added through the app chooser starts on a tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = LauncherAppsStarts.class)
public class SidebarTest {

    @Before
    public void setUp() {
        // Process-wide singletons: each test's application needs its own.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DrawerSortByFavoriteManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LauncherAppsCompat.class, "instance", null);
    }

    /**
     * Each round advances the main looper by 20 ms and sleeps 10 ms, for at most 1500 rounds:
     * about 15 s of real time and 30 s of looper time. It fails if the condition still does not
     * hold after that.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles about one 16 ms frame before each event, so event times advance as they would for a
     * real finger. All events of one gesture share its down time.
     */
    private static void touch(View target, long down, int action, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** A finger moved across the middle of the view from x1 to x2, a frame a step. */
    private static void swipe(View target, float x1, float x2) {
        // Uses the vertical middle of the view, which needs a laid-out height. Otherwise every
        // event lands at y 0.
        float y = target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(target, down, MotionEvent.ACTION_DOWN, x1, y);
        // Eight equal moves, for example 5 to 900 in steps of 111.875 px. The one-second idle
        // after the up event lets the open or close animation settle.
        for (int i = 1; i <= 8; i++) {
            touch(target, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y);
        }
        touch(target, down, MotionEvent.ACTION_UP, x2, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Measures and lays out the whole window at the display size. Swipe needs the height, and
     * RecyclerView needs a layout before findViewHolderForAdapterPosition returns holders.
     */
    private static void layOut(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Returns the first adapter item of the type, or fails the test with the name of the missing
     * card.
     */
    private static <T> T card(ListAdapter cards, Class<T> type) {
        for (int i = 0; i < cards.getCount(); i++) {
            if (type.isInstance(cards.getItem(i))) {
                return type.cast(cards.getItem(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void swipeFromTheEdgeShowsTheCardsAndAFavouritePickedInTheChooserStarts() throws Exception {
        // The sticky battery broadcast, level 42 of scale 100, is what the battery card later
        // shows as 42%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // 1,000,000 blocks of 4 KiB, a quarter available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 250_000, 250_000);
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        layOut(launcher);
        // Waits until the launcher has created a shortcut for every installed host app before
        // swiping.
        waitFor(() -> ShortcutInfo.allShortcuts.size() >= HostApps.APPS.length);
        SidebarFragment sidebar = (SidebarFragment) launcher.sidebarFragment;
        assertFalse(launcher.getSlidingMenu().isMenuShowing());

        // A finger from the left edge across the home screen.
        View window = launcher.getWindow().getDecorView();
        swipe(window, 5, 900);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        // The sidebar fragment's list adapter is set after it opens, so the test waits for it and
        // then idles a further second.
        waitFor(() -> sidebar.getListAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // CLOCK_SIDEBAR: date and clock, storage, battery, favourite apps, from the host.
        ListAdapter cards = sidebar.getListAdapter();
        assertEquals(4, cards.getCount());
        SidebarDateClockContainerView date = card(cards, SidebarDateClockContainerView.class);
        assertEquals(new SimpleDateFormat(launcher.getString(R.string.sidebar_date_format), Locale.getDefault()).format(new Date()),
                ((TextView) date.findViewById(R.id.sidebar_date)).getText().toString());
        StorageManageView storage = card(cards, StorageManageView.class);
        // 250,000 available blocks of 4096 bytes come to 1,024,000,000 bytes, which the card shows
        // as "1.0 GB".
        assertEquals(launcher.getString(R.string.sidebar_storage_free, "1.0 GB"),
                ((TextView) storage.findViewById(R.id.storage_free)).getText().toString());
        BatteryManagerView battery = card(cards, BatteryManagerView.class);
        assertTrue(((TextView) battery.findViewById(R.id.battery_status)).getText().toString().startsWith("42%"));
        // A tap on the battery card opens the system's battery usage (through the chooser here: the
        // host has no settings app).
        battery.performClick();
        Intent usage = shadowOf(launcher).getNextStartedActivity();
        // The started intent is a chooser, so the action is read from the intent it wraps in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, ((Intent) usage.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // No favourites yet: a cell opens the app chooser, for the sidebar host's result 3002.
        FavoriteAppContainerView favorites = card(cards, FavoriteAppContainerView.class);
        // Laid out again after the sidebar opened, so the favourites RecyclerView has a holder at
        // position 0 to tap.
        layOut(launcher);
        RecyclerView cells = favorites.findViewById(R.id.favorite_app_list);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(3002, picker.requestCode);
        // The chooser runs as its own activity from the recorded intent. visible() attaches its
        // window so its list can lay out holders.
        ActivityController<ChoseAppsActivity> chooser = Robolectric.buildActivity(ChoseAppsActivity.class, picker.intent).setup().visible();
        RecyclerView apps = chooser.get().findViewById(R.id.select_apps_list);
        // Position 1 in the chooser list is host app 1, which the result must carry as its first
        // key.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        chooser.get().findViewById(R.id.select_apps_confirm).performClick();
        Intent result = shadowOf(chooser.get()).getResultIntent();
        ArrayList<ComponentKey> chosen = result.getParcelableArrayListExtra("intent_key_apps");
        assertEquals(HostApps.component(1), chosen.get(0).componentName);
        // Hands the chooser's result back to the launcher as if the chooser had returned it under
        // the recorded request.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Saved (the preference is written on its own thread) and the card's loads so far done.
        waitFor(() -> !AppLaunchHelper.getSideBarFavoriteAppPkg(launcher).isEmpty());
        // Reads the static executor used by AsynHttpRequest and waits until it has no active
        // tasks, so the reopen below does not race with loads still running.
        ThreadPoolExecutor background = ReflectionHelpers.getStaticField(AsynHttpRequest.class, "executor");
        waitFor(() -> background.getActiveCount() == 0);

        // Closed and opened again (the card reloads on each open), the sidebar lists the chosen
        // app (Camera) first; a tap starts it.
        swipe(window, 900, 100);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        swipe(window, 5, 900);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        waitFor(() -> {
            // Reads the favourites list from the card's adapter by reflection. The tap must wait
            // until the chosen app is the first entry.
            List<LauncherActivityInfoCompat> shown = ReflectionHelpers.getField(cells.getAdapter(), "apps");
            return !shown.isEmpty() && shown.get(0).getComponentName().equals(HostApps.component(1));
        });
        layOut(launcher);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        // LauncherAppsStarts is installed as a shadow by the class's Config and records the last
        // component started.
        assertEquals(HostApps.component(1), LauncherAppsStarts.lastStarted);
    }

    @Test
    public void withTheSidebarSettingOffTheEdgeSwipeOpensNothing() {
        // Committed to the default preferences before the launcher is built, so the activity sees
        // the sidebar off from creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(LauncherSettings.pref_desktop_enable_side_bar, false).commit();
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        layOut(launcher);

        swipe(launcher.getWindow().getDecorView(), 5, 900);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        // With the setting off, no sidebar fragment is created at all.
        assertNull(launcher.sidebarFragment);
        // The home screen stays in place.
        assertEquals(0f, ((View) launcher.getSlidingMenu().getContent().getParent()).getTranslationX(), 0f);
    }
}
