/*
 * Reaches the icon-shape page the way a user does, through the settings screen's pref_iconshape
 * entry, which starts QuickSettingActivity. The first test backs out and checks that neither shape
 * preference changed, then reopens the page and taps its visible apply button. It then compares
 * snapshots of the Calculator home icon until the drawing differs. The second test fills the
 * shared shortcut list with three entries and checks that customize still starts the shape
 * settings screen.
 */
package com.velmero.launcher.quicksetting;

import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.layOut;
import static com.velmero.launcher.host.Views.nextStarted;
import static com.velmero.launcher.host.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.midelor.ShortcutInfo;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.setting.pref.fragments.TopLevelPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Settings' icon-shape entry opens the wizard's shape page alone; customize takes the shortcuts
 * there are; its apply shapes the home icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconShapeFromSettingsTest {

    /** The shape page the settings' icon-shape entry opens. */
    private static QuickSettingActivity openShapePage(ActivityController<Launcher> home) {
        // The idle lets the settings fragment attach before it is looked up by its tag.
        ActivityController<SettingsActivity> settings = Views.openSettings(home);
        shadowOf(Looper.getMainLooper()).idle();
        TopLevelPreferences top = (TopLevelPreferences) settings.get().getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        top.findPreference("pref_iconshape").performClick();
        // Returns the controller of the QuickSettingActivity that tapping the entry started.
        return Views.open(settings, QuickSettingActivity.class).get();
    }

    private static Bitmap drawn(Launcher launcher) {
        // A bitmap of how the Calculator icon is drawn now; tests compare two of these with
        // sameAs.
        return Views.picture(homeIcon(launcher, "Calculator"), 100);
    }

    /**
     * Backing out of the shape page stores nothing; its visible apply button applies the
     * shape and the home icons are drawn in it.
     */
    @Test
    public void theVisibleApplyShapesTheHomeIconsAndBackingOutStoresNothing() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        // Taken before any shape is applied, as the baseline.
        Bitmap before = drawn(launcher);

        QuickSettingActivity page = openShapePage(home);
        IconShapeFragment shapes = (IconShapeFragment) page.getSupportFragmentManager().findFragmentById(R.id.m3);
        // The eight previews are drawn off the main thread, so the page is left only after all of
        // them exist.
        waitFor(() -> shapes.previewItems.size() == 8);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        PrefHelper prefs = PrefHelper.getInstance(context);
        // Read with the same defaults, so any write of either key by backing out would fail these
        // checks.
        assertFalse(prefs.getBoolean(PrefHelper.getPrefsName(context), "use_icon_shape", false));
        assertEquals("", prefs.getString(PrefHelper.getPrefsName(context), "internal_icon_shape", ""));

        // Backing out finished the first page, so a new one is opened.
        page = openShapePage(home);
        View apply = page.findViewById(R.id.icon_shape_apply);
        // Laid out so the apply button is checked as a user would see it.
        layOut(page);
        assertTrue(apply.isShown());
        apply.performClick();
        // Applying redraws the home icons later, so the snapshot is taken again until it stops
        // matching the baseline.
        waitFor(() -> !drawn(launcher).sameAs(before));
        assertFalse(drawn(launcher).sameAs(before));
    }

    @Test
    public void shapeOnlyPageCustomizesWithFewerThanEightShortcuts() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        QuickSettingActivity wizard = openShapePage(Views.home());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.m3) instanceof IconShapeFragment);

        // Replaces the shared static shortcut list while holding its lock, leaving three entries,
        // fewer than the eight previews.
        synchronized (ShortcutInfo.allShortcuts) {
            ShortcutInfo.allShortcuts.clear();
            for (int i = 0; i < 3; i++) {
                ShortcutInfo.allShortcuts.add(new ShortcutInfo("App " + i,
                        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), "pkg" + i, null, new Intent(), null));
            }
        }
        // Customize must still start the shape settings screen with only three shortcuts.
        wizard.findViewById(R.id.icon_shape_customize).performClick();
        assertNotNull(nextStarted(wizard, IconShapeSettingActivity.class));
    }
}
