/*
 * Drives the launcher's battery screen under Robolectric, from its home icon through the
 * saving-mode list, the custom-mode editor and the boost animation. Each test checks what a step
 * leaves in the system settings, in PrefsHelper's preferences and in BatteryActivity's static
 * currentTitle. setUp grants settings, notification-policy and Bluetooth access and posts a sticky
 * battery broadcast before any screen opens, so every test starts from the same host state.
 * Actions are followed by idle calls that run the main looper's posted work, and the boost tests
 * also sleep in real time because the processes are stopped on a worker thread.
 */
package com.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.activities.ModeEditActivity;
import com.battery.battery.BatteryActivity;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.clean.dialog.PowerModeHelper;
import app.clean.model.Mode;
import app.clean.prefs.PrefsHelper;

/** Battery screen (from its home shortcut): level and state from the host, saving modes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryTest {

    /**
     * The application each test reads settings, preferences and system services from; it is set in
     * setUp before each test.
     */
    private Application app;

    /**
     * Runs before each test; the grants come before any activity is created, so the screens find
     * them already in place.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host lets this app change system settings, Do Not Disturb and Bluetooth.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Do Not Disturb access is granted on the NotificationManager's shadow rather than through
        // an app op.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // A runtime permission grant on the application's shadow, separate from the app op above.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        // Sent as sticky, so a later registration for ACTION_BATTERY_CHANGED receives these extras
        // at once. Level 42 of scale 100 gives the 42 % the first test expects, and the
        // temperature is in tenths of a degree: 315 is 31.5 °C, which the screen shows as 31.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
    }

    /** The battery screen as the user opens it: the Battery shortcut of the home screen. */
    private static ActivityController<BatteryActivity> openFromHome() {
        ActivityController<Launcher> home = Views.home();
        Views.tapHomeIcon(home.get(), "Battery");
        return Views.open(home, BatteryActivity.class);
    }

    /**
     * Advances the main looper's clock by the given time, running every task due in that span,
     * delayed ones such as animation steps included.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The boost stops the apps' background processes on a worker thread: waits for the first. */
    private ActivityManager waitForAKill() throws InterruptedException {
        // The shadow records the package most recently passed to killBackgroundProcesses; null
        // there means no app has been stopped yet.
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Polls at most 100 times, each round advancing the looper 50 ms and sleeping 10 ms of
        // real time so the worker thread can run; that bounds the wait to about 5 s of looper time
        // and 1 s of wall time.
        for (int i = 0; i < 100 && shadowOf(manager).getBackgroundPackage() == null; i++) {
            idle(50);
            Thread.sleep(10);
        }
        // Returned whether or not a stop was seen, so it is the caller's assertion that fails when
        // the loop ran out.
        return manager;
    }

    @Test
    public void showsTheHostBatteryAndAppliesASavingMode() {
        BatteryActivity activity = openFromHome().get();
        // Lets the screen's posted work run so the level, temperature and lifetime texts are
        // filled before they are read.
        idle(100);
        assertEquals("42%", ((TextView) activity.findViewById(R.id.batteryLevelText)).getText().toString());
        assertEquals("31℃", ((TextView) activity.findViewById(R.id.temperatureNumber)).getText().toString());
        // 42 % at 15 minutes a percent: 630 minutes.
        assertEquals("10", ((TextView) activity.findViewById(R.id.lifetimeHour)).getText().toString());
        // The 630 minutes split into 10 whole hours and 30 minutes, the two texts read here.
        assertEquals("30", ((TextView) activity.findViewById(R.id.lifetimeMinute)).getText().toString());

        // The "saving modes" tile opens the mode list.
        RecyclerView tiles = activity.findViewById(R.id.cardList);
        // Position 1 of the tile list is the saving-modes tile; its holder exists only because
        // setup laid the list out.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        // currentTitle is static, so it is read from the class after each screen change rather
        // than from the activity instance.
        assertEquals(activity.getString(R.string.power_save_mode), BatteryActivity.currentTitle);
        RecyclerView modes = activity.findViewById(R.id.mode_list);
        // Four rows; the editor and delete tests use the row at position 3, the custom mode.
        assertEquals(4, modes.getAdapter().getItemCount());

        // The first mode (5 %) shows its details; Apply writes it to the host's settings.
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        // The latest dialog is the detail dialog the row tap opened, which holds the Apply button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.apply_button).performClick();
        idle(100);
        // 15000 ms, a 15-second screen-off timeout, is what the applied mode writes.
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // 5 % of the 0–255 brightness range in integer arithmetic: 5 × 255 = 1275, and 1275 / 100
        // = 12.
        assertEquals(5 * 255 / 100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // The id stored as selected after Apply; the editor test expects -1004 for the custom mode
        // instead.
        assertEquals(-1001, PrefsHelper.getSelectedId(PrefsHelper.getPreferences(app)));
        // The list re-binds after Apply, so the holder at position 0 now shows its selection
        // check.
        assertTrue(((CheckBox) modes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mode_select_check)).isChecked());

        // Back returns to the battery home and its title.
        activity.onBackPressed();
        // Back shows the battery home page again, and that change sets the title.
        idle(100);
        assertEquals(activity.getString(R.string.battery_title), BatteryActivity.currentTitle);
    }

    @Test
    public void editedCustomModeIsSavedAppliedAndSelected() {
        // Builds the custom Mode with the flag true; the closing assertion calls the same method
        // with false and expects the stored name back.
        Mode custom = PowerModeHelper.createEntry(app, true);
        // createIntent takes an activity as its context, so a separate BatteryActivity is set up
        // only to build the editor's intent.
        Intent intent = ModeEditActivity.createIntent(Robolectric.buildActivity(BatteryActivity.class).setup().get(), custom);
        ActivityController<ModeEditActivity> controller = Robolectric.buildActivity(ModeEditActivity.class, intent).setup();
        ModeEditActivity editor = controller.get();
        ((EditText) editor.findViewById(R.id.mode_name_edit)).setText("Night");
        ((CheckBox) editor.findViewById(R.id.wifi_check)).setChecked(true);
        // Save stores the fields, selects the mode and finishes the editor, as the assertions
        // below check.
        editor.findViewById(R.id.save_button).performClick();
        idle(100);

        assertTrue(editor.isFinishing());
        assertEquals("Night", PrefsHelper.getModeName(PrefsHelper.getPreferences(app)));
        // The custom mode's id once saved, distinct from the -1001 the first test expects for the
        // first preset.
        assertEquals(-1004, PrefsHelper.getSelectedId(PrefsHelper.getPreferences(app)));
        assertTrue(PrefsHelper.getWifi(PrefsHelper.getPreferences(app)));
        // Later lists take the custom mode from what was stored, not from the device.
        assertFalse(PrefsHelper.isAutoModeEnabled(PrefsHelper.getPreferences(app)));
        // An entry built after saving carries the stored name "Night".
        assertEquals("Night", PowerModeHelper.createEntry(app, false).getName());
    }

    @Test
    public void anEditorLeftUnsavedLeavesTheNextOneTheStoredMode() {
        // Opened through the home icon so the mode list belongs to a BatteryActivity whose started
        // activities can be read back.
        ActivityController<BatteryActivity> battery = openFromHome();
        idle(100);
        ((RecyclerView) battery.get().findViewById(R.id.cardList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        RecyclerView modes = battery.get().findViewById(R.id.mode_list);

        // The custom mode's editor: a new name and Wi-Fi switched, then Back without saving.
        modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.edit_icon).performClick();
        // Paused by hand because Robolectric does not move the battery screen through its
        // lifecycle when the editor is started.
        battery.pause();
        // Built from the intent the edit icon actually started, so the editor gets the mode the
        // list passed.
        ActivityController<ModeEditActivity> first = Robolectric.buildActivity(ModeEditActivity.class,
                shadowOf(battery.get()).getNextStartedActivity()).setup();
        ((EditText) first.get().findViewById(R.id.mode_name_edit)).setText("Night");
        CheckBox wifi = first.get().findViewById(R.id.wifi_check);
        // The stored value is captured first, so the edit flips it whichever value was stored.
        boolean storedWifi = wifi.isChecked();
        wifi.setChecked(!storedWifi);
        // Back without Save; the assertions below show the edit is not written.
        first.get().onBackPressed();
        // The editor is torn down fully before the battery screen resumes, as when the user
        // returns to it.
        first.pause().stop().destroy();
        // Resuming lets the battery screen refresh its list after the editor has gone.
        battery.resume();
        idle(100);

        // Opened again, the editor shows the mode as the list shows it, not the unsaved edit.
        String shown = ((TextView) modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mode_title_text)).getText().toString();
        // The same row's edit icon, tapped after the resume, starts a second editor with a new
        // intent.
        modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.edit_icon).performClick();
        ModeEditActivity second = Robolectric.buildActivity(ModeEditActivity.class,
                shadowOf(battery.get()).getNextStartedActivity()).setup().get();
        // The second editor must show the title the list shows, not the abandoned "Night".
        assertEquals(shown, ((EditText) second.findViewById(R.id.mode_name_edit)).getText().toString());
        // Wi-Fi must be back at the stored value, not the flipped one.
        assertEquals(storedWifi, ((CheckBox) second.findViewById(R.id.wifi_check)).isChecked());
    }

    @Test
    public void theCustomModesDeleteIconDropsItsStoredSettings() {
        // A custom mode saved earlier under its own name.
        PrefsHelper.setModeName(PrefsHelper.getPreferences(app), "Night");
        // Both values are stored before the screen opens, so its list is built from them.
        PrefsHelper.setActive(PrefsHelper.getPreferences(app), false);
        ActivityController<BatteryActivity> battery = openFromHome();
        idle(100);
        ((RecyclerView) battery.get().findViewById(R.id.cardList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        RecyclerView modes = battery.get().findViewById(R.id.mode_list);
        // The custom mode is the row at position 3 and shows the stored name.
        assertEquals("Night", ((TextView) modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mode_title_text)).getText().toString());

        // Its delete icon: the row is the device's settings again, under the default title.
        modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.delete_icon).performClick();
        // The delete re-binds the row, so it is read again from the holder at the same position.
        idle(500);
        assertEquals(app.getString(R.string.clean_custom_mode_title),
                ((TextView) modes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mode_title_text)).getText().toString());
        // Passes both when no dialog was ever shown and when an earlier one has closed; the delete
        // must not leave a dialog open.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void boostStopsTheUserAppsInTheBackgroundAndShowsTheResult() throws Exception {
        // The host's apps are installed before the screen opens, so the boost has background
        // processes to stop.
        HostApps.install(app);
        BatteryActivity activity = openFromHome().get();
        idle(100);
        // fastButton starts the boost; 100 ms later the title is already the clean page's.
        activity.findViewById(R.id.fastButton).performClick();
        idle(100);
        assertEquals(activity.getString(R.string.clean), BatteryActivity.currentTitle);
        // The ring runs about 4 s; the apps' background processes are stopped on a worker thread.
        ActivityManager manager = waitForAKill();
        // Only the prefix is checked, so the test does not depend on which installed app was
        // stopped first.
        assertTrue(shadowOf(manager).getBackgroundPackage().startsWith("com.example."));
        // 5 s more of looper time runs past the end of the ring animation, after which the result
        // page's title is set.
        idle(5000);
        assertEquals(activity.getString(R.string.clean_result_title), BatteryActivity.currentTitle);
    }

    @Test
    public void aBoostsResultCountsTheAppsItStopped() throws Exception {
        HostApps.install(app);
        BatteryActivity activity = openFromHome().get();
        idle(100);
        activity.findViewById(R.id.fastButton).performClick();
        // The return value is unused; the call only waits until the first app has been stopped.
        waitForAKill();
        // A real-time sleep so the worker can finish stopping the remaining apps before the result
        // text is computed.
        Thread.sleep(200);
        idle(5000);
        // The stopped apps earn minutes: the result names them, not the plain estimate.
        String result = ((TextView) activity.findViewById(R.id.appText)).getText().toString();
        // The actual text is passed as the failure message, so a mismatch shows what the screen
        // said.
        assertTrue(result, result.startsWith(activity.getString(R.string.clean_text_result)));
    }

    @Test
    public void aBoostLeftAndReturnedToStillEndsOnTheResult() {
        HostApps.install(app);
        ActivityController<BatteryActivity> battery = openFromHome();
        idle(100);
        battery.get().findViewById(R.id.fastButton).performClick();
        // One second in, the ring is still running when the screen is left.
        idle(1000);
        // The user switches away while the ring runs, then comes back to the battery screen.
        battery.pause().stop();
        // Looper time passes while the screen is stopped.
        idle(100);
        // restart then resume follows the order Android uses when a stopped activity comes back to
        // the front.
        battery.restart().resume();
        // 6 s covers the rest of the roughly 4-second ring plus the switch to the result page.
        idle(6000);
        assertEquals(battery.get().getString(R.string.clean_result_title), BatteryActivity.currentTitle);
    }
}
