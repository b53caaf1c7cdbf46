/*
 * Wires an ItemThumbBinding to an inflated view tree. mapBindings places the thumbIcon view in
 * slot 1, the thumbLabel view in slot 2 and the root in slot 0, and the constructor casts all
 * three into the public fields. The dirty flag is the only binding state: invalidateAll sets it
 * and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallery2.ViewIds;

public class ItemThumbBindingImpl extends ItemThumbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.thumbIcon, 1);
        sViewsWithIds.put(ViewIds.thumbLabel, 2);
    }

    private long dirtyFlags = -1L;

    public ItemThumbBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemThumbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the layout root, becomes the public container, so the root must be a
        // LinearLayout or this cast throws ClassCastException.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        // Clears the root's binding tag once mapping is done; setRootTag then records this binding
        // on the root view so it can be found from that view.
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
