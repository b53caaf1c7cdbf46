/*
 * Maps seven view slots of its layout into DateClockBinding and keeps a dirty flag for the rebind
 * cycle. The id table numbers six views from 1 to 6, mapBindings sets the root at slot 0, and the
 * private constructor casts the slots into the parent's order. No variables or observed fields
 * exist, so a rebind only clears the flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SimpleClockBindingImpl extends DateClockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * All bits set at first, so work is pending from construction. invalidateAll sets it to 1 and
     * executeBindings to 0.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Slots 1 to 6 here must match the indexes the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ClockLayoutIds.avatar_image, 1);
        sViewsWithIds.put(app.resources.ClockLayoutIds.hour_clock, 2);
        sViewsWithIds.put(app.resources.ClockLayoutIds.separator, 3);
        sViewsWithIds.put(app.resources.ClockLayoutIds.minute_clock, 4);
        sViewsWithIds.put(app.resources.ClockLayoutIds.weekday_clock, 5);
        sViewsWithIds.put(app.resources.ClockLayoutIds.title_text, 6);
    }
    public SimpleClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 is the root slot plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SimpleClockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the title first, so title_text in slot 6 leads. The separator in slot 3
        // is cast to TextView and becomes dateText. The clocks map as hour_clock 2 to clockTime1,
        // minute_clock 4 to clockTime2 and weekday_clock 5 to clockTime3.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextClock) bindings[2]
                , (android.widget.TextClock) bindings[4]
                , (android.widget.TextClock) bindings[5]
        );
        // Removes the root layout's mapping tag once the views are read.
        this.contentLayout.setTag(null);
        // Links this binding to the root view for later lookup.
        setRootTag(root);
        // Runs after all fields are assigned so the first rebind sees them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Shares the instance lock with the flag reads and resets.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value means a rebind is still pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all a rebind does, since nothing is bound.
            mDirtyFlags = 0;
        }
    }
}
