/*
 * Drives the settings screens opened from the home screen and checks each choice by its visible
 * effect: icon labels, fonts, the desktop lock, the dock icon count, premium gating, restore,
 * restart, exit and colour pickers. A test builds a home activity with Views.home and opens
 * settings over it with Views.openSettings. It then walks screens found under the
 * SETTINGS_FRAGMENT tag after idling the main looper. Going back with Views.back resumes the same
 * paused home activity, so assertions on it see the settings just changed. setUp installs the host
 * apps and clears the PrefHelper singleton so no preferences object carries over from the previous
 * test's application.
 */
package com.velmero.launcher.setting;

import static com.velmero.launcher.host.Views.back;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.startHome;
import static com.velmero.launcher.host.Views.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.midelor.BubbleTextView;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.ShortcutAndWidgetContainer;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.prime.PrimeActivityShow;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.setting.pref.fragments.AdvancedPreferences;
import com.velmero.launcher.setting.pref.fragments.CommonSecurityAndPrivacyPreferences;
import com.velmero.launcher.setting.pref.fragments.DesktopPreferences;
import com.velmero.launcher.setting.pref.fragments.DockPreferences;
import com.velmero.launcher.setting.pref.fragments.DrawerPreferences;
import com.velmero.launcher.setting.pref.fragments.FolderPreferences;
import com.velmero.launcher.setting.pref.fragments.FontPreferences;
import com.velmero.launcher.setting.pref.fragments.GesturePreferences;
import com.velmero.launcher.setting.pref.fragments.NotificationCounterPreferences;
import com.velmero.launcher.setting.pref.fragments.ThemePreferences;
import com.velmero.launcher.setting.pref.fragments.TopLevelPreferences;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.LinkedHashMap;
import java.util.Map;

/** Settings, opened from the home screen's settings entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Installs the host apps so that the home icons the tests look up by label, such as Music
        // and Clock, can be found.
        HostApps.install(context);
        // PrefHelper is a process-wide singleton; each test's application needs its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.midelor.prefs.PrefHelper.class, "instance", null);
    }

    /**
     * Held as fields so back(settingsScreen, home) can return to the home activity paused under
     * settings, and so the exit test can check that same home activity.
     */
    private ActivityController<Launcher> home;
    private ActivityController<SettingsActivity> settingsScreen;

    /** The settings the home screen's settings entry starts; the home screen pauses under them. */
    private SettingsActivity openSettingsFromHome() {
        home = Views.home();
        settingsScreen = Views.openSettings(home);
        return settingsScreen.get();
    }

    private static Fragment current(SettingsActivity settings) {
        // Idling first lets pending fragment transactions from a click commit, so the lookup
        // returns the screen the click opened and not the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    /** The screen a top-level entry opens. */
    private static PreferenceFragmentCompat open(SettingsActivity settings, String key) {
        ((PreferenceFragmentCompat) current(settings)).findPreference(key).performClick();
        // The entry's click replaces the fragment under the same tag, so a second lookup after the
        // click yields the newly opened screen.
        return (PreferenceFragmentCompat) current(settings);
    }

    @Test
    public void showAppNamesOffHidesTheHomeIconsLabels() {
        // One click flips the show-labels switch off. The home icon's label is then drawn with
        // text colour 0, fully transparent, rather than being removed from the view.
        open(openSettingsFromHome(), "pref_desktop").findPreference("ui_homescreen_general_show_icon_labels").performClick();
        assertEquals(0, homeIcon(back(settingsScreen, home), "Music").getCurrentTextColor());
    }

    @Test
    public void chosenFontShowsOnTheHomeAndDockLabels() {
        open(openSettingsFromHome(), "pref_font").findPreference("pref_theme_select_font").performClick();
        // The font chooser is an AlertDialog whose list items are the font names.
        ListView fonts = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < fonts.getCount(); i++) {
            // Matching by text with contentEquals works whether an item is a String or another
            // CharSequence, and does not depend on where the entry sits in the list.
            if ("SERIF  BOLD".contentEquals((CharSequence) fonts.getItemAtPosition(i))) {
                fonts.performItemClick(null, i, i);
            }
        }
        Launcher launcher = back(settingsScreen, home);
        for (String label : new String[]{"Music", "Clock"}) {
            Typeface typeface = homeIcon(launcher, label).getTypeface();
            // Each icon must carry the serif bold face, and the label passed as the message names
            // the icon that failed.
            assertEquals(label, Typeface.create(Typeface.SERIF, Typeface.BOLD), typeface);
        }
    }

    @Test
    public void aStoppedFontScanKeepsTheFontsFoundBefore() throws Exception {
        // One font file under Fonts and 3000 empty folders on external storage make a full scan
        // long enough for Back to interrupt it.
        java.io.File root = android.os.Environment.getExternalStorageDirectory();
        java.io.File font = new java.io.File(root, "Fonts/Kept.ttf");
        font.getParentFile().mkdirs();
        font.createNewFile();
        for (int i = 0; i < 3000; i++) {
            new java.io.File(root, "d" + i).mkdir();
        }
        // Seeds the scanned-font set as if an earlier scan had found Kept.ttf. The stopped scan
        // must not drop it from that set.
        context.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE).edit()
                .putStringSet("pref_theme_scanned_fonts", java.util.Collections.singleton(font.getPath())).commit();
        PreferenceFragmentCompat fonts = open(openSettingsFromHome(), "pref_font");
        fonts.findPreference("pref_theme_scan_font").performClick();
        // Back stops the scan long before it has read the 3000 folders.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Waits until no thread named font-scan is alive, so the list read next shows what the
        // stopped scan left behind.
        Views.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "font-scan".equals(t.getName())));
        fonts.findPreference("pref_theme_select_font").performClick();
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The scanned font is listed by its file name without the extension, as the last entry of
        // the list.
        assertEquals("Kept", list.getItemAtPosition(list.getCount() - 1).toString());
    }

    @Test
    public void lockedLayoutKeepsHomeIconsFromDragging() {
        // The click turns the lock on. startHome builds a new home activity that reads the locked
        // setting.
        open(openSettingsFromHome(), "pref_desktop").findPreference("ui_desktop_lock_desktop").performClick();
        Launcher home = startHome();
        TextView music = homeIcon(home, "Music");
        // The long press is handled (true), but the lock must keep it from starting a drag, and
        // the icon stays visible instead of being lifted.
        assertTrue(music.performLongClick());
        assertFalse(home.getDragController().isDragging());
        assertEquals(View.VISIBLE, music.getVisibility());
    }

    @Test
    public void topLevelOpensEachScreenAndTheDockLabelShowsOnTheHomeScreen() {
        SettingsActivity settings = openSettingsFromHome();
        TopLevelPreferences top = (TopLevelPreferences) current(settings);

        // LinkedHashMap keeps insertion order, so the entries open in a fixed order and each
        // assertion message names the key being checked.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("pref_desktop", DesktopPreferences.class);
        screens.put("pref_drawer", DrawerPreferences.class);
        screens.put("pref_dock", DockPreferences.class);
        screens.put("pref_folder", FolderPreferences.class);
        screens.put("pref_font", FontPreferences.class);
        screens.put("pref_theme", ThemePreferences.class);
        screens.put("pref_gesture", GesturePreferences.class);
        screens.put("pref_notification_counter", NotificationCounterPreferences.class);
        screens.put("pref_advanced", AdvancedPreferences.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            Preference entry = top.findPreference(screen.getKey());
            assertNotNull(screen.getKey(), entry);
            // onPreferenceStartFragment returns true when the activity handled the navigation. The
            // fragment then on top must be the class mapped to the key.
            assertTrue(settings.onPreferenceStartFragment(top, entry));
            assertEquals(screen.getKey(), screen.getValue(), current(settings).getClass());
            // Popping back to the top level before the next entry means every entry is opened from
            // the same starting screen.
            settings.getSupportFragmentManager().popBackStackImmediate();
            assertTrue(current(settings) instanceof TopLevelPreferences);
        }
        // Security and privacy opens in place while no unlock pattern is set.
        top.findPreference("pref_common_security_and_privacy").performClick();
        // popBackStackImmediate returns to the top level before the dock screen is opened through
        // onPreferenceStartFragment.
        assertTrue(current(settings) instanceof CommonSecurityAndPrivacyPreferences);
        settings.getSupportFragmentManager().popBackStackImmediate();

        // The dock's labels are off by default; switching them on shows them on the home screen.
        assertFalse(LauncherSettings.isDockLabelEnabled(context));
        settings.onPreferenceStartFragment(top, top.findPreference("pref_dock"));
        PreferenceFragmentCompat dock = (PreferenceFragmentCompat) current(settings);
        dock.findPreference("pref_dock_label").performClick();
        assertTrue(LauncherSettings.isDockLabelEnabled(context));

        // A new home activity reads the dock-label setting. A dock icon counts as labelled when
        // its text colour is non-zero, because a hidden label is drawn with colour 0.
        ShortcutAndWidgetContainer dockIcons = startHome().getHotseatLayout().getShortcutsAndWidgets();
        int labelled = 0;
        for (int i = 0; i < dockIcons.getChildCount(); i++) {
            View icon = dockIcons.getChildAt(i);
            if (icon instanceof BubbleTextView && ((BubbleTextView) icon).getCurrentTextColor() != 0) {
                labelled++;
            }
        }
        assertTrue(labelled > 0);
    }

    @Test
    public void dockIconCountChosenStaysShownWhenTheDockScreenOpensAgain() {
        SettingsActivity settings = openSettingsFromHome();
        open(settings, "pref_dock").findPreference("pref_dock_icons").performClick();
        // Idling lets the count dialog appear before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The counts are 3 to 7; the second is 4.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen list item is stored as the integer count.
        assertEquals(4, LauncherSettings.getDockIconCount(context));
        // Leaving and reopening the dock screen builds a new fragment, so the ListPreference
        // value, the string "4", comes from the stored setting and not from the old screen.
        settings.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("4", ((ListPreference) open(settings, "pref_dock").findPreference("pref_dock_icons")).getValue());
    }

    @Test
    public void premiumEntriesOfAnUnpaidUserOpenThePrimeScreen() {
        SettingsActivity settings = openSettingsFromHome();
        TopLevelPreferences top = (TopLevelPreferences) current(settings);
        // Clears the activities started while settings opened, so nextStarted sees only what the
        // clicks below start.
        shadowOf(settings).clearNextStartedActivities();

        // Notification badges stay closed and the prime screen opens.
        top.findPreference("pref_counter").performClick();
        assertNotNull(nextStarted(settings, PrimeActivityShow.class));
        // The prime screen must replace the badge settings, not open alongside them.
        assertNull(nextStarted(settings, com.midelor.notify.badge.setting.NotificationBadgeActivity.class));

        // Remove ads leads to the prime screen too.
        top.findPreference("pref_remove_ad").performClick();
        assertNotNull(nextStarted(settings, PrimeActivityShow.class));

        // Once bought, the badges open and the remove-ads entry is gone.
        app.purchase.PurchaseStore.setPurchased(context, true);
        // Settings are opened anew so that the top-level screen is built after the purchase flag
        // is set.
        settings = openSettingsFromHome();
        top = (TopLevelPreferences) current(settings);
        assertNull(top.findPreference("pref_remove_ad"));
        top.findPreference("pref_counter").performClick();
        assertNotNull(nextStarted(settings, com.midelor.notify.badge.setting.NotificationBadgeActivity.class));
    }

    @Test
    public void advancedRestoresDefaults() {
        // Puts non-default values into the launcher preferences and turns on a counter switch in
        // the default shared preferences. The checks after the restore cover both stores.
        LauncherPrefs.getPrefs(context).edit().putBoolean("ui_dock_background_enable", true)
                .putBoolean("pref_dock_label", true).putString("ui_desktop_grid_layout", "7 × 7").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_more_missed_call_count", true).commit();
        SettingsActivity settings = openSettingsFromHome();
        TopLevelPreferences top = (TopLevelPreferences) current(settings);
        settings.onPreferenceStartFragment(top, top.findPreference("pref_advanced"));
        PreferenceFragmentCompat advanced = (PreferenceFragmentCompat) current(settings);

        // Restore defaults asks first; confirming puts the launcher preferences back.
        advanced.findPreference("restore_default").performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button runs the restore. Idling lets the work it posts finish before
        // the stored values are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherPrefs.getPrefs(context).getBoolean("ui_dock_background_enable", true));
        assertEquals(context.getString(R.string.O), LauncherPrefs.getPrefs(context).getString("ui_desktop_grid_layout", null));
        assertFalse(dialog.isShowing());
        // The counters are off on their screen; the dock shows no labels.
        settings.getSupportFragmentManager().popBackStackImmediate();
        // pref_more_missed_call_count was set in the default shared preferences, so its switch
        // showing off means the restore reached that store too.
        PreferenceFragmentCompat counters = open(settings, "pref_notification_counter");
        assertFalse(((TwoStatePreference) counters.findPreference("pref_more_missed_call_count")).isChecked());
        // back resumes the same home activity. Its dock must draw every label with colour 0 now
        // that pref_dock_label was reset.
        ShortcutAndWidgetContainer dockIcons = back(settingsScreen, home).getHotseatLayout().getShortcutsAndWidgets();
        for (int i = 0; i < dockIcons.getChildCount(); i++) {
            assertEquals(0, ((TextView) dockIcons.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void advancedRestartEndsTheProcessAndSchedulesTheHomeScreen() {
        open(openSettingsFromHome(), "pref_advanced").findPreference("pref_more_restart_kk_launcher").performClick();
        // ShadowProcess records the kill instead of ending the test run. The shadow AlarmManager
        // keeps the alarm set to bring the home screen back.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
    }

    @Test
    public void advancedExitEndsTheHomeScreen() {
        SettingsActivity settings = openSettingsFromHome();
        open(settings, "pref_advanced").findPreference("pref_more_exit_launcher").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit finishes settings. The home activity finishes through a broadcast that is delivered
        // when the looper idles.
        assertTrue(settings.isFinishing());
        assertTrue("the exit broadcast ends the home screen", home.get().isFinishing());
    }

    @Test
    public void folderColourPickedFromTransparentIsOpaque() throws Exception {
        app.purchase.PurchaseStore.setPurchased(context, true);
        open(openSettingsFromHome(), "pref_desktop").findPreference("ui_desktop_folder_bg_color").performClick();
        // pickColour chooses 0xFF009688, whose alpha is 0xFF. The stored int must equal it
        // exactly, so any alpha carried over from the transparent starting colour would fail the
        // check.
        Views.pickColour(0xFF009688);
        assertEquals(0xFF009688, stored("ui_desktop_folder_bg_color", 0xFF009688));
    }

    /** The row at the position of the drawer-background list on screen. */
    private static View backgroundRow(int position) {
        // Takes the first ListView in the latest dialog's view tree. The row is built through the
        // adapter, which works whether or not the list has laid out child rows.
        ListView rows = Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class,
                new java.util.ArrayList<>()).get(0);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The launcher setting once it holds the expected value (PrefHelper writes on its own thread). */
    private int stored(String key, int expected) throws InterruptedException {
        // Waits through Views.idleUntil because PrefHelper writes off the main thread. The
        // fallback ~expected differs from expected in every bit, so a missing key never matches:
        // for expected -1 the fallback is 0, and for expected 0 it is -1.
        Views.idleUntil(() -> LauncherPrefs.getPrefs(context).getInt(key, ~expected) == expected);
        return LauncherPrefs.getPrefs(context).getInt(key, ~expected);
    }

    /** Opens the drawer-background list from its row and taps the choice at the position. */
    private static void chooseBackground(Preference background, int position) {
        // Opens the dialog, taps the row at the position and idles so the choice is handled before
        // the caller checks it.
        background.performClick();
        backgroundRow(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerBackgroundDialogMarksTheChoiceAndCustomFromTransparentIsOpaque() throws Exception {
        Preference background = open(openSettingsFromHome(), "pref_drawer").findPreference("ui_drawer_background");
        // Choice 0 stores -1 and choice 2 stores 0. Choice 4 opens the custom colour picker, whose
        // result must come out opaque even though the value before it was 0.
        chooseBackground(background, 0);
        stored("ui_drawer_background", -1);
        // Reopening the dialog after choice 0 must show that row's radio button checked.
        background.performClick();
        assertTrue(((RadioButton) backgroundRow(0).findViewById(R.id.icon_list_item_radio)).isChecked());

        chooseBackground(background, 2);
        stored("ui_drawer_background", 0);
        chooseBackground(background, 4);
        Views.pickColour(0xFF009688);
        assertEquals(0xFF009688, stored("ui_drawer_background", 0xFF009688));
    }
}
