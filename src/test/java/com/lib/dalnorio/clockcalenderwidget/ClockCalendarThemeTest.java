/*
 * Robolectric tests for the clock-calendar theme screen of a placed widget. Each test starts the
 * server rule and places a widget, then opens the themes activity by rebuilding it from the intent
 * recorded when the widget menu's customize action is clicked. They wait until both server styles
 * are listed and lay the window out, so the list's view holders exist. One test applies the first
 * style and checks the stored type, the inner view and the span. The other draws the window to a
 * bitmap and measures text contrast using the luminance and contrast helpers.
 */
package com.lib.dalnorio.clockcalenderwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.R;
import com.velmero.launcher.WidgetPopupTest;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;
import com.velmero.launcher.widget.custom.CalendarTimeWeatherWrapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import widget.WidgetConfigStore;

/**
 * Job 3 of the widgets (clock/calendar themes): for a clock-calendar widget on the home screen,
 * its theme screen lists the server's styles; the one picked shows on that widget, at its size,
 * and is kept for it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ClockCalendarThemeTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Measures at exactly the display size and lays out at the origin, so children get real sizes
     * and window positions.
     */
    private static void layout(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedThemeShowsOnTheWidgetAndIsKept() throws Exception {
        server.start(new File("stubs/server/files"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        // The launcher's window is laid out before the widget is placed, so the host view gets
        // measured.
        layout(launcher.getWindow().getDecorView());
        View host = WidgetListSteps.place(launcher, 8098);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) host.getTag();
        // The host's first child is the widget itself. Its widgetId must equal the item id, which
        // is what links the stored type to this widget.
        CalendarTimeWeatherWrapView widget = (CalendarTimeWeatherWrapView) ((ViewGroup) host).getChildAt(0);
        assertEquals((int) info.id, widget.widgetId);
        assertEquals(4, info.spanX);

        // A long press opens the popup, and its g0 entry starts the theme activity.
        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClockCalenderThemeActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the recorded intent, so it receives the same extras the
        // launcher sent.
        ClockCalenderThemeActivity themes = Robolectric.buildActivity(ClockCalenderThemeActivity.class, opened)
                .setup().get();
        // The styles load from the server. The test waits up to 10 s, idling the paused main
        // looper every 50 ms.
        long until = System.currentTimeMillis() + 10000;
        while (themes.getItems().size() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, themes.getItems().size());
        // Layout is needed so findViewHolderForAdapterPosition returns a holder rather than null.
        layout(themes.getWindow().getDecorView());

        // The square style (2 x 2), then Apply.
        ((ClockCalenderThemeActivity.ThemeViewHolder) themes.binding.list.findViewHolderForAdapterPosition(0))
                .getBinding().avatar.performClick();
        themes.binding.subtitle.performClick();
        // Apply finishes the activity. Idling afterward runs the updates it posted to the widget.
        assertTrue(themes.isFinishing());
        ShadowLooper.idleMainLooper();

        assertEquals("calendar_1", WidgetConfigStore.getWidgetType(launcher, widget.widgetId));
        assertEquals("calendar_1", widget.getCalendarTimeView().getWidgetType());
        assertNotNull(widget.getCalendarTimeView().getChildAt(0));
        // The square style resizes the widget from 4 columns down to 2.
        assertEquals(2, ((LauncherAppWidgetInfo) host.getTag()).spanX);
    }

    /**
     * Gives the relative luminance of the sRGB color: each channel is linearized, then weighted.
     * For example, white gives 1 in every channel and 1.0 overall, and black gives 0.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** The contrast of the label's text with the screen drawn just beside it (WCAG ratio). */
    private static double contrast(Bitmap shot, TextView label) {
        int[] at = new int[2];
        label.getLocationInWindow(at);
        double text = luminance(label.getCurrentTextColor());
        // The pixel 4 px left of the label, halfway down, counts as its background. The label must
        // sit at least 4 px from the left edge, or getPixel throws.
        double beside = luminance(shot.getPixel(at[0] - 4, at[1] + label.getHeight() / 2));
        // The lighter value goes on top. White on black gives (1 + 0.05) / (0 + 0.05) = 21, and
        // equal colors give 1.
        return (Math.max(text, beside) + 0.05) / (Math.min(text, beside) + 0.05);
    }

    /** The theme screen that the customize action of the placed widget's menu opens. */
    public static ClockCalenderThemeActivity openThemes(Launcher launcher, View host) {
        // Other tests reuse this to reach the same screen.
        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        return Robolectric.buildActivity(ClockCalenderThemeActivity.class,
                Views.nextStarted(launcher, ClockCalenderThemeActivity.class)).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeScreenOfAPlacedWidgetIsReadable() throws Exception {
        server.start(new File("stubs/server/files"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        View host = WidgetListSteps.place(launcher, 8098);
        ClockCalenderThemeActivity themes = openThemes(launcher, host);
        Views.idleUntil(() -> themes.getItems().size() == 2);
        Views.layOut(themes);
        View window = themes.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size. Window coordinates therefore
        // index the bitmap directly.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The PNG is written so the rendered screen can be inspected after the run.
        try (FileOutputStream out = new FileOutputStream("target/clock-calendar-themes.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Close and Apply stand out from the screen (4.5:1 at the least, for small text).
        assertTrue(contrast(shot, themes.binding.title) >= 4.5);
        assertTrue(contrast(shot, themes.binding.subtitle) >= 4.5);
    }
}
