/*
 * Binds a layout whose only tracked view is its root, a ThemeTabItem. With no id map, mapBindings
 * fills a single slot, and the constructor keeps that view in a private field. It then clears the
 * view's tag, registers the binding on the root and marks it dirty. As in the other bindings, the
 * dirty flag is the only state, and executing bindings just resets it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.lib.theme.ThemeTabItem;

public class SimpleLayoutBindingImpl extends SimpleLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ThemeTabItem tabItem;
    private long dirtyFlags = -1L;

    public SimpleLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A count of 1 means only slot 0, the root, is filled, so no other view in the layout is
        // reachable through this binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SimpleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // If the layout root is not a ThemeTabItem, this cast throws ClassCastException.
        tabItem = (ThemeTabItem) bindings[0];
        tabItem.setTag(null);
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
