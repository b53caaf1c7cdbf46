/*
 * Host view that, on binding to an app widget id, adds a FrameRahmenWidget for that id and relays
 * its resize requests to the launcher. When the frame reports a resize, the listener finds the
 * workspace's current page and asks the drag layer to show a resize frame around this view's
 * parent on that page.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.CellLayout;
import com.velmero.launcher.DragLayer;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.PagedView;
import com.velmero.launcher.PageContainer;
import com.velmero.launcher.R;
import com.midelor.photoframe.FrameRahmenWidget;
import com.weather.widget.LauncherLOWidgetHostView;

public class PhotoFrameWrapView extends LauncherLOWidgetHostView {

    private FrameRahmenWidget frameWidget;

    public PhotoFrameWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
    }

    public PhotoFrameWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.e2);
    }

    @Override
    public void setAppWidget(int appWidgetId) {
        super.setAppWidget(appWidgetId);
        new StringBuilder().append("setAppWidget: ").append(appWidgetId);

        // Each setAppWidget call adds a new FrameRahmenWidget child for the given id.
        frameWidget = new FrameRahmenWidget(getContext(), appWidgetId);
        addView(frameWidget);
        frameWidget.setResizeListener(new FrameRahmenWidget.ResizeListener() {
            @Override
            public void onResized() {
                // Does nothing unless the view is hosted in a Launcher activity whose workspace
                // and drag layer both exist.
                if (getContext() instanceof Launcher) {
                    PagedView workspace = ((Launcher) getContext()).getWorkspace();
                    DragLayer dragLayer = ((Launcher) getContext()).getDragLayer();
                    if (dragLayer != null && workspace != null) {
                        // The current workspace page must be a CellLayout and this view's parent a
                        // PageContainer; either cast throws ClassCastException otherwise.
                        CellLayout target = (CellLayout) workspace.getPageAt(workspace.getCurrentPage());
                        dragLayer.addResizeFrame(null, ((PageContainer) getParent()), target);
                    }
                }
            }
        });
    }
}
