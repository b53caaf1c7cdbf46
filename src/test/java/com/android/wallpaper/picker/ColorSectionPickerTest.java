package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.android.customization.model.color.ColorOption;
import com.android.customization.model.color.ColorSection;
import com.android.customization.model.color.WallpaperColorOption;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.prime.PrimeActivityShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import picker.ColorProvider;
import picker.SectionHost;

/**
 * Job 3, the picker's colour section: it lists the colour options as tiles; a prime option opens
 * the prime screen and changes nothing, a free one is applied and the home icons are drawn on
 * plates of its colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ColorSectionPickerTest extends PickerTestBase {

    private static int edgeColor(View home) {
        return Views.picture(homeIcon(home, "Camera"), 100).getPixel(12, 50);
    }

    @Test
    public void optionsListAndAFreeOneIsApplied() throws Exception {
        CustomizationPickerActivity picker = openPicker(false);
        // The wallpaper's colours as the picker holds them: their seeds give the wallpaper options.
        ColorProvider colors = new ViewModelProvider(picker).get(ColorProvider.class);
        colors.getWallpaperColors().setValue(WallpaperColorWrap.fromColors(Arrays.asList(0xFFD32F2F, 0xFF1976D2)));
        ColorSection section = new ColorSection(picker, colors,
                new ViewModelProvider(picker).get(SectionHost.class), picker, null);
        assertTrue(section.isEnabled(picker));
        sections(picker).addView(section.createSectionView(picker));
        View decor = picker.getWindow().getDecorView();
        List<View> tiles = new ArrayList<>();
        idleUntil(() -> {
            layout(decor);
            tiles.clear();
            List<View> all = new ArrayList<>();
            find(decor, View.class, all);
            for (View v : all) {
                if (v.getTag() instanceof ColorOption) {
                    tiles.add(v);
                }
            }
            return tiles.size() > 4;
        });
        View free = null;
        View prime = null;
        for (View t : tiles) {
            ColorOption o = (ColorOption) t.getTag();
            if (o.isPrimeOption() && prime == null) {
                prime = t;
            } else if (!o.isPrimeOption() && free == null) {
                free = t;
            }
        }
        assertNotNull("a free option", free);
        assertNotNull("a prime option", prime);
        int before = edgeColor(home);
        WallpaperColorOption store = new WallpaperColorOption(picker);

        // A prime option stays locked: the prime screen opens, nothing is applied.
        prime.performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PrimeActivityShow.class.getName(), started.getComponent().getClassName());
        assertFalse(((ColorOption) prime.getTag()).isActive(store));

        // A free one is applied and the launcher draws its icons in it.
        ColorOption chosen = (ColorOption) free.getTag();
        free.performClick();
        assertTrue(chosen.isActive(store));
        idleUntil(() -> edgeColor(home) != before);
        assertNotEquals(before, edgeColor(home));
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
