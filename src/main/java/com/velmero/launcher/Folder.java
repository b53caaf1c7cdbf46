package com.velmero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** An open folder: its items can be dragged out of it. */
public class Folder extends FrameLayout implements DropTargetView {

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
    }
}
