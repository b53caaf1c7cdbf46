/*
 * Maps eleven id-tagged views plus the root of its layout into array slots and passes them up to
 * TitleRowBinding's constructor. The root ConstraintLayout is kept in a private field and tagged
 * with a fixed string. The binding is then attached to the root and a rebind is requested. With no
 * variables or observed fields, the only state is a dirty flag: invalidateAll sets it and
 * executeBindings clears it, both under the instance lock.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.ViewIds;

public class ColorEditBottomBindingImpl2 extends TitleRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 11 are assigned with no gaps, leaving slot 0 for the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.title_layout, 1);
        sViewsWithIds.put(ViewIds.title_text, 2);
        sViewsWithIds.put(ViewIds.main_switch, 3);
        sViewsWithIds.put(ViewIds.content_layout, 4);
        sViewsWithIds.put(ViewIds.second_content_layout, 5);
        sViewsWithIds.put(ViewIds.second_title_text, 6);
        sViewsWithIds.put(ViewIds.second_switch, 7);
        sViewsWithIds.put(ViewIds.fifth_seekbar, 8);
        sViewsWithIds.put(ViewIds.sixth_seekbar, 9);
        sViewsWithIds.put(ViewIds.seventh_seekbar, 10);
        sViewsWithIds.put(ViewIds.main_seekbar, 11);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ColorEditBottomBindingImpl2(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Twelve slots: the root at 0 plus the eleven ids. A view whose id is not found leaves its
        // slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ColorEditBottomBindingImpl2(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Views go in the parent constructor's parameter order, not slot order: slot 2
        // (title_text) first, then slot 1 (title_layout), slot 3 (main_switch), slot 9
        // (sixth_seekbar) and so on. Each cast throws ClassCastException if the layout uses a
        // different view type for that id.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (SwitchMaterial) bindings[3]
            , (SeekbarContainerView) bindings[9]
            , (SwitchMaterial) bindings[7]
            , (SeekbarContainerView) bindings[11]
            , (SeekbarContainerView) bindings[8]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (SeekbarContainerView) bindings[10]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Sets the root's tag to the fixed string color_edit_bottom rather than clearing it, so
        // anything reading the root's tag gets this value.
        this.rootLayout.setTag("color_edit_bottom");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing else can change; requestRebind schedules
                // executeBindings, which clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until the scheduled executeBindings runs, since only
            // that method zeroes the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; any id is accepted, nothing is stored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
