package com.velmero.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velmero.launcher.DropTarget;
import com.velmero.launcher.DropTargetView;

/** The expanded folder: its items can be dragged out of it. */
public class Folder2 extends FrameLayout implements DropTargetView {

    public Folder2(Context context, AttributeSet attrs) {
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
