package com.velmero.launcher.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.CellLayout;
import com.velmero.launcher.FolderTest;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.R;
import com.velmero.launcher.widget.ShortcutTag;
import com.velmero.launcher.widget.WidgetCell;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Places a launcher widget the user's way: home menu, Widgets, the widget's cell in the list. */
public final class WidgetListSteps {
    private WidgetListSteps() {
    }

    /** Places the launcher's own widget of this code on the current page; returns its host view. */
    public static View place(Launcher launcher, int code) {
        Views.layOut(launcher);
        widgetListCell(launcher, code).performClick();
        View placed = placed(launcher, code);
        if (placed == null) {
            throw new AssertionError("widget " + code + " not placed");
        }
        return placed;
    }

    /**
     * The widget list as the user opens it (a long press on an empty cell of the page shown, the
     * menu's Widgets item), laid out; its cell offering the launcher's widget of this code.
     */
    public static WidgetCell widgetListCell(Launcher launcher, int code) {
        View list = openWidgetList(launcher);
        ViewGroup cells = Views.find(list, RecyclerView.class, new ArrayList<>()).get(0)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.i6);
        for (int i = 0; i < cells.getChildCount(); i++) {
            Object tag = cells.getChildAt(i).getTag();
            if (tag instanceof ShortcutTag && ((ShortcutTag) tag).info.widgetCode == code) {
                return (WidgetCell) cells.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the widget list as the user does (see widgetListCell); its window, laid out. */
    public static View openWidgetList(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        int[] free = new int[2];
        assertTrue(page.findCellForSpan(free, 1, 1));
        float[] at = FolderTest.cellCenter(launcher, page, free[0], free[1]);
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, at);
        assertTrue(page.performLongClick());
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, at);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (TextView item : Views.find(menu, TextView.class, new ArrayList<>())) {
            if ("Widgets".contentEquals(item.getText())) {
                item.performClick();
            }
        }
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1233, 2673);
        return list;
    }

    /** The launcher's widget of this code on the page shown (placed from the widget list), laid out. */
    public static View placed(Launcher launcher, int code) {
        Views.layOut(launcher);
        ViewGroup widgets = ((CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage()))
                .getShortcutsAndWidgets();
        for (int i = 0; i < widgets.getChildCount(); i++) {
            if (widgets.getChildAt(i).getTag() instanceof LauncherAppWidgetInfo
                    && ((LauncherAppWidgetInfo) widgets.getChildAt(i).getTag()).appWidgetId == code) {
                return widgets.getChildAt(i);
            }
        }
        return null;
    }
}
