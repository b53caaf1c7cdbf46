package com.velmero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The bar at the top of the home screen: the search box, which gives way to the drop targets
 * (delete) while an item is dragged.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {

    /** The search box. */
    public View searchBarView;
    private View searchParent;
    private View dropTargetBar;
    private final ArrayList<ButtonDropTarget> dropTargets = new ArrayList<ButtonDropTarget>();

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchParent = findViewById(R.id.b1);
        searchBarView = findViewById(R.id.search_box);
        dropTargetBar = findViewById(R.id.drop_target_bar);
        ViewGroup bar = (ViewGroup) dropTargetBar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ButtonDropTarget) {
                dropTargets.add((ButtonDropTarget) bar.getChildAt(i));
            }
        }
    }

    /** Registers the bar's drop targets; the delete target also takes items flung upward. */
    public void setup(Launcher launcher, DragController dragController) {
        dragController.addDragListener(this);
        for (ButtonDropTarget target : dropTargets) {
            dragController.addDropTarget(target);
            if (target.getId() == R.id.delete_target_text) {
                dragController.setFlingToDeleteDropTarget(target);
            }
        }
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
