/*
 * Starts the home screen with the host apps installed and records the Camera icon's colour near
 * its left edge. It asks ColorOptionsProvider for options with two seed colours, waits for the
 * callback and sorts the result into the Red and Blue bundles and the wallpaper options. Applying
 * Red through WallpaperColorOption must make it the active option and change the icon's edge
 * colour. Saving Square and then Circle through IconShapeManager must make the icon's corner pixel
 * opaque and then transparent.
 */
package com.android.customization.model.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velmero.launcher.host.Views.homeIcon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.customization.model.shape.IconShapeManager;
import com.android.customization.model.shape.IconShapeOption;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;

import com.android.wallpaper.picker.PickerTestBase;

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
import iconpack.IconPackController;

/**
 * Job 3, the colour and shape sections: the colour options (the colour bundles and the
 * wallpaper's seed colours) load, applying one stores it as the active option and redraws the home
 * screen's icons on plates of the colours, and a shape saved through the launcher's settings
 * provider gives the plates that shape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ColorSectionTest {

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        PickerTestBase.idleUntil(done);
    }

    /** The colour of the icon a tenth in from its left edge, halfway down. */
    private static int edgeColor(Drawable d) {
        // The drawable is scaled into a 100×100 bitmap so pixel positions do not depend on the
        // icon's real size.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b.getPixel(12, 50);
    }

    @Test
    public void optionsLoadAndApplyingOneRedrawsTheIcons() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        View decor = launcher.getWindow().getDecorView();
        TextView camera = homeIcon(decor, "Camera");
        assertNotNull(camera);
        // Taken before any option is applied, as the baseline the redraw must differ from.
        int before = edgeColor(camera.getCompoundDrawables()[1]);

        // The section asks for the options with the wallpaper's colours.
        ColorOptionsProvider provider = new ColorOptionsProvider(launcher, launcher.getPackageName());
        List<ColorOption> loaded = new ArrayList<>();
        // One-element arrays act as mutable holders the anonymous callbacks can write to.
        Throwable[] error = new Throwable[1];
        provider.onColorSelected(new OptionsManager.LoadCallback() {
            @Override
            public void onLoaded(List<? extends ColorOption> options) {
                loaded.addAll(options);
            }

            @Override
            public void onError(Throwable throwable) {
                error[0] = throwable;
            }
        }, false, WallpaperColorWrap.fromColors(Arrays.asList(0xFFD32F2F, 0xFF1976D2)), null);
        // Stops waiting on either outcome, so a load error fails at the next assertion instead of
        // timing out.
        idleUntil(() -> !loaded.isEmpty() || error[0] != null);
        assertEquals(null, error[0]);

        ColorBundle red = null;
        ColorBundle blue = null;
        int wallpaperOptions = 0;
        // Bundles titled Red and Blue are kept, each ColorOption2 is counted and must come from
        // "home_wallpaper", and all other options are ignored.
        for (ColorOption o : loaded) {
            if (o instanceof ColorBundle && "Red".equals(o.getTitle())) {
                red = (ColorBundle) o;
            } else if (o instanceof ColorBundle && "Blue".equals(o.getTitle())) {
                blue = (ColorBundle) o;
            } else if (o instanceof ColorOption2) {
                wallpaperOptions++;
                assertEquals("home_wallpaper", o.getSource());
            }
        }
        assertNotNull("the colour bundles", red);
        assertNotNull(blue);
        // Four styles for each of the wallpaper's two seed colours.
        assertEquals(8, wallpaperOptions);

        WallpaperColorOption store = new WallpaperColorOption(launcher);
        // Checked before apply, so the later isActive result shows apply changed it.
        assertFalse(red.isActive(store));
        boolean[] applied = new boolean[1];
        store.apply(red, new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                applied[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        // Checked with no idling, so the test needs apply to call onSuccess before it returns.
        assertTrue(applied[0]);
        assertTrue("the applied option is the active one", red.isActive(store));
        assertFalse(blue.isActive(store));

        // The launcher draws the apps again in the colour theme: each on a plate of the colours.
        idleUntil(() -> {
            // The icon is looked up again on each poll since the redraw may replace the view; null
            // keeps waiting.
            TextView t = homeIcon(decor, "Camera");
            return t != null && edgeColor(t.getCompoundDrawables()[1]) != before;
        });
        TextView redrawn = homeIcon(decor, "Camera");
        assertNotEquals(before, edgeColor(redrawn.getCompoundDrawables()[1]));

        // The shape section: the plates take the shape saved through the launcher's provider.
        IconShapeManager shapes = IconShapeManager.getInstance(launcher);
        boolean[] saved = new boolean[1];
        IconPackController.ApplyCallback done = new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                saved[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        shapes.saveShapes(new ArrayList<>(Arrays.asList(new IconShapeOption("Square", 0, "square"))), done);
        // As with apply, onSuccess must have run by the time saveShapes returns.
        assertTrue(saved[0]);
        // A square plate covers the corner pixel (3,3), so its alpha is 255. A circle of radius 50
        // centred at (50,50) is about 66 from that pixel (√(47² + 47²)), which leaves it at alpha
        // 0.
        idleUntil(() -> Color.alpha(cornerColor(homeIcon(decor, "Camera"))) == 255);
        assertEquals(255, Color.alpha(cornerColor(homeIcon(decor, "Camera"))));
        shapes.saveShapes(new ArrayList<>(Arrays.asList(new IconShapeOption("Circle", 0, "circle"))), done);
        idleUntil(() -> Color.alpha(cornerColor(homeIcon(decor, "Camera"))) == 0);
        assertEquals(0, Color.alpha(cornerColor(homeIcon(decor, "Camera"))));
    }

    private static int cornerColor(TextView icon) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Drawable d = icon.getCompoundDrawables()[1];
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        // Pixel (3,3) of the 100×100 render lies inside a square's corner but outside a circle's.
        return b.getPixel(3, 3);
    }
}
