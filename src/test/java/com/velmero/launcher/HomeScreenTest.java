/*
 * Starts the Launcher as the HOME activity with the host apps installed and checks its main
 * home-screen jobs: placing apps on the dock and pages, turning a page by swipe, moving focus by
 * arrow keys, launching an app, dragging icons within the home screen and out of the drawer, and
 * deleting by drop. Touches go through dispatchTouchEvent, and the paused main looper is advanced
 * a frame before each one, so the launcher's timers and animations run as they would between real
 * events. Where an item moves or is removed, its row in the favorites content provider is read
 * too, showing the change was saved and not only drawn.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's jobs, from the MAIN/HOME activity the start command opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeScreenTest {

    private Context context;

    @Before
    public void setUp() {
        // The preferences helper of this test's application (the drawer's style), not of the one before.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.midelor.prefs.PrefHelper.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        // Installs the default host apps; some tests add more before starting the launcher.
        HostApps.install(context);
    }

    private ActivityController<Launcher> start() {
        // setup() runs create, start and resume, and the window is then laid out so cells and
        // icons have real positions for touches.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        layOut(controller.get());
        return controller;
    }

    /**
     * Measures and lays out the decor view at exactly the display size. At w411dp-h891dp-xxhdpi (3
     * px per dp) that is 1233 x 2673 px.
     */
    private static void layOut(Launcher launcher) {
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        View window = launcher.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private static List<View> icons(CellLayout layout) {
        List<View> views = new ArrayList<>();
        // Every child of the cell layout's shortcut container, in child order.
        ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
        for (int i = 0; i < container.getChildCount(); i++) {
            views.add(container.getChildAt(i));
        }
        return views;
    }

    /** The title of the item the icon shows. */
    private static String label(View v) {
        // The tag has to be an ItemInfo; a null title comes back as the string "null".
        return String.valueOf(((com.midelor.ItemInfo) v.getTag()).title);
    }

    /** One touch event on the view, 16 ms (a frame) after the one before. */
    private static void touch(View target, int action, float[] xy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // Down time and event time both take the current clock, which has just moved on by the
        // idle.
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, xy[0], xy[1], 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** The centre of the cell in the DragLayer's coordinates. */
    private static float[] cellCenter(Launcher launcher, CellLayout layout, int cellX, int cellY) {
        int[] pt = new int[2];
        // cellToCenterPoint gives the centre in the layout's own coordinates, which are then
        // turned into the drag layer's.
        layout.cellToCenterPoint(cellX, cellY, pt);
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, pt);
        return new float[]{pt[0], pt[1]};
    }

    @Test
    public void homeShowsInstalledAppsOnDockAndPagesAndSwipingTurnsThePage() {
        for (int i = 0; i < 25; i++) {
            String pkg = "com.example.extra" + i;
            // %02d pads the numbers, Extra 00 to Extra 24, so they sort by name in numeric order.
            HostApps.install(context, new ComponentName(pkg, pkg + ".Main"), String.format("Extra %02d", i), "#546E7A");
        }
        Launcher launcher = start().get();
        Workspace workspace = launcher.getWorkspace();

        // The dock takes the first apps A to Z around its all-apps button, the pages the rest, 20
        // (5 rows of 4) a page; the launcher's own shortcuts take the page after them.
        List<View> dock = icons(launcher.getHotseatLayout());
        // Four apps plus the all-apps button make five dock icons.
        assertEquals(5, dock.size());
        List<String> dockLabels = new ArrayList<>();
        for (View v : dock) {
            dockLabels.add(label(v));
        }
        assertTrue(dockLabels.toString(), dockLabels.containsAll(List.of("Calculator", "Camera", "Apps", "Clock", "Extra 00")));
        assertEquals(3, workspace.getPageCount());
        assertEquals(20, icons((CellLayout) workspace.getPageAt(0)).size());
        assertEquals(6, icons((CellLayout) workspace.getPageAt(1)).size());
        // The sixth icon of the second page is Music.
        assertEquals("Music", label(icons((CellLayout) workspace.getPageAt(1)).get(5)));

        // The swipe runs at mid-height from 80% of the width to 20%, moving left in tenths.
        float y = workspace.getHeight() / 2f;
        touch(workspace, MotionEvent.ACTION_DOWN, new float[]{workspace.getWidth() * 0.8f, y});
        for (float f = 0.7f; f >= 0.2f; f -= 0.1f) {
            touch(workspace, MotionEvent.ACTION_MOVE, new float[]{workspace.getWidth() * f, y});
        }
        touch(workspace, MotionEvent.ACTION_UP, new float[]{workspace.getWidth() * 0.2f, y});
        // A second of idle lets the page snap finish, and computeScroll applies the scroller's
        // final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        workspace.computeScroll();
        assertEquals(1, workspace.getCurrentPage());
        // The scroll matching page 1's offset shows the page has settled, not only been chosen.
        assertEquals(workspace.getScrollForPage(1), workspace.getScrollX());
    }

    /** One press and release of the key, sent to the focused view as the window sends it. */
    private static void key(Launcher launcher, int keyCode) {
        // A DOWN and an UP are sent through the activity, which passes them to the focused view.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void arrowKeysMoveTheFocusAcrossIconsPagesAndTheDock() {
        for (int i = 0; i < 25; i++) {
            String pkg = "com.example.extra" + i;
            HostApps.install(context, new ComponentName(pkg, pkg + ".Main"), String.format("Extra %02d", i), "#546E7A");
        }
        Launcher launcher = start().get();
        Workspace workspace = launcher.getWorkspace();
        CellLayout first = (CellLayout) workspace.getPageAt(0);
        CellLayout second = (CellLayout) workspace.getPageAt(1);
        // As a first key press does, the window leaves touch mode.
        assertTrue(first.getChildAt(2, 0).requestFocusFromTouch());

        key(launcher, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves from cell (2, 0) to (3, 0), the page's last column.
        assertTrue(first.getChildAt(3, 0).isFocused());
        // Past the page's right edge: the next page, its first icon of the row.
        key(launcher, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, workspace.getNextPage());
        assertTrue(second.getChildAt(0, 0).isFocused());
        key(launcher, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(second.getChildAt(0, 1).isFocused());
        // Below the last icon: the dock.
        key(launcher, KeyEvent.KEYCODE_DPAD_DOWN);
        // Focus lands on a view whose parent cell layout is the hotseat.
        assertSame(launcher.getHotseatLayout(), workspace.getParentCellLayoutForView(launcher.getWindow().getDecorView().findFocus()));
        key(launcher, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(second.getChildAt(0, 1).isFocused());
    }

    @Test
    public void tappingAnAppIconStartsTheApp() {
        Launcher launcher = start().get();
        View camera = null;
        for (View v : icons(launcher.getHotseatLayout())) {
            if ("Camera".equals(label(v))) {
                camera = v;
            }
        }
        assertNotNull(camera);
        camera.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        // Camera is the host app at index 1, and it is started with ACTION_MAIN.
        assertEquals(HostApps.component(1), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void draggedIconStaysInItsNewCellAfterTheActivityIsRecreated() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        View clock = null;
        for (View v : icons(launcher.getHotseatLayout())) {
            if ("Clock".equals(label(v))) {
                clock = v;
            }
        }
        assertNotNull(clock);
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        DragLayer dragLayer = launcher.getDragLayer();

        int[] loc = new int[2];
        dragLayer.getDescendantCoordRelativeToSelf(clock, loc);
        float[] from = {loc[0] + clock.getWidth() / 2f, loc[1] + clock.getHeight() / 2f};
        touch(dragLayer, MotionEvent.ACTION_DOWN, from);
        // The long click starts a drag because the DOWN above gave the drag layer its starting
        // point.
        assertTrue(clock.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        float[] to = cellCenter(launcher, page, 2, 3);
        // Held over the cell for a while before the finger lifts: a drop, not an upward fling to
        // the delete target.
        touch(dragLayer, MotionEvent.ACTION_MOVE, to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A second MOVE at the same point, after the wait, precedes the UP so the lift is read as
        // a drop there.
        touch(dragLayer, MotionEvent.ACTION_MOVE, to);
        touch(dragLayer, MotionEvent.ACTION_UP, to);

        assertSame(page, launcher.getWorkspace().getParentCellLayoutForView(clock));
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) clock.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(3, lp.cellY);
        ShortcutInfo2 item = (ShortcutInfo2) clock.getTag();
        // The item's row is read by its id to show the new place was saved.
        try (Cursor c = context.getContentResolver().query(FavoritesContract.getContentUri(item.id),
                new String[]{"container", "screen", "cellX", "cellY"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(FavoritesContract.CONTAINER_DESKTOP, c.getLong(0));
            assertEquals(launcher.getWorkspace().getIdForScreen(page), c.getLong(1));
            assertEquals(2, c.getInt(2));
            assertEquals(3, c.getInt(3));
        }

        // The old activity is destroyed and a new one started, so the home screen is loaded again
        // from the database.
        controller.pause().stop().destroy();
        Launcher again = start().get();
        View moved = ((CellLayout) again.getWorkspace().getPageAt(0)).getChildAt(2, 3);
        assertNotNull(moved);
        assertEquals("Clock", label(moved));
        // The dock now holds four icons, one fewer than before the drag.
        assertEquals(4, icons(again.getHotseatLayout()).size());
    }

    @Test
    public void appDraggedOutOfTheDrawerGetsAnIconAndARow() {
        Launcher launcher = start().get();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // The drawer in its pages style (the style button's third choice): a long press drags an app out.
        Views.homeIcon(launcher, "Apps").performClick();
        Views.layOut(launcher);
        launcher.getAppsView().findViewById(com.midelor.R.id.O).performClick();
        // Position 2 of the style dialog's list is its third choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        View pages = launcher.getAppsView().findViewById(com.midelor.R.id.apps_customize_pane_content);
        // Lays out and checks again until Music shows in the paged drawer and the pages are
        // visible.
        Views.waitFor(() -> {
            Views.layOut(launcher);
            return Views.homeIcon(pages, "Music") != null && pages.isShown();
        });
        View drawerIcon = Views.homeIcon(pages, "Music");
        com.midelor.AppInfo music = (com.midelor.AppInfo) drawerIcon.getTag();
        int[] loc = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(drawerIcon, loc);
        float[] to = cellCenter(launcher, page, 1, 2);
        // The DOWN lands 10 px inside the drawer icon's top-left corner.
        touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, new float[]{loc[0] + 10, loc[1] + 10});
        assertTrue(drawerIcon.performLongClick());
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, to);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, to);

        View icon = page.getChildAt(1, 2);
        assertNotNull(icon);
        ShortcutInfo2 item = (ShortcutInfo2) icon.getTag();
        // The new home icon launches the same component as the drawer app it came from.
        assertEquals(music.componentName, item.intent.getComponent());
        try (Cursor c = context.getContentResolver().query(FavoritesContract.getContentUri(item.id),
                new String[]{"container", "cellX", "cellY"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(FavoritesContract.CONTAINER_DESKTOP, c.getLong(0));
            assertEquals(1, c.getInt(1));
            assertEquals(2, c.getInt(2));
        }
    }

    @Test
    public void iconDroppedOnTheDeleteTargetLeavesTheHomeScreenAndTheDatabase() {
        Launcher launcher = start().get();
        // Music is the first child on the first page.
        View music = icons((CellLayout) launcher.getWorkspace().getPageAt(0)).get(0);
        assertEquals("Music", label(music));
        ShortcutInfo2 item = (ShortcutInfo2) music.getTag();
        DragLayer dragLayer = launcher.getDragLayer();

        int[] loc = new int[2];
        dragLayer.getDescendantCoordRelativeToSelf(music, loc);
        float[] from = {loc[0] + music.getWidth() / 2f, loc[1] + music.getHeight() / 2f};
        touch(dragLayer, MotionEvent.ACTION_DOWN, from);
        assertTrue(music.performLongClick());
        // The bar shows the delete target in place of the search box while the icon is dragged.
        View delete = launcher.findViewById(R.id.delete_target_text);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The delete target has only just become visible, so the window is laid out again to give
        // it a position.
        layOut(launcher);
        dragLayer.getDescendantCoordRelativeToSelf(delete, loc = new int[2]);
        float[] onDelete = {loc[0] + delete.getWidth() / 2f, loc[1] + delete.getHeight() / 2f};
        touch(dragLayer, MotionEvent.ACTION_MOVE, onDelete);
        touch(dragLayer, MotionEvent.ACTION_UP, onDelete);

        assertNull(music.getParent());
        assertTrue(icons((CellLayout) launcher.getWorkspace().getPageAt(0)).isEmpty());
        try (Cursor c = context.getContentResolver().query(FavoritesContract.getContentUri(item.id),
                null, null, null, null)) {
            // No row is left for the item's id, so it has been deleted from the database.
            assertEquals(0, c.getCount());
        }
    }
}
