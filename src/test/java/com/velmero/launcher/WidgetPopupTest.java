/*
 * Robolectric tests, with a paused main looper, of the menu a placed widget shows on a long press.
 * pressAndRelease drives a down, long click, move and up at the widget's centre through the drag
 * layer, then returns the laid-out popup content so the tests can click inside it. Widgets are
 * placed through WidgetListSteps, and after actions that animate the tests advance the looper
 * clock so the next press starts from a settled screen.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.dalnorio.clockcalenderwidget.ClockCalenderThemeActivity;
import com.midelor.freestyle.FreeStyleSelectStyleActivity;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;
import com.velmero.launcher.widget.custom.ColorClockWidgetView;
import com.velmero.launcher.widget.custom.FreeStyleWrapView;
import com.velmero.launcher.widget.custom.WidgetPickerSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;

import widget.WidgetConfigStore;

/**
 * Job 3 of the widgets, from a placed widget: its long press opens its menu over it; a theme
 * picked there shows on the widget and is kept for it, the customize action opens its theme
 * screen (a compose widget's style sheet, a free-style widget's shape editor), and moving the
 * finger drags the widget and closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WidgetPopupTest {

    /** Long-presses the widget where it is and lifts the finger there: the menu stays, laid out. */
    public static View pressAndRelease(Launcher launcher, View widget) {
        // Finds the widget's centre in drag layer coordinates; a widget at (100, 300) sized 400 by
        // 200 gives the point (300, 400).
        int[] loc = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(widget, loc);
        float[] at = {loc[0] + widget.getWidth() / 2f, loc[1] + widget.getHeight() / 2f};
        // The down event comes first so the drag that the long click starts has a touch origin.
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, at);
        assertTrue(widget.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        // Moving to the same point and lifting there ends the drag with no displacement, which
        // leaves the menu up.
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, at);
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, at);
        assertFalse(launcher.getDragController().isDragging());
        // The widget must be visible again once the drag is dropped in place.
        assertEquals(View.VISIBLE, widget.getVisibility());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The bounds 1233 and 2673 equal the configured 411dp by 891dp at xxhdpi's 3 pixels per
        // dp.
        content.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.AT_MOST));
        // Layout is needed so lists inside the menu create their item views before a test looks
        // them up.
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    @Test
    public void composeAndFreeStyleWidgetMenusOpenTheirStyleSheetAndShapeEditor() {
        // These tests have no setUp, so each one installs the apps and starts its own launcher.
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        Views.layOut(launcher);
        // Tapping the widget list cell places that widget; placed then finds its host view on the
        // workspace.
        WidgetListSteps.widgetListCell(launcher, 8103).performClick();
        View compose = WidgetListSteps.placed(launcher, 8103);
        pressAndRelease(launcher, compose).findViewById(R.id.g0).performClick();
        // Runs the posted work that follows the click, such as committing the sheet's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog") instanceof WidgetPickerSheet);
        // Lets 300 ms of delayed posts run so the next placement starts on a settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        WidgetListSteps.widgetListCell(launcher, 8095).performClick();
        View freeStyle = WidgetListSteps.placed(launcher, 8095);
        pressAndRelease(launcher, freeStyle).findViewById(R.id.g0).performClick();
        Intent editor = Views.nextStarted(launcher, FreeStyleSelectStyleActivity.class);
        // The editor gets the id of the widget wrapped as the host's first child; a missing extra
        // would read as 0.
        assertEquals(((FreeStyleWrapView) ((ViewGroup) freeStyle).getChildAt(0)).widgetId,
                editor.getIntExtra("appWidgetId", 0));
    }

    @Test
    public void widgetMenuAppliesThemesOpensTheThemeScreenAndGivesWayToTheDrag() {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        Views.layOut(launcher);
        // Captured before any placement, to show at the end that the dragged widget stays on this
        // page.
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        View clockHost = WidgetListSteps.place(launcher, 8096);
        View calendarHost = WidgetListSteps.place(launcher, 8098);
        // The clock view is the host's first child and carries the widget id under which its theme
        // is stored.
        ColorClockWidgetView clock = (ColorClockWidgetView) ((ViewGroup) clockHost).getChildAt(0);

        // The third preview is "clock_3": its analog layout replaces the first one.
        View menu = pressAndRelease(launcher, clockHost);
        RecyclerView previews = menu.findViewById(R.id.p5);
        assertEquals(3, previews.getAdapter().getItemCount());
        // A view holder exists for position 2 only because pressAndRelease laid out the menu
        // content.
        previews.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("clock_3", clock.getType());
        assertEquals("clock_3", WidgetConfigStore.getThemeName(launcher, clock.widgetId));
        // Applying the theme attaches the third binding's root and detaches the first binding's
        // root.
        assertNotNull(clock.getBinding3().getRoot().getParent());
        assertNull(clock.getBinding().getRoot().getParent());
        launcher.onBackPressed();
        // 300 ms of looper time let the menu finish closing before the next long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The clock-calendar widget's menu has its customize action: its theme screen opens.
        menu = pressAndRelease(launcher, calendarHost);
        menu.findViewById(R.id.g0).performClick();
        assertNotNull(Views.nextStarted(launcher, ClockCalenderThemeActivity.class));

        // A long press that moves on drags the widget; its menu closes.
        int[] loc = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(clockHost, loc);
        float[] at = {loc[0] + clockHost.getWidth() / 2f, loc[1] + clockHost.getHeight() / 2f};
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, at);
        // This time the long click is not followed by a move in place, so the menu stays up until
        // the finger travels.
        assertTrue(clockHost.performLongClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, at);
        // A move of 200 pixels down from the press point turns the long press into a drag, which
        // closes the menu.
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, new float[]{at[0], at[1] + 200});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(popup.isShowing());
        assertTrue(launcher.getDragController().isDragging());
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, at);
        // Lifting at the press point drops the widget back into the page it started on.
        assertSame(page, launcher.getWorkspace().getParentCellLayoutForView(clockHost));
    }
}
