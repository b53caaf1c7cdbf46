/*
 * Drives the launcher's home screen under Robolectric to check live effects. One test picks
 * effects in the panel and watches three things: the GL surface's visibility, the stored selection
 * key, and the prime screen started when the panel closes. Another test matches each item's badge
 * against whether picking it leads to the prime screen, and a third draws one frame of every
 * catalogued spec. GLES20 calls are routed to the CountingGles shadow, so framesOf zeroes its
 * static counter, draws, and reads the count back; frames must run one renderer at a time. layOut
 * must follow every opening of the panel so the list has children to click.
 */
package com.velmero.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.lite.LiveEffectGLSurfaceView;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.prime.PrimeActivityShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.flower.FlowerCatalog;
import app.flower.FlowerConfig;
import app.flower.FlowerRenderer;
import particles.ParticleSpec;
import wallpaper.LiveEffectPrefs;

/**
 * Live effects on the home screen: an effect picked in the launcher's effect panel runs on the GL
 * surface over the wallpaper; a premium one is only previewed, and closing the panel puts the free
 * one back and opens the prime screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = LiveEffectsTest.CountingGles.class)
public class LiveEffectsTest {

    /** Counts the quads the scene draws (GLES20 itself does nothing on this host). */
    @Implements(GLES20.class)
    public static class CountingGles {
        /**
         * Shared static counter; framesOf zeroes it right before a draw, so it holds only that
         * frame's calls.
         */
        static int quads;

        /**
         * Replaces the real draw call for the whole test class, as registered in the shadows of
         * the Config annotation.
         */
        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // Each call counts once, whatever mode or vertex count is passed.
            quads++;
        }
    }

    @Test
    public void pickedEffectRunsOverHomeAndPremiumStaysLocked() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        // Built with a MAIN intent in the HOME category and taken through setup, so the activity
        // is created, started and resumed before views are read.
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        LiveEffectGLSurfaceView surface = launcher.findViewById(R.id.z2);
        assertEquals("no effect at first", View.GONE, surface.getVisibility());

        Views.tapHomeIcon(launcher, "Live effects");
        // Measures and lays out the window so the effect list creates its item views; without it
        // the list has no children to click.
        layOut(launcher);
        RecyclerView list = launcher.findViewById(R.id.A2);
        itemTitled(list, "Daisies").performClick();
        assertEquals(View.VISIBLE, surface.getVisibility());
        assertEquals("flower1", LiveEffectPrefs.getSelectedKey(context));
        // One frame drawn by the surface's own renderer at the screen size, counted through
        // CountingGles.
        assertEquals("the daisies fall: 20 of them each frame", 20, framesOf(surface.getRender()));

        // A premium effect (after the first four) is previewed only.
        itemTitled(list, "Peach Petals").performClick();
        assertEquals("peach_blossom2", LiveEffectPrefs.getSelectedKey(context));
        // Closing the panel on a premium preview returns true; the lines below check that the last
        // free key comes back and the prime screen starts.
        assertTrue(launcher.hideLiveEffects());
        assertEquals("flower1", LiveEffectPrefs.getSelectedKey(context));
        assertEquals(PrimeActivityShow.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The renderer draws the daisies again: the same 20 quads as before the preview.
        assertEquals(20, framesOf(surface.getRender()));

        // Back to no effect: the surface goes away.
        Views.tapHomeIcon(launcher, "Live effects");
        // Reopening the panel needs a fresh layout; the list found earlier is used again.
        layOut(launcher);
        itemTitled(list, "None").performClick();
        assertEquals(View.GONE, surface.getVisibility());
        assertEquals("none", LiveEffectPrefs.getSelectedKey(context));
    }

    @Test
    public void thePrimeBadgeMarksTheLockedEffects() {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        Views.tapHomeIcon(launcher, "Live effects");
        layOut(launcher);
        RecyclerView list = launcher.findViewById(R.id.A2);
        // Checks the first seven laid-out items; each round closes the panel, so it is reopened
        // and laid out at the end of the round.
        for (int i = 0; i < 7; i++) {
            CharSequence title = ((TextView) list.getChildAt(i).findViewById(R.id.live_effect_item_title)).getText();
            // The badge is an ImageSpan inside the title text; a title that is not Spanned has
            // none.
            boolean badge = title instanceof Spanned
                    && ((Spanned) title).getSpans(0, title.length(), ImageSpan.class).length > 0;
            // Picked and the panel closed by Back: a locked effect opens the prime screen.
            list.getChildAt(i).performClick();
            launcher.onBackPressed();
            // A non-null prime-screen intent after Back means the pick was locked.
            boolean locked = Views.nextStarted(launcher, PrimeActivityShow.class) != null;
            // The title names the item in a failure message; badge and lock must agree for every
            // item checked.
            assertEquals(title.toString(), locked, badge);
            Views.tapHomeIcon(launcher, "Live effects");
            layOut(launcher);
        }
    }

    @Test
    public void everyEffectDrawsItsParticles() {
        Context context = RuntimeEnvironment.getApplication();
        // Each spec gets a new renderer, so no state carries from one effect to the next.
        for (Object item : FlowerCatalog.getAllSpecs()) {
            FlowerConfig spec = (FlowerConfig) item;
            FlowerRenderer renderer = new FlowerRenderer(context);
            renderer.setSpec(spec);
            int quads = 0;
            // framesOf resets the counter on each call, so quads ends with the third frame's count
            // alone.
            for (int frame = 0; frame < 3; frame++) {
                quads = framesOf(renderer);
            }
            // Only ParticleSpec configs must draw; every other spec must draw nothing.
            if (spec instanceof ParticleSpec) {
                assertTrue(spec.getKey() + " draws", quads > 0);
            } else {
                assertEquals(spec.getKey(), 0, quads);
            }
        }
    }

    /** Runs the surface's renderer for one frame; returns the quads it drew. */
    private static int framesOf(FlowerRenderer renderer) {
        // Surface creation and sizing run again before each frame, with null for the GL and config
        // arguments.
        renderer.onSurfaceCreated(null, null);
        // 1233 × 2673 is the test screen in pixels: 411dp × 891dp at xxhdpi's density of 3.
        renderer.onSurfaceChanged(null, 1233, 2673);
        CountingGles.quads = 0;
        renderer.onDrawFrame(null);
        return CountingGles.quads;
    }

    private static View itemTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView text = item.findViewById(R.id.live_effect_item_title);
            // Trimmed so whitespace around a title does not break the match. Only attached
            // children are searched, so an item outside the laid-out area is not found.
            if (text.getText().toString().trim().equals(title)) {
                return item;
            }
        }
        // An AssertionError makes a missing item fail the test like any assert.
        throw new AssertionError("no effect " + title);
    }

    private static void layOut(Launcher launcher) {
        // Exact measure specs at the display's pixel size, then a layout at the origin, make the
        // decor view fill the whole screen.
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        View window = launcher.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
