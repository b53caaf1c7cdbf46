/*
 * The frame follows one drag at a time. A down event inside the touch band along an edge picks
 * that edge and records the screen point. Later moves are only claimed, and the up event passes
 * the total screen displacement to commit. commit turns the displacement into whole cells and
 * checks the minimum spans, the grid bounds and the free cells. It then moves the widget through
 * CellLayout and saves its item, while any rejection just lays the frame back over the unchanged
 * widget.
 */
package com.velmero.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.midelor.ItemInfo;

/**
 * The frame a home-screen widget shows while its size is changed (DragLayer.addResizeFrame).
 * Dragging one of its edges takes in cells or gives them back, as far as the page, free cells and
 * the widget's smallest size allow; letting go keeps the new size, in the database too.
 */
public class AppWidgetResizeFrame extends FrameLayout {
    /**
     * Edge ids: edge holds one of these, or -1 while no edge is being dragged.
     */
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    private final View widget;
    private final CellLayout cellLayout;
    private final DragLayer dragLayer;
    /**
     * Width in pixels of the band along each edge that starts a resize: 24dp, so 48 px at density
     * 2.
     */
    private final int touchZone;
    private final Rect rect = new Rect();
    private int edge = -1;
    /**
     * Screen coordinates of the down event; the up event subtracts them to get the drag's total
     * distance.
     */
    private float downX;
    private float downY;

    public AppWidgetResizeFrame(Context context, View widget, CellLayout cellLayout, DragLayer dragLayer) {
        super(context);
        this.widget = widget;
        this.cellLayout = cellLayout;
        this.dragLayer = dragLayer;
        touchZone = (int) (24 * getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), 0xFF2979FF);
        setBackground(frame);
    }

    /** Lays the frame over the widget as it is now. */
    public void snapToWidget() {
        // customPosition makes DragLayer place the frame at lp.x and lp.y; the translations are
        // reset so no earlier offset stays.
        dragLayer.getDescendantRectRelativeToSelf(widget, rect);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(rect.width(), rect.height());
        lp.x = rect.left;
        lp.y = rect.top;
        lp.customPosition = true;
        setLayoutParams(lp);
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on a down outside every edge band means this frame is not sent the rest
        // of that gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                edge = edgeAt(ev.getX(), ev.getY());
                downX = ev.getRawX();
                downY = ev.getRawY();
                return edge != -1;
            case MotionEvent.ACTION_UP:
                if (edge != -1) {
                    commit(ev.getRawX() - downX, ev.getRawY() - downY);
                }
                // Cleared on every up so the next gesture starts with no edge chosen.
                edge = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                edge = -1;
                return true;
            default:
                return edge != -1;
        }
    }

    /**
     * Edges are tested left, right, top, bottom in that order, so a corner touch at (5, 5) picks
     * LEFT.
     */
    private int edgeAt(float x, float y) {
        if (x < touchZone) {
            return LEFT;
        } else if (x > getWidth() - touchZone) {
            return RIGHT;
        } else if (y < touchZone) {
            return TOP;
        } else if (y > getHeight() - touchZone) {
            return BOTTOM;
        }
        return -1;
    }

    /** Moves the dragged edge by whole cells (the nearest) and keeps the size when it fits. */
    void commit(float dx, float dy) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
        int cellX = lp.cellX;
        int cellY = lp.cellY;
        int spanX = lp.cellHSpan;
        int spanY = lp.cellVSpan;
        // Rounded to the nearest cell: with cells 100 px wide, dx 160 gives 2 cells and dx 40
        // gives 0. The max of 1 avoids a division by zero while the cell size is still 0.
        int cellsX = Math.round(dx / Math.max(1, cellLayout.getCellWidth()));
        int cellsY = Math.round(dy / Math.max(1, cellLayout.getCellHeight()));
        // LEFT and TOP move the origin and shrink the span by the same count, so the opposite edge
        // stays put: cellX 3 with span 2 dragged by -2 gives cellX 1 with span 4.
        switch (edge) {
            case LEFT:
                cellX += cellsX;
                spanX -= cellsX;
                break;
            case RIGHT:
                spanX += cellsX;
                break;
            case TOP:
                cellY += cellsY;
                spanY -= cellsY;
                break;
            case BOTTOM:
                spanY += cellsY;
                break;
        }
        Object tag = widget.getTag();
        int minSpanX = tag instanceof ItemInfo ? Math.max(1, ((ItemInfo) tag).minSpanX) : 1;
        int minSpanY = tag instanceof ItemInfo ? Math.max(1, ((ItemInfo) tag).minSpanY) : 1;
        if (widget instanceof AppWidgetHostView
                && ((AppWidgetHostView) widget).getAppWidgetInfo() instanceof LauncherAppWidgetProviderInfo) {
            // The smallest size the widget's provider allows.
            LauncherAppWidgetProviderInfo provider =
                    (LauncherAppWidgetProviderInfo) ((AppWidgetHostView) widget).getAppWidgetInfo();
            minSpanX = Math.max(minSpanX, provider.minSpanX);
            minSpanY = Math.max(minSpanY, provider.minSpanY);
        }
        // The bounds tests come before isFree, whose isOccupied calls throw outside the grid. Any
        // failure leaves the widget as it was.
        if (spanX < minSpanX || spanY < minSpanY || cellX < 0 || cellY < 0
                || cellX + spanX > cellLayout.getCountX() || cellY + spanY > cellLayout.getCountY()
                || !isFree(cellX, cellY, spanX, spanY)) {
            snapToWidget();
            return;
        }
        // This also writes the new cells and spans into the item, so the database update below
        // saves the new size.
        cellLayout.moveViewToCell(widget, cellX, cellY, spanX, spanY);
        if (tag instanceof ItemInfo) {
            LauncherModel.updateItemInDatabase(getContext(), (ItemInfo) tag);
        }
        // Posted so the frame is measured again only after the widget has been laid out at its new
        // size.
        widget.post(new Runnable() {
            @Override
            public void run() {
                snapToWidget();
            }
        });
    }

    private boolean isFree(int cellX, int cellY, int spanX, int spanY) {
        // The widget's own cells are freed for the check, so its current area does not count as
        // taken. The finally block marks them again, from the old params, on every return.
        cellLayout.markCellsAsUnoccupiedForView(widget);
        try {
            for (int x = cellX; x < cellX + spanX; x++) {
                for (int y = cellY; y < cellY + spanY; y++) {
                    if (cellLayout.isOccupied(x, y)) {
                        return false;
                    }
                }
            }
            return true;
        } finally {
            cellLayout.markCellsAsOccupiedForView(widget);
        }
    }
}
