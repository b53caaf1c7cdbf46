/*
 * Opens the picker and adds a mask section built from the IconBackRepository and IconMaskManager
 * singletons and the SectionHost view model, then waits for its four mask options. The colorful
 * mask is tapped first with no back plate saved and must stay unselected while the Camera icon's
 * corner stays opaque. A single back plate is then saved, and the test waits for the launcher to
 * swap in a new Camera drawable. After that, the same tap selects the mask, opens the panel tagged
 * "offset_panel" and clears the icon's corner. The order matters: the plate must be saved, and the
 * redraw it causes must have finished, before the second tap, so the corner change can be credited
 * to the mask alone.
 */
package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.customization.model.color.ColorBundle;
import com.android.customization.model.color.ColorOption;
import com.android.customization.model.color.ColorOptionsProvider;
import com.android.customization.model.color.WallpaperColorOption;
import com.android.customization.model.iconback.IconBackOption;
import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.model.mask.IconMaskManager;
import com.android.customization.model.mask.IconMaskOption;
import com.android.customization.model.mask.IconMaskSectionPresenter;
import com.android.customization.model.shape.IconShapeManager;
import com.android.customization.model.shape.IconShapeOption;
import com.android.customization.model.shape.IconShapeSectionController;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import base.OptionsManager;
import dialog.OffsetPanel;
import iconpack.IconPackController;
import picker.SectionHost;

/**
 * Job 3, the picker's mask section: it lists its masks, refuses one while no back plate is
 * chosen, and a chosen mask cuts the home screen's icons to its shape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconMaskSectionTest extends PickerTestBase {
    @Test
    public void masksListAndTheChosenOneCutsTheHomeIcons() throws Exception {
        CustomizationPickerActivity picker = openPicker();
        ViewGroup sections = sections(picker);

        // The section reads back plates from the same repository the test writes to below, so
        // saving there changes whether a mask is accepted.
        IconMaskSectionPresenter section = new IconMaskSectionPresenter(picker,
                IconBackRepository.getInstance(picker), IconMaskManager.getInstance(picker),
                new ViewModelProvider(picker).get(SectionHost.class));
        assertTrue(section.isEnabled(picker));
        sections.addView(section.createSectionView(picker));
        View decor = picker.getWindow().getDecorView();
        List<ImageView> options = new ArrayList<>();
        idleUntil(() -> {
            // The window is laid out again before every search, and the list is refilled from
            // empty each pass, so counts from earlier passes do not accumulate.
            layout(decor);
            options.clear();
            maskOptions(decor, options);
            return options.size() == 4;
        });
        // The default shape and the three art masks.
        assertEquals(4, options.size());
        // Option 0 is the default shape and option 1 the first art mask, the one both taps use.
        assertEquals("none", ((IconMaskOption) options.get(0).getTag()).iconMaskName);
        ImageView colorful = options.get(1);
        assertEquals("icon_back_colorful_mask", ((IconMaskOption) colorful.getTag()).iconMaskName);

        // Without a back plate the mask is refused.
        colorful.performClick();
        // Nothing observable changes when the mask is refused, so a condition poll cannot be used.
        // Five 100 ms steps instead advance the main looper by 500 ms, which lets any delayed work
        // from the click run before the checks.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(!colorful.isSelected());
        // A corner alpha of 255 means the icon is still uncut.
        assertEquals(255, cornerAlpha(home));

        // With one chosen the mask is taken, its offset panel opens, and the icons are cut round.
        Drawable drawn = homeIcon(home, "Camera").getCompoundDrawables()[1];
        // A list holding one IconBackOption counts as a chosen plate. The drawable captured just
        // before is what the next wait compares against to see the launcher redraw.
        IconBackRepository.getInstance(picker).saveOptions(
                new ArrayList<>(Arrays.asList(new IconBackOption("Plate"))), IGNORE);
        // the launcher draws its icons anew for the new setting before the mask comes
        idleUntil(() -> homeIcon(home, "Camera").getCompoundDrawables()[1] != drawn);
        // Confirms the redraw finished, so the corner change checked later comes from the mask and
        // not from the plate.
        assertNotSame(drawn, homeIcon(home, "Camera").getCompoundDrawables()[1]);
        colorful.performClick();
        assertTrue(colorful.isSelected());
        // Runs pending main-thread work so the panel's fragment transaction has committed before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.getSupportFragmentManager().findFragmentByTag("offset_panel") instanceof OffsetPanel);
        // A fully transparent corner means the mask has cut the icon round.
        idleUntil(() -> cornerAlpha(home) == 0);
        assertEquals(0, cornerAlpha(home));

    }

}
