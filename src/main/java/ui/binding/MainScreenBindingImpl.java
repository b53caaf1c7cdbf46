/*
 * Concrete binding for the main screen. A static table maps sixteen view ids to slots 1 to 16, and
 * mapBindings collects the views into a seventeen-slot array with the root in slot 0. The
 * constructor then casts each slot to its field type and passes it to MainScreenBinding in that
 * class's parameter order. No variables or observed fields exist, so the dirty-flag methods only
 * track a pending rebind.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class MainScreenBindingImpl extends MainScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slot number decides the field. The constructor passes slot 14 first as actionIcon,
        // so ViewIds.b becomes actionIcon; likewise ViewIds.M0 (slot 1) becomes toolbar and
        // ViewIds.q (slot 16) becomes pager. Changing a slot here without changing the constructor
        // moves a view into another field or makes its cast fail.
        sViewsWithIds.put(ViewIds.M0, 1);
        sViewsWithIds.put(ViewIds.r, 2);
        sViewsWithIds.put(ViewIds.l0, 3);
        sViewsWithIds.put(ViewIds.V, 4);
        sViewsWithIds.put(ViewIds.Y, 5);
        sViewsWithIds.put(ViewIds.d0, 6);
        sViewsWithIds.put(ViewIds.f, 7);
        sViewsWithIds.put(ViewIds.p0, 8);
        sViewsWithIds.put(ViewIds.e, 9);
        sViewsWithIds.put(ViewIds.e0, 10);
        sViewsWithIds.put(ViewIds.D, 11);
        sViewsWithIds.put(ViewIds.N, 12);
        sViewsWithIds.put(ViewIds.E, 13);
        sViewsWithIds.put(ViewIds.b, 14);
        sViewsWithIds.put(ViewIds.E0, 15);
        sViewsWithIds.put(ViewIds.q, 16);
    }

    public MainScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MainScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view at that slot has a different type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // rootLayout is slot 0, the root itself; its plain tag is cleared before setRootTag(root)
        // stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Taking and clearing the flags under the lock pairs with invalidateAll(), so a rebind
        // requested during this call is not lost.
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
