/*
 * Binds the twenty-six slots of its layout into ClockLayoutBase and keeps a dirty flag for the
 * rebind cycle. The id table gives the avatar, time clock, am/pm clock and weekday view slots 1 to
 * 4. Seven day groups of layout, icon and text follow in slots 5 to 25. mapBindings reserves slot
 * 0 for the root, and the private constructor casts the slots into the parent's parameter order.
 * Without variables or observed fields, executeBindings only resets the flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WideClockBindingImpl extends ClockLayoutBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Begins all ones so a rebind is pending from construction; invalidateAll sets bit 0 and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Day n's layout, icon and text take slots 3n+2, 3n+3 and 3n+4. For day 7 that gives slots
        // 23, 24 and 25.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ClockLayoutIds.avatar_image, 1);
        sViewsWithIds.put(app.resources.ClockLayoutIds.time_clock, 2);
        sViewsWithIds.put(app.resources.ClockLayoutIds.am_pm_clock, 3);
        sViewsWithIds.put(app.resources.ClockLayoutIds.weekday_clock, 4);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_1, 5);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_1, 6);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_1, 7);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_2, 8);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_2, 9);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_2, 10);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_3, 11);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_3, 12);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_3, 13);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_4, 14);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_4, 15);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_4, 16);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_5, 17);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_5, 18);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_5, 19);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_6, 20);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_6, 21);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_6, 22);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_layout_7, 23);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_icon_7, 24);
        sViewsWithIds.put(app.resources.ClockLayoutIds.day_text_7, 25);
    }
    public WideClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 26 is the root slot plus 25 ids. Adding a view requires raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private WideClockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are grouped by kind, not by day. The seven texts come first from slots 7, 10
        // up to 25, then the seven icons from 6, 9 up to 24, then the seven day layouts from 5, 8
        // up to 23. The list ends with time_clock 2, am_pm_clock 3 and weekday_clock 4, the last
        // cast to TextView. Within each group the views share a type, so a slip still compiles.
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[25]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
                , (android.widget.TextClock) bindings[2]
                , (android.widget.TextClock) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // Clears the root layout's mapping tag now that every slot is filled.
        this.contentLayout.setTag(null);
        // Records this binding on the root view so it can be found from there.
        setRootTag(root);
        // Requested after all fields are set, so the first rebind sees a full binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write ordered with the reads in hasPendingBindings and the reset in
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value means a rebind is pending.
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
        // No observable fields, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; nothing in the layout is bound to data.
            mDirtyFlags = 0;
        }
    }
}
