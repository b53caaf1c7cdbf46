/*
 * Drives three settings screens through one test method, each opened from a fresh home and
 * settings stack. The dock background row must leave a FolderShapeDrawable behind the hotseat of
 * the next home. The icon-size slider at its maximum must grow the Music icon. The missed-call
 * counter chooser must store the picked app as "package;class;title;". Values written by these
 * screens are polled with waitFor before the home screen or LauncherSettings is read.
 */
package com.velmero.launcher.setting;

import static com.velmero.launcher.host.Views.back;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.startHome;
import static com.velmero.launcher.host.Views.nextStarted;
import static com.velmero.launcher.host.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.midelor.AppInfo;
import com.midelor.settings.IconAndLabelSet;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.setting.pref.ChoseNotificationAppActivity;
import com.velmero.launcher.setting.pref.DockBgSettingActivity;
import com.velmero.launcher.setting.pref.FolderShapeDrawable;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The dock background, icons-and-labels and counter-app screens that the settings screens open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppearanceSettingsTest {

    private Context context;

    @Before
    public void setUp() {
        // The host apps are installed before any home starts, so icons such as Music and
        // Calculator exist.
        context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
    }

    /** Settings opened from home, showing the top-level screen's entry key. */
    private PreferenceFragmentCompat openScreen(SettingsActivity settings, String key) {
        // Idles so the top-level fragment is attached; onPreferenceStartFragment navigates as a
        // tap on the entry would.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat top = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        settings.onPreferenceStartFragment(top, top.findPreference(key));
        shadowOf(Looper.getMainLooper()).idle();
        // The opened screen replaces the top-level one under the same tag, so the lookup returns
        // the new screen after the second idle.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    private SettingsActivity openSettings() {
        // Each call starts a new home and opens settings from it.
        return Views.openSettings(Views.home()).get();
    }

    /**
     * One test: PrefHelper (which stores the icon scale and the counter app) keeps one writer
     * thread per process, so these screens are driven in one go.
     */
    @Test
    public void dockIconAndCounterAppScreensSaveWhatTheHomeScreenReads() {
        dockBackgroundSwitchedOnShowsBehindTheDock();
        desktopIconSizeShowsOnTheHomeIcons();
        missedCallCounterAppIsChosenFromTheAppList();
    }

    private void dockBackgroundSwitchedOnShowsBehindTheDock() {
        // A home started before the switch is on has no dock background.
        assertNull(startHome().getHotseat().getBackground());
        SettingsActivity settings = openSettings();
        openScreen(settings, "pref_dock").findPreference("pref_dock_background").performClick();
        Intent intent = nextStarted(settings, DockBgSettingActivity.class);
        assertNotNull(intent);
        ActivityController<DockBgSettingActivity> dock = Robolectric.buildActivity(DockBgSettingActivity.class, intent).setup();
        // The row toggles the background on; the pause and stop then leave the screen as a user
        // would before the value is polled.
        dock.get().findViewById(R.id.dock_bg_enable_row).performClick();
        dock.pause().stop();

        waitFor(() -> LauncherPrefs.getBoolean2(context, "ui_dock_background_enable", false));
        // A new home reads the stored value.
        assertTrue(startHome().getHotseat().getBackground() instanceof FolderShapeDrawable);
    }

    private static int homeIconSize(Launcher launcher) {
        // Index 1 of getCompoundDrawables is the top drawable, where the icon is drawn; its bounds
        // width gives the icon size.
        return homeIcon(launcher, "Music").getCompoundDrawables()[1].getBounds().width();
    }

    private void desktopIconSizeShowsOnTheHomeIcons() {
        // The desktop screen seen before: its switches stored their first values then.
        openScreen(openSettings(), "pref_desktop");
        ActivityController<Launcher> home = Views.home();
        int before = homeIconSize(home.get());
        ActivityController<SettingsActivity> settings = Views.openSettings(home);
        Preference entry = openScreen(settings.get(), "pref_desktop").findPreference("desktop_icon_preference");
        Intent intent = entry.getIntent();
        assertEquals(IconAndLabelSet.class.getName(), intent.getComponent().getClassName());
        // Settings is paused as it would be when the screen it opens comes in front.
        settings.pause();
        ActivityController<IconAndLabelSet> screen = Robolectric.buildActivity(IconAndLabelSet.class, intent).setup();
        SeekBar iconSize = screen.get().findViewById(R.id.b0);
        // The slider's maximum asks for the largest icon scale.
        iconSize.setProgress(iconSize.getMax());
        back(screen, settings);

        // The home screen's device profile reads the scale from the launcher preferences.
        waitFor(() -> LauncherPrefs.getFloat2(context, "ui_desktop_icon_scale", 1.0f) > 1.0f);
        // Back on the same home, the icon reflects the larger scale.
        assertTrue(homeIconSize(back(settings, home)) > before);
    }

    private void missedCallCounterAppIsChosenFromTheAppList() {
        SettingsActivity settings = openSettings();
        PreferenceFragmentCompat counter = openScreen(settings, "pref_notification_counter");
        Preference missedCalls = counter.findPreference("pref_more_missed_call_count");
        // Switched on, then tapped again while on: the chooser opens for the counted app.
        missedCalls.performClick();
        missedCalls.performClick();
        // The second tap started the chooser from settings.
        Intent intent = nextStarted(settings, ChoseNotificationAppActivity.class);
        assertNotNull(intent);

        ChoseNotificationAppActivity chooser = Robolectric.buildActivity(ChoseNotificationAppActivity.class, intent).setup().get();
        ListView list = chooser.findViewById(R.id.p);
        assertTrue(list.getAdapter().getCount() > 0);
        // Row 0 is built with no view to reuse; its tag holds the app it shows.
        View row = list.getAdapter().getView(0, null, list);
        AppInfo app = (AppInfo) row.getTag();
        // Marks the app in row 0 as chosen.
        chooser.ItemClick(row);
        // The list draws its rows again, the chosen one checked.
        list.getAdapter().getView(0, row, list);
        // The confirm button stores the choice and finishes the chooser.
        chooser.findViewById(R.id.Y0).performClick();

        // Stored as "package;class;title;" where the badge counter reads it.
        String expected = app.componentName.getPackageName() + ";" + app.componentName.getClassName() + ";" + app.title + ";";
        // The stored string is polled because it may arrive after the click returns.
        waitFor(() -> expected.equals(LauncherSettings.getActionString(context, "pref_more_missed_call_count_string")));
        assertTrue(chooser.isFinishing());
    }
}
