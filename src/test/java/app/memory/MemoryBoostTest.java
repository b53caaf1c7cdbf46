/*
 * Checks the memory-boost widget, id 8084, against memory figures set on the shadow
 * ActivityManager. The first test saves the widget into a free 1×1 cell through one launcher and
 * destroys it. A second launcher loads it from the database, and the test checks the label and a
 * 180° ring at half usage. It then lowers usage, taps, records every animator frame and expects a
 * dip near 0 and a stop at 90°. The second test adds the widget from the widget list and checks
 * its size text, span and ring.
 */
package app.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.midelor.BubbleTextView;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.FavoritesContract;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.R;
import com.velmero.launcher.host.WidgetListSteps;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.widget.WidgetCell;
import com.velmero.launcher.widget.afastview.LoadingCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 3, memory boost: the home screen's memory-boost icon (built-in widget 8084, offered in the
 * widget list) shows the host's used memory on its ring; a tap frees what the code frees, runs the
 * ring's animation down and up to the used memory read afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MemoryBoostTest {

    /**
     * setup() runs the launcher to resumed. The decor is then measured and laid out at the
     * display's pixel size, 411dp × 3 = 1233 by 891dp × 3 = 2673 at xxhdpi, so pages and cells
     * have real sizes for findCellForSpan and getChildAt.
     */
    private static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        View window = controller.get().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return controller;
    }

    /** The host reports this share of its memory available. */
    private static void available(Context context, double share) {
        // totalMem comes from MemoryUtils.getTotalMemory, the same figure the app reads. availMem
        // is total × share, truncated; the ring shows the used share × 360, so share 0.5 gives
        // 180° and 0.75 gives 90°.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = MemoryUtils.getTotalMemory();
        info.availMem = (long) (info.totalMem * share);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Reads the private float currentValue by reflection; the assertions treat it as the ring's
     * angle in degrees.
     */
    private static float ring(LoadingCircle circle) {
        return ReflectionHelpers.getField(circle, "currentValue");
    }

    @Test
    public void boostIconShowsUsedMemoryAndATapRunsTheRingToWhatIsUsedAfterwards() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        available(context, 0.5);

        // The home screen holds the memory-boost widget (saved by its code), in a free cell.
        ActivityController<Launcher> first = start();
        CellLayout page = (CellLayout) first.get().getWorkspace().getPageAt(0);
        int[] cell = new int[2];
        // findCellForSpan writes a free 1×1 cell's coordinates into cell and returns whether one
        // exists.
        assertTrue(page.findCellForSpan(cell, 1, 1));
        LauncherAppWidgetInfo boost = new LauncherAppWidgetInfo(8084, null);
        boost.itemType = FavoritesContract.ITEM_TYPE_CUSTOM_APPWIDGET;
        // The item is written straight to the database on the first page's screen id. Destroying
        // this launcher makes the next start load the widget from storage.
        LauncherModel.addItemToDatabase(first.get(), boost, FavoritesContract.CONTAINER_DESKTOP,
                first.get().getWorkspace().getIdForScreen(page), cell[0], cell[1]);
        first.pause().stop().destroy();

        Launcher launcher = start().get();
        // getChildAt here takes cell coordinates, not a child index.
        View widget = ((CellLayout) launcher.getWorkspace().getPageAt(0)).getChildAt(cell[0], cell[1]);
        assertNotNull(widget);
        LoadingCircle circle = widget.findViewById(R.id.e0);
        // Its label as the home screen's icons have it; the ring: half the memory used, 180°.
        BubbleTextView label = (BubbleTextView) ((MemoryBoostView) circle.getParent()).getChildAt(0);
        assertEquals(launcher.getString(R.string.I), label.getText().toString());
        assertEquals(180f, ring(circle), 1f);

        // A tap frees; the host then has three quarters free. The ring runs down to 0 and up to
        // 90°.
        ValueAnimator animator = ReflectionHelpers.getField(circle, "animator");
        List<Float> shown = new ArrayList<>();
        animator.addUpdateListener(a -> shown.add(ring(circle)));
        // Set before the tap, so the reading taken after the boost sees three quarters free.
        available(launcher, 0.75);
        circle.performClick();
        // Three seconds of looper time is enough for the down-and-up animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Collections.min(shown) < 10f);
        assertEquals(90f, ring(circle), 1f);
    }

    @Test
    public void boostIsOfferedInTheWidgetListAndPlacedInOneCell() {
        available(RuntimeEnvironment.getApplication(), 0.5);
        Launcher launcher = start().get();
        WidgetCell cell = WidgetListSteps.widgetListCell(launcher, 8084);
        assertEquals(launcher.getString(R.string.I), ((TextView) cell.findViewById(R.id.f6)).getText().toString());
        // The size text uses the multiplication sign with spaces, not the letter x.
        assertEquals("1 × 1", ((TextView) cell.findViewById(R.id.e6)).getText().toString());
        cell.performClick();
        View boost = WidgetListSteps.placed(launcher, 8084);
        assertEquals(1, ((LauncherAppWidgetInfo) boost.getTag()).spanX);
        assertEquals(1, ((LauncherAppWidgetInfo) boost.getTag()).spanY);
        // The placed widget reads the same half-used memory as before, hence 180°.
        assertEquals(180f, ring(boost.findViewById(R.id.e0)), 1f);
    }
}
