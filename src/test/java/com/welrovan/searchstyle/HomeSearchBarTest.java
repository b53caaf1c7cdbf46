/*
 * Tests for the home Launcher's search container, built over the host's installed apps. One test
 * checks that a click on the container starts SearchActivity. The other picks radio options in
 * SearchStyleActivity, pauses that screen and then polls the main looper until the plain search
 * bar has given way to the styled frame. Each test builds its own home through home(). The @Before
 * step clears the PrefHelper singleton before that, so preferences are written for the current
 * test's application.
 */
package com.welrovan.searchstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.ui.ParticleBase;
import app.ui.StepIndicatorDrawable;

/** The home screen's search bar: it opens the search screen and shows the chosen style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeSearchBarTest {

    @Before
    public void freshPreferenceWriter() {
        // PrefHelper is a process-wide singleton; each test's application needs its own.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
    }

    /**
     * Installs the host's apps into the test application first, so the launcher has apps to load.
     * The ACTION_MAIN intent with CATEGORY_HOME is the one the system sends to a home screen, and
     * setup() takes the activity through create, start and resume to visible.
     */
    private static Launcher home() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    @Test
    public void tappingTheHomeSearchBarOpensTheSearchScreen() {
        Launcher launcher = home();
        launcher.getSearchContainer().performClick();
        // getNextStartedActivity returns null if the click started nothing, so a failure here
        // shows up as a NullPointerException on the next line rather than as an assertion message.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theStyleChosenInSearchStyleActivityShowsOnTheHomeScreen() throws InterruptedException {
        Launcher launcher = home();
        View bar = launcher.getSearchContainer();
        // Before any style is chosen, the plain bar shows and the styled frame is gone; the later
        // assertions expect these two views to have swapped.
        assertEquals(View.VISIBLE, bar.findViewById(ParticleBase.search_bar_layout).getVisibility());
        assertEquals(View.GONE, bar.findViewById(ParticleBase.style_frame).getVisibility());

        // The style screen is built alone, not opened from the launcher. Background style 3 with
        // logo style 2 is the pair that the width check at the end depends on.
        ActivityController<SearchStyleActivity> style = Robolectric.buildActivity(SearchStyleActivity.class).setup();
        ((RadioGroup) style.get().findViewById(ParticleBase.style_group)).check(ParticleBase.background_style_3);
        ((RadioGroup) style.get().findViewById(ParticleBase.logo_group)).check(ParticleBase.logo_style_2);
        // Pausing the style screen is the only step that could make the choices take effect;
        // nothing else saves them.
        style.pause();
        // The settings are written on the preferences thread; the bar redraws after that.
        for (int i = 0; i < 100 && bar.findViewById(ParticleBase.style_frame).getVisibility() != View.VISIBLE; i++) {
            // The loop allows up to 100 rounds of idling plus a 20 ms sleep, about two seconds,
            // and stops as soon as the styled frame is visible. If it times out, the assertions
            // below fail.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(View.GONE, bar.findViewById(ParticleBase.search_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(ParticleBase.style_frame).getVisibility());
        assertTrue(bar.findViewById(ParticleBase.logo_frame).getBackground() instanceof StepIndicatorDrawable);
        assertTrue(((TextView) bar.findViewById(ParticleBase.date_text)).getText().length() > 0);
        // Logos 2 to 5 get the wide frame on style 3.
        float density = launcher.getResources().getDisplayMetrics().density;
        // The width is compared in pixels. Under the xxhdpi qualifier the density is 3, so 100 dp
        // becomes 300 px.
        assertEquals(Math.round(100 * density), bar.findViewById(ParticleBase.logo_frame).getLayoutParams().width);
    }
}
