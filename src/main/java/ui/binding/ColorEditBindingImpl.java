/*
 * Concrete binding for the colour-edit layout. A static table maps view ids to slots, mapBindings
 * collects the matching views into an eight-slot array, and the constructor passes the slots to
 * ColorEditBinding to fill its typed fields. The layout has no variables or observed fields, so
 * the dirty-flag methods only record and clear a pending rebind, and executeBindings() sets no
 * view.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class ColorEditBindingImpl extends ColorEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slot number decides the field. The constructor passes slot 5 as seekbarFirst, 1 as
        // headerLayout, 2 as toggleSwitch, 6 and 7 as seekbarSecond and seekbarThird, 3 as
        // buttonBar and 4 as seekbarFourth, so ViewIds.c lands in seekbarFirst.
        sViewsWithIds.put(ViewIds.o, 1);
        sViewsWithIds.put(ViewIds.x, 2);
        sViewsWithIds.put(ViewIds.k0, 3);
        sViewsWithIds.put(ViewIds.q0, 4);
        sViewsWithIds.put(ViewIds.c, 5);
        sViewsWithIds.put(ViewIds.T, 6);
        sViewsWithIds.put(ViewIds.U, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ColorEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 is the root, and slots 1 to 7 are the views in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ColorEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[6]
            , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root keeps this plain string tag, while setRootTag(root) stores the binding on the
        // root so it can be found from the view.
        this.mboundView0.setTag("color_edit_bottom");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value means a rebind is pending; hasPendingBindings() stays true until
                // executeBindings() resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
