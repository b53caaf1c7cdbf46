/*
 * Binds the inflated layout's view slots to the WideClockBinding fields and tracks whether a
 * rebind is pending. The static table gives each layout id a slot from 1 to 13, mapBindings fills
 * a 14-slot array with the root at slot 0, and the private constructor casts each slot into the
 * parent's parameter order. The layout has no variables or observed fields, so executeBindings
 * only clears the dirty flag that invalidateAll set.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CompactClockBindingImpl extends WideClockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding reports pending work from construction on.
     * invalidateAll narrows it to bit 0, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    static {
        // With no included layouts, mapBindings locates every view through the id table alone.
        sIncludes = null;
        // Slot numbers here must match the bindings indexes the private constructor reads. Slot 0
        // is left for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ClockLayoutIds.avatar_image, 1);
        sViewsWithIds.put(app.resources.ClockLayoutIds.hour_clock, 2);
        sViewsWithIds.put(app.resources.ClockLayoutIds.separator, 3);
        sViewsWithIds.put(app.resources.ClockLayoutIds.minute_clock, 4);
        sViewsWithIds.put(app.resources.ClockLayoutIds.time_row, 5);
        sViewsWithIds.put(app.resources.ClockLayoutIds.date_clock, 6);
        sViewsWithIds.put(app.resources.ClockLayoutIds.weekday_clock, 7);
        sViewsWithIds.put(app.resources.ClockLayoutIds.summary_row, 8);
        sViewsWithIds.put(app.resources.ClockLayoutIds.summary_text, 9);
        sViewsWithIds.put(app.resources.ClockLayoutIds.digital_clock, 10);
        sViewsWithIds.put(app.resources.ClockLayoutIds.weather_row, 11);
        sViewsWithIds.put(app.resources.ClockLayoutIds.temp_text, 12);
        sViewsWithIds.put(app.resources.ClockLayoutIds.icon_image, 13);
    }
    public CompactClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 14 is one root slot plus the 13 ids in sViewsWithIds. Adding an id requires
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CompactClockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow WideClockBinding's parameter order, not slot order. For example, slot
        // 11 (weather_row) becomes weatherRow, slot 3 (separator) becomes separatorText, and slot
        // 6 (date_clock) becomes clockTime1. The remaining clocks map as hour_clock 2 to
        // clockTime2, minute_clock 4 to clockTime3 and weekday_clock 7 to clockTime4, while
        // summary_text 9 becomes titleText.
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextClock) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextClock) bindings[2]
                , (android.widget.TextClock) bindings[4]
                , (com.weather.widget.CustomInspectLiuDigitalClock) bindings[10]
                , (android.widget.TextClock) bindings[7]
                , (android.widget.TextView) bindings[9]
        );
        // Clears the tag the root layout carried for mapping, now that the views have been read.
        this.contentLayout.setTag(null);
        // Records this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the instance lock because hasPendingBindings and executeBindings read and
        // reset the same flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; requestRebind schedules executeBindings instead of running it
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value.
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
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, since there are no expressions to evaluate. hasPendingBindings
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
