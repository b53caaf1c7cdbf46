/*
 * Maps the fourteen slots of the inflated layout onto CompactClockBinding's fields and keeps a
 * dirty flag for the rebind cycle. The id table numbers views 1 to 13, mapBindings puts the root
 * in slot 0, and the private constructor casts the slots into the parent's parameter order. With
 * no variables or observed fields, a rebind does nothing beyond clearing the flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DateClockBindingImpl extends CompactClockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Begins all ones so work is pending from construction. invalidateAll sets it to 1 and
     * executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Each slot number must match an index read in the private constructor; day_text_1 to
        // day_text_7 occupy slots 7 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ClockLayoutIds.avatar_image, 1);
        sViewsWithIds.put(app.resources.ClockLayoutIds.hour_clock, 2);
        sViewsWithIds.put(app.resources.ClockLayoutIds.separator, 3);
        sViewsWithIds.put(app.resources.ClockLayoutIds.minute_clock, 4);
        sViewsWithIds.put(app.resources.ClockLayoutIds.weekday_clock, 5);
        sViewsWithIds.put(app.resources.ClockLayoutIds.date_clock, 6);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_1, 7);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_2, 8);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_3, 9);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_4, 10);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_5, 11);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_6, 12);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_7, 13);
    }
    public DateClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 14 covers slot 0 for the root plus the 13 table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DateClockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The seven day texts in slots 7 to 13 fill titleText through windText in order, so
        // day_text_4 in slot 11 becomes highText. The separator in slot 3 becomes separatorImage.
        // The clocks map as date_clock 6 to clockTime1, hour_clock 2 to clockTime2, minute_clock 4
        // to clockTime3 and weekday_clock 5 to clockTime4.
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextClock) bindings[6]
                , (android.widget.TextClock) bindings[2]
                , (android.widget.TextClock) bindings[4]
                , (android.widget.TextClock) bindings[5]
        );
        // Drops the root layout's mapping tag once mapBindings has read it.
        this.contentLayout.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        // Requested only after all fields are set, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by the same lock that hasPendingBindings and executeBindings use for this flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones, means a rebind is pending.
            if (mDirtyFlags != 0) {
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind here, because there are no expressions to
            // apply.
            mDirtyFlags = 0;
        }
    }
}
