/*
 * Robolectric tests of the launcher's widget list, run with a paused main looper on a fixed
 * 411×891 dp xxhdpi screen. Each test registers a fake Notes provider in the shadow
 * AppWidgetManager, then starts the home activity and lays it out. It opens the widget list as the
 * newest dialog and finds widget cells in its RecyclerView rows, either by widget class or by
 * title. The first test picks cells, checks where the widgets land on the workspace, restarts the
 * activity and checks that they come back. The second test drags a cell by long press and checks
 * that the drop reuses the host view bound during the drag.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.widget.ShortcutTag;
import com.velmero.launcher.widget.WidgetCell;
import com.velmero.launcher.widget.custom.WeatherWidget;

import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.WidgetListSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1 of the widgets: the widget list the launcher opens shows its own widgets and the apps'
 * widgets; a widget picked from it is placed on the home screen and is there after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeWidgetTest {

    /**
     * Uses a MAIN/HOME intent and setup(), then measures and lays out the decor view at the
     * display's pixel size, so views that read their own size see the configured screen.
     */
    private static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        View window = launcher.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return controller;
    }

    /**
     * Reads whichever dialog was shown last, so call it right after opening the widget list.
     * 1233×2673 px is 411×891 dp at xxhdpi's density of 3. Returns null if the dialog holds no
     * RecyclerView.
     */
    private static RecyclerView openList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1233, 2673);
        return find(window);
    }

    /**
     * Depth-first, parent before children, so the first RecyclerView in child order wins. A leaf
     * view that is not a list gives null.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Scrolling, then measuring and laying out, makes the list bind a holder for the position.
     * Without that step, findViewHolderForAdapterPosition may return null. Returns null when there
     * is no holder, or else the holder's R.id.i6 group.
     */
    private static ViewGroup row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1233, 2673);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ViewGroup) holder.itemView.findViewById(R.id.i6);
    }

    /**
     * Matches a child whose tag is a ShortcutTag whose info.widgetInfo is an instance of the given
     * class. Returns the first match, or null.
     */
    private static WidgetCell cellOf(RecyclerView list, int position, Class<?> widget) {
        ViewGroup cells = row(list, position);
        for (int i = 0; i < cells.getChildCount(); i++) {
            Object tag = cells.getChildAt(i).getTag();
            if (tag instanceof ShortcutTag && widget.isInstance(((ShortcutTag) tag).info.widgetInfo)) {
                return (WidgetCell) cells.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Compares the text of each child's R.id.f6 view with the name exactly. The guard in the loop
     * returns null when the row has no holder.
     */
    private static WidgetCell cellNamed(RecyclerView list, int position, String name) {
        ViewGroup cells = row(list, position);
        for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
            TextView title = cells.getChildAt(i).findViewById(R.id.f6);
            if (name.contentEquals(title.getText())) {
                return (WidgetCell) cells.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Looks only at the current page and keeps the widget with the highest id. That is the newest
     * one when ids grow with each insert, as LauncherModelTest checks.
     */
    private static LauncherAppWidgetInfo lastWidget(Launcher launcher) {
        LauncherAppWidgetInfo last = null;
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        ShortcutAndWidgetContainer children = page.getShortcutsAndWidgets();
        for (int i = 0; i < children.getChildCount(); i++) {
            Object tag = children.getChildAt(i).getTag();
            if (tag instanceof LauncherAppWidgetInfo
                    && (last == null || ((LauncherAppWidgetInfo) tag).id > last.id)) {
                last = (LauncherAppWidgetInfo) tag;
            }
        }
        return last;
    }

    /**
     * Scans pages in order and returns the first widget view at that cell, or null if there is
     * none.
     */
    private static View findWidget(Launcher launcher, int cellX, int cellY) {
        for (int i = 0; i < launcher.getWorkspace().getPageCount(); i++) {
            View v = ((CellLayout) launcher.getWorkspace().getPageAt(i)).getChildAt(cellX, cellY);
            if (v != null && v.getTag() instanceof LauncherAppWidgetInfo) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void widgetListPlacesThePickedWidgetsAndTheyStayAfterRestart() {
        Context context = RuntimeEnvironment.getApplication();
        // The host apps are installed before the launcher starts, so its first load sees them.
        HostApps.install(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.NotesWidget");
        provider.label = "Notes";
        // The density is 3 under the xxhdpi qualifier, so minWidth is 540 px and minHeight is 330
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        provider.minWidth = (int) (180 * density);  // 3 cells
        provider.minHeight = (int) (110 * density); // 2 cells
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.notes";
        provider.providerInfo.name = "com.example.notes.NotesWidget";
        shadowOf(manager).addInstalledProvider(provider);
        // The shadow then lets binding an id succeed without asking the user.
        shadowOf(manager).setAllowedToBindAppWidgets(true);

        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();

        // The widget list: the launcher's own widgets first, then a row per app with widgets.
        WidgetListSteps.openWidgetList(launcher);
        RecyclerView list = openList();
        // The launcher's own weather widget is expected in row 0.
        WidgetCell weatherCell = cellOf(list, 0, WeatherWidget.class);
        assertNotNull(weatherCell);
        WidgetCell notesCell = null;
        // Scans every app row after row 0. cellNamed runs again to take the cell, and a later row
        // that also has Notes replaces an earlier one.
        for (int row = 1; row < list.getAdapter().getItemCount(); row++) {
            if (cellNamed(list, row, "Notes") != null) {
                notesCell = cellNamed(list, row, "Notes");
            }
        }
        assertNotNull(notesCell);
        // The R.id.e6 text is the span label the list derives from the provider's minimum sizes.
        assertEquals("3 × 2", ((TextView) notesCell.findViewById(R.id.e6)).getText().toString());

        // Picking the app's widget binds it in the widget host and places it.
        notesCell.performClick();
        // Nothing idles the looper between the click and this read, so binding and placing must
        // finish inside performClick.
        LauncherAppWidgetInfo placed = lastWidget(launcher);
        assertNotNull(placed);
        // The new appWidgetId must be bound to the Notes provider in the manager.
        assertEquals(provider.provider, manager.getAppWidgetInfo(placed.appWidgetId).provider);
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        View view = page.getChildAt(placed.cellX, placed.cellY);
        assertTrue(view instanceof PageContainer);
        assertEquals(placed, view.getTag());

        // Picking the launcher's weather widget places its view, kept by its code.
        WidgetListSteps.openWidgetList(launcher);
        cellOf(openList(), 0, WeatherWidget.class).performClick();
        LauncherAppWidgetInfo weather = lastWidget(launcher);
        assertTrue(weather.isCustomWidget());
        // A custom widget is expected to carry appWidgetId 8083.
        assertEquals(8083, weather.appWidgetId);
        assertTrue(page.getChildAt(weather.cellX, weather.cellY).findViewById(R.id.temp_text) != null);

        // The first activity is torn down and a new one is started, so the widgets that follow
        // must come from the stored layout.
        controller.pause().stop().destroy();
        Launcher again = start().get();
        // The restored page may differ from the one placed on, so every page is checked at the
        // stored cell, and the last match is kept.
        View restored = null;
        for (int i = 0; i < again.getWorkspace().getPageCount(); i++) {
            View v = ((CellLayout) again.getWorkspace().getPageAt(i)).getChildAt(placed.cellX, placed.cellY);
            if (v != null && v.getTag() instanceof LauncherAppWidgetInfo) {
                restored = v;
            }
        }
        assertNotNull(restored);
        assertTrue(findWidget(again, weather.cellX, weather.cellY).findViewById(R.id.temp_text) instanceof TextView);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) restored.getTag();
        assertEquals(placed.appWidgetId, info.appWidgetId);
        assertEquals(provider.provider, info.providerName);
        // Spans of 3 by 2 must survive the restart, matching the "3 × 2" label shown in the list.
        assertEquals(3, info.spanX);
        assertEquals(2, info.spanY);
    }

    @Test
    public void longPressDragsAnAppWidgetBoundWhileItIsDragged() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.NotesWidget");
        provider.label = "Notes";
        // Minimum sizes of 1 px ask for the smallest span.
        provider.minWidth = 1;
        provider.minHeight = 1;
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.notes";
        provider.providerInfo.name = "com.example.notes.NotesWidget";
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        Launcher launcher = start().get();
        FolderTest.layOutWindow(launcher);
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        // The screen point for cell (2, 3) on the current page, where the drag ends.
        float[] target = FolderTest.cellCenter(launcher, page, 2, 3);

        WidgetListSteps.openWidgetList(launcher);
        RecyclerView list = openList();
        WidgetCell notes = null;
        // Stops at the first row that holds Notes.
        for (int row = 1; row < list.getAdapter().getItemCount() && notes == null; row++) {
            notes = cellNamed(list, row, "Notes");
        }
        assertTrue(notes.performLongClick());
        // While it is dragged, the widget is bound and its view waits, hidden, in the drag layer.
        shadowOf(Looper.getMainLooper()).idle();
        ShortcutTag dragged = (ShortcutTag) notes.getTag();
        assertNotNull(dragged.hostView);
        View boundView = dragged.hostView;
        int boundId = dragged.hostView.getAppWidgetId();
        assertEquals(provider.provider, manager.getAppWidgetInfo(boundId).provider);

        // A move then an up at the target, both sent through the drag layer, finish the drag.
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, target);
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, target);
        shadowOf(Looper.getMainLooper()).idle();
        // The drop takes the bound view: no second id, and it leaves the drag layer.
        View placed = page.getChildAt(2, 3);
        // The same view instance and the same id show that the drop reused the bound view. The
        // visibility check shows it is no longer hidden.
        assertSame(boundView, placed);
        assertEquals(boundId, ((LauncherAppWidgetInfo) placed.getTag()).appWidgetId);
        assertEquals(View.VISIBLE, placed.getVisibility());
    }
}
