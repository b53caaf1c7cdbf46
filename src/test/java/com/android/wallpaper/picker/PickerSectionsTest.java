/*
 * Follows the real route from the launcher's settings into the customization picker. This class
 * does not extend PickerTestBase, so the section factory is not replaced and the picker shows
 * every section the app builds. The test starts the launcher and opens its settings. It clicks the
 * colourful-icon preference and builds the picker from the intent the settings started. It then
 * checks the exact classes and order of the section views. Finally it taps a colour tile and waits
 * until the home screen's Camera icon is replaced.
 */
package com.android.wallpaper.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.android.customization.model.color.ColorOption;
import com.android.customization.picker.color.ColorSectionView;
import com.android.customization.picker.decorator.DecoratorSectionView;
import com.android.customization.picker.iconback.IconBackSectionView;
import com.android.customization.picker.iconpack.IconPackSectionView;
import com.android.customization.picker.mask.IconMaskSectionView;
import com.android.customization.picker.shape.IconShapeSectionView;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.setting.pref.fragments.TopLevelPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3: the settings' colourful-icon entry opens the customization picker, whose root lists the
 * sections the app's section factory builds; applying an option in one redraws the home icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PickerSectionsTest {

    @Test
    public void settingsOpenThePickerWithItsSectionsAndAnOptionRedrawsHome() throws Exception {
        // The Camera icon that this test looks up on the home screen only exists after the host
        // apps are installed.
        HostApps.install(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> launcher = Views.home();
        View home = launcher.get().getWindow().getDecorView();
        SettingsActivity settings = Views.openSettings(launcher).get();
        // The settings fragment is added after setup, so the lookup by tag is polled until it no
        // longer returns null.
        PickerTestBase.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT") != null);
        TopLevelPreferences top = (TopLevelPreferences) settings.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        top.findPreference("pref_colorful_icon").performClick();
        // The intent the settings activity started for the picker is used, so the picker is
        // launched the way the settings launch it. Null means no start was recorded.
        Intent intent = Views.nextStarted(settings, CustomizationPickerActivity.class);
        assertNotNull(intent);
        CustomizationPickerActivity picker = Robolectric.buildActivity(CustomizationPickerActivity.class, intent)
                .setup().get();

        // The sections, in the factory's order.
        ViewGroup sections = PickerTestBase.sections(picker);
        // Section views are compared by class and position, so an added, missing or reordered
        // section fails the assertEquals.
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            shown.add(sections.getChildAt(i).getClass());
        }
        assertEquals(Arrays.asList(WallpaperSectionView.class, WallpaperRecommendSectionView.class,
                IconPackSectionView.class, ColorSectionView.class, IconShapeSectionView.class,
                DecoratorSectionView.class, IconBackSectionView.class, IconMaskSectionView.class), shown);

        // A free colour option is applied and the home icons are drawn in it.
        View decor = picker.getWindow().getDecorView();
        List<View> tiles = new ArrayList<>();
        // Each poll lays the window out again and rebuilds the list from views tagged with a
        // ColorOption whose isPrimeOption is false. Prime options are skipped.
        PickerTestBase.idleUntil(() -> {
            PickerTestBase.layout(decor);
            tiles.clear();
            for (View v : Views.find(decor, View.class, new ArrayList<>())) {
                if (v.getTag() instanceof ColorOption && !((ColorOption) v.getTag()).isPrimeOption()) {
                    tiles.add(v);
                }
            }
            return !tiles.isEmpty();
        });
        Drawable before = Views.homeIcon(home, "Camera").getCompoundDrawables()[1];
        // The last free tile is tapped. The redraw is detected by the icon's top compound drawable
        // being a different object, not by comparing pixels.
        tiles.get(tiles.size() - 1).performClick();
        PickerTestBase.idleUntil(() -> Views.homeIcon(home, "Camera").getCompoundDrawables()[1] != before);
        assertTrue(Views.homeIcon(home, "Camera").getCompoundDrawables()[1] != before);
    }
}
