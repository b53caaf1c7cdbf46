package com.velmero.launcher;

import android.graphics.PointF;
import android.graphics.Rect;

public interface DropTarget {

    /**
     * Per-drag state passed to each target callback. The value -1 marks screen and offset
     * coordinates that are not yet set.
     */
    class DragObject {
        public Runnable postDragAction = null;
        public boolean cancelled = false;
        public int screenX = -1;
        public int screenY = -1;
        public int offsetX = -1;
        public int offsetY = -1;
        public boolean accepted = false;
        public boolean droppable = true;

        public DropTargetView dragSource = null;
        public boolean isAnimating;
        public boolean isPendingDrop;
        public DragView dragView = null;
        public Object dragInfo = null;
        /** Run once the dropped item's animation (into a folder) has ended. */
        public Runnable postAnimationRunnable = null;

        public DragObject() {
        }

        /**
         * Reuses outCenter when given, otherwise allocates a new array. dragView must be non-null.
         * Example: screenX 300, offsetX 40 and a region width of 101 give 300 - 40 + 50 = 310,
         * because the halving is integer division.
         */
        public final float[] computeDragCenter(float[] outCenter) {
            if (outCenter == null) {
                outCenter = new float[2];
            }
            outCenter[0] = (float) ((screenX - offsetX) + (dragView.getDragRegion().width() / 2));
            outCenter[1] = (float) ((screenY - offsetY) + (dragView.getDragRegion().height() / 2));
            return outCenter;
        }

    }

    boolean acceptDrop(DragObject dragObject);

    void getDropBounds(Rect rect);

    boolean isDropEnabled();

    void onDragEnd(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onDragOver(DragObject dragObject, PointF position);

    void onDragStart(DragObject dragObject);

    void onDropCompleted();
}
