/*
 * Checks that LauncherPrefs.restoreDefaults puts changed launcher preferences back to their
 * defaults and leaves an unrelated key alone. It runs once in the default configuration and once
 * with the sw600dp qualifier. Both tests go through changedPrefs, which writes non-default values,
 * runs the restore and returns the preferences for the assertions.
 */
package com.velmero.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmero.launcher.settings.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Advanced > Restore defaults: the launcher preferences go back to the resource defaults. */
@RunWith(RobolectricTestRunner.class)
public class RestoreDefaultsTest {

    /**
     * Writes values unlike the defaults, plus one key outside the launcher's set, and then
     * restores. commit makes the writes land before restoreDefaults runs, so the restore starts
     * from the changed state.
     */
    private SharedPreferences changedPrefs(Context context) {
        SharedPreferences prefs = LauncherPrefs.getPrefs(context);
        prefs.edit().putBoolean("ui_dock_background_enable", true).putInt("ui_dock_background_alpha", 10)
                .putString("ui_desktop_grid_layout", "7 × 7").putString("ui_theme_screen_orientation", "2")
                .putString("ui_unrelated", "kept").commit();
        LauncherPrefs.restoreDefaults(context);
        return prefs;
    }

    @Test
    public void phoneGetsTheSmallGridAndDefaultDock() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = changedPrefs(context);
        // Each getter's fallback differs from the expected value, so an assertion fails if the
        // restore removed the key instead of writing its default.
        assertFalse(prefs.getBoolean("ui_dock_background_enable", true));
        assertEquals(80, prefs.getInt("ui_dock_background_alpha", 0));
        assertEquals("0", prefs.getString("ui_theme_screen_orientation", null));
        assertEquals(4, prefs.getInt("ui_desktop_grid_row", 0));
        assertEquals(context.getString(com.velmero.launcher.R.string.O), prefs.getString("ui_desktop_grid_layout", null));
        // ui_homescreen_search was never written in this test, so this checks the value the
        // restore leaves, read through the LauncherPrefs helper with false as the fallback.
        assertTrue(LauncherPrefs.getBoolean2(context, "ui_homescreen_search", false));
        // A key the restore does not own must keep the value written before it.
        assertEquals("kept", prefs.getString("ui_unrelated", null));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTakesRowsAndLayoutFromItsResources() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = changedPrefs(context);
        // Under sw600dp the expected row count and layout are read from the resources for that
        // configuration, not fixed numbers as in the phone test.
        assertEquals(context.getResources().getInteger(com.velmero.launcher.R.integer.h), prefs.getInt("ui_desktop_grid_row", 0));
        assertEquals(context.getString(com.velmero.launcher.R.string.P), prefs.getString("ui_desktop_grid_layout", null));
    }
}
