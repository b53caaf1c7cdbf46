/*
 * Places icons and widgets of one grid at pixel positions worked out from their cell layout
 * params. setCellDimensions must be called before measuring, since measureChild hands those sizes
 * to each child's layout params. onMeasure takes the whole spec size for itself and then measures
 * every child at an exact size; onLayout places each non-gone child at the x, y, width and height
 * its layout params now hold. Mirroring only happens when setInvertIfRtl(true) was called and the
 * layout direction is RTL.
 */
package com.velmero.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The child of a CellLayout that holds its icons and widgets and places each one on the cells
 * its CellLayout.LayoutParams name.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {

    /**
     * Grid geometry in pixels and cell counts; all zero until setCellDimensions is called.
     */
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;
    private int countX;
    private int countY;
    private boolean invertIfRtl = false;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap,
            int countX, int countY) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
        this.countX = countX;
        this.countY = countY;
    }

    /** The child that covers the cell, or null. */
    public View getChildAt(int x, int y) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Spans are half-open: cellX 2 with cellHSpan 2 covers x 2 and 3 but not 4. Where
            // children overlap, the first in child order is returned.
            if ((lp.cellX <= x) && (x < lp.cellX + lp.cellHSpan)
                    && (lp.cellY <= y) && (y < lp.cellY + lp.cellVSpan)) {
                return child;
            }
        }
        return null;
    }

    public void setInvertIfRtl(boolean invert) {
        invertIfRtl = invert;
    }

    public boolean isMirrored() {
        return invertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // The spec size is used whatever its mode, so the container always fills what its parent
        // offers.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child);
        }
    }

    public void setupLp(CellLayout.LayoutParams lp) {
        lp.setup(cellWidth, cellHeight, widthGap, heightGap, isMirrored(), countX);
    }

    public void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        // Fullscreen children cover the container from its origin, using the measured size set in
        // onMeasure before children are measured; that order matters.
        if (!lp.isFullscreen) {
            lp.setup(cellWidth, cellHeight, widthGap, heightGap, isMirrored(), countX);
        } else {
            lp.x = 0;
            lp.y = 0;
            lp.width = getMeasuredWidth();
            lp.height = getMeasuredHeight();
        }
        // Negative sizes are clamped to zero, because an EXACTLY spec needs a size of zero or
        // more.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                int childLeft = lp.x;
                int childTop = lp.y;
                // Positions are relative to this container, so the l and t arguments are not
                // added.
                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Pressed state shows at once rather than after the delay used in scrolling containers.
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            android.graphics.Rect r = new android.graphics.Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Each child's pending long press is cancelled too.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).cancelLongPress();
        }
    }
}
