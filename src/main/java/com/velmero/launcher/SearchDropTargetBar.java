package com.velmero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bar at the top of the home screen: the search box, which gives way to the drop targets
 * (delete) while an item is dragged.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {

    /** The search box. */
    public View searchBarView;
    private View searchParent;
    private View dropTargetBar;
    private ButtonDropTarget deleteDropTarget;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchParent = findViewById(R.id.b1);
        searchBarView = findViewById(R.id.search_box);
        dropTargetBar = findViewById(R.id.drop_target_bar);
        deleteDropTarget = (ButtonDropTarget) dropTargetBar.findViewById(R.id.delete_target_text);
    }

    public void setup(Launcher launcher, DragController dragController) {
        dragController.addDragListener(this);
        dragController.addDropTarget(deleteDropTarget);
        dragController.setFlingToDeleteDropTarget(deleteDropTarget);
    }

    @Override
    public void onDragStart(DropTargetView source, Object info) {
        searchParent.setVisibility(INVISIBLE);
        dropTargetBar.setVisibility(VISIBLE);
    }

    @Override
    public void onDragEnd() {
        dropTargetBar.setVisibility(GONE);
        searchParent.setVisibility(VISIBLE);
    }
}
