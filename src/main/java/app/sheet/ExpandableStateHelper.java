/*
 * Holds a sheet view's expanded flag and expanded component id, and round-trips them through a
 * Bundle under the keys "expanded" and "expandedComponentIdHint". Restoring an expanded state asks
 * a parent CoordinatorLayout to update the views that depend on the sheet.
 */
package app.sheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Helper for storing expanded state.
 */
public final class ExpandableStateHelper {

    private final View sheetView;

    private int expandedComponentId = 0;
    private boolean expanded = false;

    public ExpandableStateHelper(ExpandableSheet sheet) {
        // The sheet must itself be a View, or this cast throws ClassCastException.
        sheetView = (View) sheet;
    }

    /**
     * Tells a parent CoordinatorLayout that views depending on this one need to update.
     */
    private void dispatchDependencyChange() {
        ViewParent parent = sheetView.getParent();
        // Only a direct CoordinatorLayout parent is notified; any other parent, or none, makes
        // this a no-op.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout cl = (CoordinatorLayout) parent;
            cl.dispatchDependentViewsChanged(sheetView);
        }
    }

    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * savedState must be non-null; absent keys restore as collapsed with id 0.
     */
    public void onRestoreInstanceState(Bundle savedState) {
        expanded = savedState.getBoolean("expanded", false);
        expandedComponentId = savedState.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            dispatchDependencyChange();
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentId);
        return state;
    }

    public void setExpandedComponentId(int expandedComponentId) {
        this.expandedComponentId = expandedComponentId;
    }
}
