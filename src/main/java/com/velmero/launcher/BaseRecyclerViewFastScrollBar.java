package com.velmero.launcher;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.midelor.BaseRecyclerView;

/**
 * Fast scroll thumb drawn as a path. Each setter redraws the union of the old and new areas, so no
 * stale pixels remain after a shrink.
 */
public class BaseRecyclerViewFastScrollBar {
    private int horizontalOffset;
    int thumbHeight;
    int thumbWidth;
    private Path thumbPath;
    private int totalWidth;
    private int trackWidth;

    Point thumbOrigin;
    private Rect dirtyRect;
    BaseRecyclerView recyclerView;

    /**
     * Builds a thumb with straight right and bottom edges and a left edge that bulges outward by
     * horizontalOffset at mid-height. For example, totalWidth 20 and thumbWidth 8 give an offset
     * of 12, so the control point sits 12 px left of the origin.
     */
    private void buildThumbPath() {
        BaseRecyclerViewFastScrollBar.this.horizontalOffset = totalWidth - thumbWidth;
        BaseRecyclerViewFastScrollBar.this.thumbPath.reset();
        BaseRecyclerViewFastScrollBar.this.thumbPath.moveTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x + BaseRecyclerViewFastScrollBar.this.thumbWidth,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y);
        BaseRecyclerViewFastScrollBar.this.thumbPath.lineTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x + BaseRecyclerViewFastScrollBar.this.thumbWidth,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + BaseRecyclerViewFastScrollBar.this.thumbHeight);
        BaseRecyclerViewFastScrollBar.this.thumbPath.lineTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + BaseRecyclerViewFastScrollBar.this.thumbHeight);
        BaseRecyclerViewFastScrollBar.this.thumbPath.cubicTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + BaseRecyclerViewFastScrollBar.this.thumbHeight,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x - BaseRecyclerViewFastScrollBar.this.horizontalOffset,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + (BaseRecyclerViewFastScrollBar.this.thumbHeight / 2),
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y);
        BaseRecyclerViewFastScrollBar.this.thumbPath.close();
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getTrackWidth() {
        return trackWidth;
    }

    public void setThumbWidth(int Width) {
        // The old area is captured before thumbWidth and horizontalOffset change, because
        // buildThumbPath recomputes the offset.
        dirtyRect.set(
                thumbOrigin.x - horizontalOffset,
                thumbOrigin.y,
                thumbOrigin.x + thumbWidth,
                thumbOrigin.y + thumbHeight);
        thumbWidth = Width;
        buildThumbPath();
        // The union adds the new area, so both the old and the new thumb extents get invalidated.
        dirtyRect.union(
                thumbOrigin.x - horizontalOffset,
                thumbOrigin.y,
                thumbOrigin.x + thumbWidth,
                thumbOrigin.y + thumbHeight);
        recyclerView.invalidate(dirtyRect);
    }

    public void setTrackWidth(int Width) {
        // The track spans the full recycler view height, so the whole column is invalidated.
        dirtyRect.set(
                thumbOrigin.x - horizontalOffset,
                0,
                thumbOrigin.x + thumbWidth,
                recyclerView.getHeight());
        trackWidth = Width;
        buildThumbPath();
        dirtyRect.union(
                thumbOrigin.x - horizontalOffset,
                0,
                thumbOrigin.x + thumbWidth,
                recyclerView.getHeight());
        recyclerView.invalidate(dirtyRect);
    }
}
