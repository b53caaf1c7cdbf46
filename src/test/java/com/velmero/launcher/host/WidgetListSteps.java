package com.velmero.launcher.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.CellLayout;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.R;
import com.velmero.launcher.widget.ShortcutTag;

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
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        page.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (TextView item : Views.find(menu.getContentView(), TextView.class, new ArrayList<>())) {
            if ("Widgets".contentEquals(item.getText())) {
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1233, 2673);
        RecyclerView list = Views.find(window, RecyclerView.class, new ArrayList<>()).get(0);
        ViewGroup cells = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.i6);
        for (int i = 0; i < cells.getChildCount(); i++) {
            Object tag = cells.getChildAt(i).getTag();
            if (tag instanceof ShortcutTag && ((ShortcutTag) tag).info.widgetCode == code) {
                cells.getChildAt(i).performClick();
            }
        }
        Views.layOut(launcher);
        for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
            View child = page.getShortcutsAndWidgets().getChildAt(i);
            if (child.getTag() instanceof LauncherAppWidgetInfo
                    && ((LauncherAppWidgetInfo) child.getTag()).appWidgetId == code) {
                return child;
            }
        }
        throw new AssertionError("widget " + code + " not placed");
    }
}
