package com.velmero.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velmero.launcher.R;
import com.welrovan.sidebar.widget.BatteryManagerView;
import com.welrovan.sidebar.widget.FavoriteAppContainerView;
import com.welrovan.sidebar.widget.SidebarDateClockContainerView;
import com.welrovan.sidebar.widget.StorageManageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/**
 * The sidebar list as its host shows it (the fragment in the sliding menu, refreshed when the menu
 * opens): this edition's cards with the host's date, storage and battery.
 */
@RunWith(RobolectricTestRunner.class)
public class SidebarFragmentTest {

    @Test
    public void openedSidebarShowsTheEditionsCardsWithTheHostsFigures() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // 1,000,000 blocks of 4 KiB, a quarter available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 250_000, 250_000);
        SidebarFragment sidebar = new SidebarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sidebar).commitNow();

        sidebar.refresh();
        for (int i = 0; i < 300 && sidebar.getListAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // CLOCK_SIDEBAR: date and clock, storage, battery, favourite apps.
        ListAdapter cards = sidebar.getListAdapter();
        assertEquals(4, cards.getCount());
        assertTrue(cards.getItem(0) instanceof SidebarDateClockContainerView);
        assertTrue(cards.getItem(1) instanceof StorageManageView);
        assertTrue(cards.getItem(2) instanceof BatteryManagerView);
        assertTrue(cards.getItem(3) instanceof FavoriteAppContainerView);

        SidebarDateClockContainerView date = (SidebarDateClockContainerView) cards.getItem(0);
        assertEquals(new SimpleDateFormat(activity.getString(R.string.sidebar_date_format), Locale.getDefault()).format(new Date()),
                ((TextView) date.findViewById(R.id.sidebar_date)).getText().toString());
        StorageManageView storage = (StorageManageView) cards.getItem(1);
        assertEquals(activity.getString(R.string.sidebar_storage_free, "1.0 GB"),
                ((TextView) storage.findViewById(R.id.storage_free)).getText().toString());
        BatteryManagerView battery = (BatteryManagerView) cards.getItem(2);
        assertTrue(((TextView) battery.findViewById(R.id.battery_status)).getText().toString().startsWith("42%"));

        // A tap on the battery card opens the system's battery usage (through the chooser here: the
        // host has no settings app).
        battery.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
