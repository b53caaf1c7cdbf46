/*
 * Opens the picker, adds a decoration section built from the DecoratorManager singleton and the
 * activity's SectionHost and OptionsSource view models, and polls until its tiles and their art
 * are ready. The test then checks the first tile's picture name, and that tapping that tile twice
 * toggles both its selected state and a magenta dot on the home screen's Camera icon. The server
 * rule is started with a file root before anything else, and `home` and the polling helpers come
 * from the base class.
 */
package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.android.customization.model.decorator.DecoratorManager;
import com.android.customization.model.decorator.DecoratorSection;
import com.android.customization.model.decorator.IconDecOption;
import com.lib.request.Request;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import picker.OptionsSource;
import picker.SectionHost;

/**
 * Job 3, the picker's decoration section: it lists the decorations of the server's icon art (not
 * its back plates), and a tapped one is drawn over the home screen's icons at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DecorationSectionTest extends PickerTestBase {
    /**
     * Reference colour for hasMagenta, which measures each pixel's per-channel distance from it.
     */
    static final int MAGENTA = 0xFFFF00FF;

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void decorationsListAndApplyAtOnce() throws Exception {
        // Started before the picker opens, so any art request made by the picker or the section
        // finds the server running.
        server.start(new File("stubs/server/files"));
        CustomizationPickerActivity picker = openPicker();
        ViewModelProvider models = new ViewModelProvider(picker);
        DecoratorSection section = new DecoratorSection(picker, DecoratorManager.getInstance(picker),
                models.get(SectionHost.class), models.get(OptionsSource.class), picker);
        sections(picker).addView(section.createSectionView(picker));
        View decor = picker.getWindow().getDecorView();
        List<ImageView> tiles = new ArrayList<>();
        idleUntil(() -> {
            // decorationTiles appends, so the list is emptied on each pass; otherwise repeated
            // polls would pile up duplicates and the size check could never equal 2.
            tiles.clear();
            decorationTiles(decor, tiles);
            // the archive's last picture unpacked
            return tiles.size() == 2 && Request.findPreview(picker, "dec_dot_cyan",
                    ((IconDecOption) tiles.get(0).getTag()).iconMarkBean.previewUrl) != null;
        });
        // One tile per picture of the decoration art, none for the back plates.
        assertEquals(2, tiles.size());
        // Tile 0 is the magenta dot, the tile both taps below use.
        assertEquals("dec_dot_magenta", ((IconDecOption) tiles.get(0).getTag()).iconMarkBean.data[0]);
        assertFalse(hasMagenta(home));

        // Without the apply button the magenta dot is drawn on the home icons; tapped again, it goes.
        tiles.get(0).performClick();
        // The selected flag is already set when the click returns, while the home icon redraw
        // needs the wait that follows.
        assertTrue(tiles.get(0).isSelected());
        idleUntil(() -> hasMagenta(home));
        assertTrue(hasMagenta(home));
        // A second tap on the same tile deselects it and removes the decoration.
        tiles.get(0).performClick();
        assertFalse(tiles.get(0).isSelected());
        idleUntil(() -> !hasMagenta(home));
        assertFalse(hasMagenta(home));
    }

    /**
     * Depth-first walk that adds a matching view before its children, so tiles come out in
     * view-tree order and tiles.get(0) is the first tile in the tree.
     */
    private static void decorationTiles(View root, List<ImageView> out) {
        if (root instanceof ImageView && root.getTag() instanceof IconDecOption) {
            out.add((ImageView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                decorationTiles(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** Whether the Camera icon's top right quarter shows the magenta decoration. */
    private static boolean hasMagenta(View decor) {
        Bitmap b = Views.picture(homeIcon(decor, "Camera"), 100);
        for (int y = 0; y < 50; y++) {
            for (int x = 50; x < 100; x++) {
                int p = b.getPixel(x, y);
                // A pixel counts only if it is nearly opaque and its red, green and blue
                // differences from magenta sum to under 30. For example, 0xFFFA05FA gives 5+5+5=15
                // and counts, while 0xFFF010F0 gives 15+16+15=46 and does not.
                if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(MAGENTA))
                        + Math.abs(Color.green(p) - Color.green(MAGENTA)) + Math.abs(Color.blue(p) - Color.blue(MAGENTA)) < 30) {
                    return true;
                }
            }
        }
        // Reached when no pixel in the quarter matches, as with an undecorated icon.
        return false;
    }
}
