/*
 * Snaps a RecyclerView to pages of a PageGridLayoutManager. A fling passes onFling's speed check,
 * then snapFromFling asks findTargetSnapPosition for the next or previous page position and runs a
 * PageSmoothScroller toward it. When scrolling settles, the base SnapHelper uses findSnapView and
 * calculateDistanceToFinalSnap to line up the current page. attachToRecyclerView must run before
 * any fling, because onFling and createSnapScroller read the stored recyclerView.
 */
package com.android.customization.model.color;

import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PageSnapHelper extends SnapHelper {

    /**
     * Package-visible so PageSmoothScroller uses the same scroll speed.
     */
    static float millisecondsPerInch = 100f;
    /**
     * Fling speed, in pixels per second, that must be exceeded to turn a page. Reaching it exactly
     * is not enough.
     */
    private static int minFlingVelocity = 1000;

    private RecyclerView recyclerView;

    /**
     * Returns false whenever no scroller or no target page exists, so the caller can fall back to
     * an ordinary fling.
     */
    private boolean snapFromFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        LinearSmoothScroller smoothScroller = createSnapScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == -1) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // Stored after the base attach because later callbacks need the view, not just its layout
        // manager.
        this.recyclerView = recyclerView;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view) {
        int position = layoutManager.getPosition(view);
        // Other layout managers get a zero offset, so no snap movement happens.
        int[] result = new int[]{0, 0};
        if (layoutManager instanceof PageGridLayoutManager) {
            result = ((PageGridLayoutManager) layoutManager).getSnapOffset(position);
        }
        return result;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new PageSmoothScroller(recyclerView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof PageGridLayoutManager) {
            return ((PageGridLayoutManager) layoutManager).getPageSnapView();
        }
        // A null result tells the base class there is nothing to snap.
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager != null && layoutManager instanceof PageGridLayoutManager) {
            PageGridLayoutManager gridLayoutManager = (PageGridLayoutManager) layoutManager;
            int trueVel;
            // Only the axis the manager scrolls is checked, with horizontal taking precedence. For
            // example, velocityX 1500 gives the next page, -1500 the previous page and 800 gives
            // -1.
            if (gridLayoutManager.canScrollHorizontally()) {
                trueVel = minFlingVelocity;
                if (velocityX > trueVel) {
                    return gridLayoutManager.getNextPagePosition();
                }
                if (velocityX < -trueVel) {
                    return gridLayoutManager.getPreviousPagePosition();
                }
            } else if (gridLayoutManager.canScrollVertically()) {
                trueVel = minFlingVelocity;
                if (velocityY > trueVel) {
                    return gridLayoutManager.getNextPagePosition();
                }
                if (velocityY < -trueVel) {
                    return gridLayoutManager.getPreviousPagePosition();
                }
            }
        }
        // -1 means no page change, which snapFromFling treats as not handled.
        return -1;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        // Either axis may pass this check, but the target uses only the scroll axis. For example,
        // a vertical speed of 2000 on a horizontal grid passes here, then the target is -1, so
        // false is returned.
        if ((Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) && snapFromFling(layoutManager, velocityX, velocityY)) {
            return true;
        }
        return false;
    }
}
