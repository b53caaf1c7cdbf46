/*
 * Robolectric tests for the storage screen and the app-size list, run on the host's apps. The
 * first test registers fake filesystem stats, then reads the screen's free-space text, app count
 * and ring angle, and checks that the manage button starts CleanerActivity. The second test grants
 * the usage-stats app op and gives each host app a code size. It then checks CleanerActivity's
 * sorted list, starts an uninstall of the selected row and sends the removal broadcast that drops
 * that row. Asynchronous loading is waited out with waitFor, which drives the main looper.
 */
package com.welrovan.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import app.cache2.CacheInfo;
import app.progress.ArcProgressDrawable;

/** Storage screen and the app-size list (from their manifest entries), on the host's storage and apps. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Set afresh in setUp for each test, after the host apps are installed into it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
    }

    /**
     * Polls up to 1500 times with a 10 ms sleep and a main-looper idle each time, about 15 seconds
     * in all. The final assertTrue turns a timeout into a failure rather than a silent pass.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void storageScreenShowsTheHostsFreeSpaceAndOpensTheAppList() throws Exception {
        // 1,000,000 blocks of 4 KiB, 250,000 available: 0.95 GiB free, three quarters used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000);
        StorageManageActivity activity = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        TextView free = activity.findViewById(R.id.size_left);
        waitFor(() -> free.getText().length() > 0);
        // 250,000 free blocks × 4096 bytes = 1,024,000,000 bytes, about 0.95 GiB, which is shown
        // rounded to one decimal as "1.0".
        assertEquals("1.0", free.getText().toString());
        // The host's apps and the launcher itself.
        assertEquals(activity.getString(R.string.apps_installed, HostApps.APPS.length + 1),
                ((TextView) activity.findViewById(R.id.app_count)).getText().toString());
        ArcProgressDrawable ring = (ArcProgressDrawable) activity.findViewById(R.id.storage_chart).getBackground();
        // 750,000 of 1,000,000 blocks are used, which is 0.75 of 360°, so the ring sweeps 270
        // degrees.
        assertEquals(270, (int) ReflectionHelpers.getField(ring, "sweepAngle"));

        activity.findViewById(R.id.manage_apps).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void appListShowsSizesAndStartsTheUninstallOfTheSelectedApp() throws Exception {
        // Without this mode set to allowed, the list would not be permitted to query
        // StorageStatsManager for the other apps' sizes.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        for (int i = 0; i < HostApps.APPS.length; i++) {
            StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
            // App i gets (i + 1) × 3 MiB of code, so index 0 has 3,145,728 bytes and index 1 has 6
            // MiB. The "3.00MB" expected for Calculator below matches index 0.
            ReflectionHelpers.setField(stats, "codeBytes", (i + 1) * 3L * 1024 * 1024);
            shadowOf(app.getSystemService(StorageStatsManager.class))
                    .addStorageStats(StorageManager.UUID_DEFAULT, HostApps.APPS[i][0], Process.myUserHandle(), stats);
        }
        CleanerActivity activity = Robolectric.buildActivity(CleanerActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Sizes arrive after the list is built; until then the first entry's code size reads zero.
        waitFor(() -> ((CacheInfo) activity.appList.get(0)).getCodeSize() > 0);

        // The host's apps and the launcher, sorted by name; the sizes are the host's.
        int count = list.getAdapter().getCount();
        // The + 1 counts the launcher's own package, which is listed next to the host's apps.
        assertEquals(HostApps.APPS.length + 1, count);
        CacheInfo calculator = (CacheInfo) activity.appList.get(0);
        assertEquals("Calculator", calculator.getAppName());
        assertEquals("3.00MB", calculator.getCodeSizeText());

        // Nothing selected: a hint and no uninstall.
        activity.findViewById(R.id.clean_button).performClick();
        // With no row selected the button starts no activity, so the next started activity is
        // null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Selecting a row and tapping the button asks the system to uninstall that app.
        list.getAdapter().getView(0, null, list).performClick();
        // getView builds a new row for position 0 whose click selects Calculator; the button then
        // acts on that selection.
        activity.findViewById(R.id.clean_button).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The app's package name, carried as a package: URI in the data of the delete intent.
        assertEquals(Uri.parse("package:com.example.calculator"), uninstall.getData());

        // Once the system reports the removal, the row goes.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.calculator")));
        // The broadcast is only delivered once the main looper idles; after that the adapter has
        // exactly one row fewer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count - 1, list.getAdapter().getCount());
    }
}
