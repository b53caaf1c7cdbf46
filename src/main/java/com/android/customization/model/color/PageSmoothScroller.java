/*
 * Smooth scroller that moves a RecyclerView onto whole pages. When the target view is found, it
 * asks PageGridLayoutManager for the offset to that page and scrolls by it. It uses the speed
 * constant shared with PageSnapHelper.
 */
package com.android.customization.model.color;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PageSmoothScroller extends LinearSmoothScroller {
    /**
     * Kept so the target view's adapter position and layout manager can be read in onTargetFound.
     */
    private RecyclerView recyclerView;

    public PageSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel. At 420 dpi this is 100 / 420 ≈ 0.238, so an 840 px move takes
        // about 200 ms.
        return PageSnapHelper.millisecondsPerInch / ((float) displayMetrics.densityDpi);
    }

    @Override
    protected void onTargetFound(View view, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only PageGridLayoutManager can supply a page offset, so with any other manager the
        // action is left unchanged.
        if (layoutManager instanceof PageGridLayoutManager) {
            int[] calculatedDistance = ((PageGridLayoutManager) layoutManager).getSnapOffset(this.recyclerView.getChildAdapterPosition(view));
            int dx = calculatedDistance[0];
            int dy = calculatedDistance[1];
            // The duration follows the longer axis. A zero offset gives zero time, and the action
            // is not updated.
            int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
                action.update(dx, dy, time, this.mDecelerateInterpolator);
            }
        }
    }
}
