package com.velmero.launcher.quicksetting;

import static com.velmero.launcher.host.Views.nextStarted;
import static com.velmero.launcher.host.Views.startHome;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.midelor.ShortcutInfo;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.setting.pref.fragments.TopLevelPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Settings' icon-shape entry opens the wizard's shape page alone; customize takes the shortcuts there are. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconShapeFromSettingsTest {

    @Test
    public void shapeOnlyPageCustomizesWithFewerThanEightShortcuts() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        Launcher launcher = startHome();
        launcher.onClickSettingsButton(null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                nextStarted(launcher, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TopLevelPreferences top = (TopLevelPreferences) settings.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        top.findPreference("pref_iconshape").performClick();
        Intent intent = nextStarted(settings, QuickSettingActivity.class);
        assertNotNull(intent);

        QuickSettingActivity wizard = Robolectric.buildActivity(QuickSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.m3) instanceof IconShapeFragment);

        synchronized (ShortcutInfo.allShortcuts) {
            ShortcutInfo.allShortcuts.clear();
            for (int i = 0; i < 3; i++) {
                ShortcutInfo.allShortcuts.add(new ShortcutInfo("App " + i,
                        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), "pkg" + i, null, new Intent(), null));
            }
        }
        wizard.findViewById(R.id.icon_shape_customize).performClick();
        assertNotNull(nextStarted(wizard, IconShapeSettingActivity.class));
    }
}
