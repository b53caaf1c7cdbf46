package com.velmero.launcher;

import android.view.View;

/** A view items are dragged out of (the workspace, the dock, a folder). */
public interface DropTargetView {

    /** Items dragged from here may be dropped on the delete target. */
    boolean supportsDeleteDropTarget();

    /** The drag of an item from here ended on the target; success tells whether it was dropped. */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success);
}
