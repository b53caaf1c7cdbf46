/*
 * Collects every non-null generator from BitmapCreatorUtils, then has the manager pick each of its
 * nine creators in turn by excluding the other eight indices, and expects 21 in all. For each it
 * checks the options object matches the declared options class. It then draws up to five times
 * onto a 180×320 rect, sampling a grid of pixels. A creator fails only if none of its draws shows
 * at least two colours.
 */
package app.wallpaper.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import app.effect.BitmapCreatorManager;
import app.effect.BitmapCreatorUtils;
import app.options.CreatorOptions;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Every generator draws a screen-sized picture with more than one colour from its own options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w180dp-h320dp-mdpi")
public class BitmapCreatorsTest {

    /**
     * The palette is cloned for each draw, so a creator that alters the array cannot change later
     * draws.
     */
    private static final int[] COLORS = {0xFF264653, 0xFF2A9D8F, 0xFFE9C46A, 0xFFF4A261, 0xFFE76F51};

    @Test
    public void everyCreatorDrawsFromItsOptions() {
        Context context = RuntimeEnvironment.getApplication();
        List<BitmapCreator> creators = new ArrayList<>();
        for (Object creator : BitmapCreatorUtils.getCreators(context, true)) {
            if (creator != null) creators.add((BitmapCreator) creator);
        }
        // The manager's nine creators, one at a time: every other index is excluded.
        for (int i = 0; i < 9; i++) {
            List<Integer> others = new ArrayList<>();
            for (int j = 0; j < 9; j++) {
                if (j != i) others.add(j);
            }
            // For i = 0 the exclusion list is 1 to 8, so only creator 0 can be picked.
            creators.add(BitmapCreatorManager.getInstance(context).pickCreator(others));
        }
        // Twelve creators from getCreators plus the nine picked ones make 21.
        assertEquals(21, creators.size());
        // Matches the 180dp × 320dp screen at mdpi, where one dp is one pixel.
        Rect bounds = new Rect(0, 0, 180, 320);
        for (BitmapCreator creator : creators) {
            CreatorOptions options = creator.getOptions();
            assertNotNull(creator.getId(), options);
            // Accepts options that are an instance of the declared class, have it as direct
            // superclass, or are assignable to it.
            assertTrue(creator.getId(), creator.getOptionsClass().isInstance(options)
                    || options.getClass().getSuperclass() == creator.getOptionsClass()
                    || creator.getOptionsClass().isAssignableFrom(options.getClass()));
            // Options are random: a few draws (with fresh options) may place every shape off this
            // small canvas, but not all of them.
            Set<Integer> seen = new HashSet<>();
            for (int attempt = 0; attempt < 5 && seen.size() < 2; attempt++) {
                // The first attempt uses the creator's current options; later ones draw fresh
                // random options first.
                if (attempt > 0) creator.refreshOptions();
                Bitmap bitmap = creator.createBitmapImpl(bounds, COLORS.clone(), null, context);
                assertNotNull(creator.getId(), bitmap);
                // Cleared each attempt so a draw is judged on its own pixels.
                seen.clear();
                // A step of 8 samples 23 columns (x 0 to 176) by 40 rows, 920 pixels.
                for (int y = 0; y < bitmap.getHeight(); y += 8) {
                    for (int x = 0; x < bitmap.getWidth(); x += 8) {
                        seen.add(bitmap.getPixel(x, y));
                    }
                }
            }
            assertTrue(creator.getId() + " drew one colour", seen.size() > 1);
        }
    }
}
