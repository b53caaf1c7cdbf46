/*
 * Binding for the fullest calendar widget layout: three event rows, each with a layout, a title, a
 * time and a colour view, plus a permission button and the day grid. The constructor looks up the
 * fourteen views by id, hands them in order to the DragController superclass and marks the binding
 * dirty. There are no variables or observed fields, so executeBindings only clears the dirty bit.
 */
package calendarbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;
import databinding.DragController;

/** Binding of nice_calendar_widget_layout_6. No variables are bound; views are found by their ids. */
public class FallbackAdManager extends DragController {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index groups: layouts 1-3, titles 4-6, times 7-9, colour views 10-12, button 13, grid
        // 14. These numbers are the bindings-array slots that the constructor's casts read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calendar_event_layout_1, 1);
        sViewsWithIds.put(R.id.calendar_event_layout_2, 2);
        sViewsWithIds.put(R.id.calendar_event_layout_3, 3);
        sViewsWithIds.put(R.id.calendar_event_title_1, 4);
        sViewsWithIds.put(R.id.calendar_event_title_2, 5);
        sViewsWithIds.put(R.id.calendar_event_title_3, 6);
        sViewsWithIds.put(R.id.calendar_event_time_1, 7);
        sViewsWithIds.put(R.id.calendar_event_time_2, 8);
        sViewsWithIds.put(R.id.calendar_event_time_3, 9);
        sViewsWithIds.put(R.id.calendar_event_color_1, 10);
        sViewsWithIds.put(R.id.calendar_event_color_2, 11);
        sViewsWithIds.put(R.id.calendar_event_color_3, 12);
        sViewsWithIds.put(R.id.calendar_permission_button, 13);
        sViewsWithIds.put(R.id.calendar_grid, 14);
    }

    private long mDirtyFlags = -1L;

    public FallbackAdManager(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the fourteen mapped views plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FallbackAdManager(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The colour views are cast to plain View, so any view type can carry those ids. Every
        // other cast requires the declared widget type at its index.
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[12]
                , (android.widget.Button) bindings[13]
                , (android.widget.GridView) bindings[14]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, since the superclass got 0 local fields, so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 makes hasPendingBindings false until invalidateAll sets the bit
            // again.
            mDirtyFlags = 0;
        }
    }
}
