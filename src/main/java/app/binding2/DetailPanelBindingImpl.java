/*
 * Binds the seventeen slots of the detail panel layout into DetailPanelBase and tracks whether a
 * rebind is pending. The id table gives the avatar slot 1 and the hour clock slot 2. The day label
 * and text pairs interleave from slot 3 to 16, and mapBindings puts the root at slot 0. The
 * private constructor casts the slots into the parent's parameter order. No variables or observed
 * fields exist, so executeBindings only resets the dirty flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DetailPanelBindingImpl extends DetailPanelBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Starts all ones so the binding is pending from construction; invalidateAll sets bit 0 and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Day n's label sits in slot 2n+1 and its text in slot 2n+2; for day 3 that gives slots 7
        // and 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ClockLayoutIds.avatar_image, 1);
        sViewsWithIds.put(app.resources.ClockLayoutIds.hour_clock, 2);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_1, 3);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_1, 4);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_2, 5);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_2, 6);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_3, 7);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_3, 8);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_4, 9);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_4, 10);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_5, 11);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_5, 12);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_6, 13);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_6, 14);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_label_7, 15);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_7, 16);
    }
    public DetailPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 17 is the root slot plus the 16 ids above. A new id needs a higher count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DetailPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // After the avatar (slot 1) and root (slot 0), the seven day texts come first, from even
        // slots 4 through 16. Then comes the hour clock in slot 2, then the seven labels from odd
        // slots 3 through 15. All fourteen day views are TextView, so a slot mix-up still
        // compiles.
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextClock) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
        );
        // Clears the root layout's mapping tag after the views have been collected.
        this.contentLayout.setTag(null);
        // Attaches this binding to the root view so it can be found from the view.
        setRootTag(root);
        // Comes after every field is set, so the scheduled rebind sees the finished binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because hasPendingBindings and executeBindings touch the same flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Only schedules the rebind; executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero, whether the initial all-ones or 1 from invalidateAll, reports pending work.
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
        // No fields are observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only rebind work is resetting the flag; the layout has no bound expressions.
            mDirtyFlags = 0;
        }
    }
}
