/*
 * Places every item at a fixed cell of a page grid computed from its index, and moves the whole
 * set by a scroll offset along one axis. offsetX and offsetY are the only scroll state.
 * onLayoutChildren clamps them to the last page and lays out all children shifted by them, while
 * the scroll methods move them step by step and shift the children already laid out. Page numbers
 * come from rounding the offset by the page length, and notifyPage reports a page only when it
 * differs from the last one reported.
 */
package com.android.customization.model.color;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row, the pages side by side
 * (HORIZONTAL) or one under another (VERTICAL). PageSnapHelper snaps it to whole pages; the page
 * change listener hears the page shown once a scroll settles.
 */
public class PageGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /** The page shown and the scrolling between pages. */
    public interface PageChangeListener {
        void onPageSelected(int pageNum);

        void onPageScrolled(int offset);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offsetX;
    private int offsetY;
    /**
     * -1 matches no page, so the first layout always reports a page.
     */
    private int currentPage = -1;
    private PageChangeListener pageChangeListener;

    /**
     * rows and columns must be positive, because pageSize and the cell sizes divide by them.
     */
    public PageGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageSize() {
        return rows * columns;
    }

    private int pageCount() {
        // Ceiling division: 13 items at 2 rows by 4 columns give (13 + 7) / 8 = 2 pages.
        return (getItemCount() + pageSize() - 1) / pageSize();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    private int offset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    private int pageAt(int offset) {
        int length = pageLength();
        // Rounds to the nearest page: with a page length of 1000, offset 600 gives round(0.6) = 1
        // and offset 400 gives 0. A zero or negative length, as before the view is measured, reads
        // as page 0.
        return length <= 0 ? 0 : Math.round(offset / (float) length);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is laid out afresh on each pass, all of them and not only the visible ones.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            offsetX = offsetY = 0;
            return;
        }
        // Clamping here keeps the offset valid after items were removed or after scrollToPosition
        // aimed past the last page; the offset on the other axis is forced to 0.
        int max = Math.max(0, (pageCount() - 1) * pageLength());
        offsetX = Math.min(offsetX, orientation == HORIZONTAL ? max : 0);
        offsetY = Math.min(offsetY, orientation == VERTICAL ? max : 0);
        int cellWidth = pageWidth() / columns;
        int cellHeight = pageHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int page = i / pageSize();
            // Item 13 at 2 rows by 4 columns lands on page 13 / 8 = 1, row (13 % 8) / 4 = 1,
            // column 13 % 4 = 1; i % columns gives the in-page column because a page holds whole
            // rows.
            int row = (i % pageSize()) / columns;
            int col = i % columns;
            int left = getPaddingLeft() + col * cellWidth - offsetX;
            int top = getPaddingTop() + row * cellHeight - offsetY;
            if (orientation == HORIZONTAL) {
                left += page * pageWidth();
            } else {
                top += page * pageHeight();
            }
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // each tile is centred in its cell
            left += (cellWidth - w) / 2;
            top += (cellHeight - h) / 2;
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
        }
        notifyPage();
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int delta, int offset) {
        int max = Math.max(0, (pageCount() - 1) * pageLength());
        // Keeps the offset between 0 and the start of the last page: with max 1000 and offset 900,
        // a delta of 300 moves only 100, and a delta of -1200 moves only -900.
        return Math.max(-offset, Math.min(delta, max - offset));
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = scrollBy(dx, offsetX);
        offsetX += moved;
        offsetChildrenHorizontal(-moved);
        if (pageChangeListener != null && moved != 0) {
            // Reports the raw offset in pixels, not a page number; page changes wait for the
            // scroll to go idle.
            pageChangeListener.onPageScrolled(offsetX);
        }
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = scrollBy(dy, offsetY);
        offsetY += moved;
        offsetChildrenVertical(-moved);
        if (pageChangeListener != null && moved != 0) {
            pageChangeListener.onPageScrolled(offsetY);
        }
        return moved;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The page is only settled once scrolling stops, so a fling across several pages
            // reports just the page it ends on.
            notifyPage();
        }
    }

    private void notifyPage() {
        int page = pageAt(offset());
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(page);
            }
        }
    }

    /** The scroll that brings the page of this item to the start. */
    public int[] getSnapOffset(int position) {
        // Integer division drops to the page's first item: position 13 with 8 per page and a page
        // length of 1000 targets offset 1000. The result is the distance from the current offset.
        int target = position / pageSize() * pageLength();
        return orientation == HORIZONTAL ? new int[]{target - offsetX, 0} : new int[]{0, target - offsetY};
    }

    /** The first item of the page nearest to the scroll, or null. */
    public View getPageSnapView() {
        return getItemCount() == 0 ? null : findViewByPosition(pageAt(offset()) * pageSize());
    }

    public int getNextPagePosition() {
        // Stays on the last page when already there, so at the end this returns the first item of
        // the current page.
        return Math.min(pageAt(offset()) + 1, Math.max(0, pageCount() - 1)) * pageSize();
    }

    public int getPreviousPagePosition() {
        // On page 0 this returns 0, the first item of the current page.
        return Math.max(pageAt(offset()) - 1, 0) * pageSize();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] distance = getSnapOffset(targetPosition);
        // Gives only the direction, the sign of the remaining distance on each axis, which is 0
        // when the page is already in place.
        return new PointF(Math.signum(distance[0]), Math.signum(distance[1]));
    }

    @Override
    public void scrollToPosition(int position) {
        int target = position / pageSize() * pageLength();
        if (orientation == HORIZONTAL) {
            offsetX = target;
        } else {
            offsetY = target;
        }
        // The offset may point past the last page; the layout requested here clamps it.
        requestLayout();
    }
}
