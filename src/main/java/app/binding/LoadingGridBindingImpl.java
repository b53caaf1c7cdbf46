/*
 * Wires a LoadingGridBinding to an inflated screen. mapBindings puts the gridView id in slot 1,
 * the progressBar id in slot 2 and the root in slot 0. The constructor casts the slots into the
 * fields and keeps the root RelativeLayout private. The dirty flag is the binding's only state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallery2.ViewIds;

public class LoadingGridBindingImpl extends LoadingGridBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.gridView, 1);
        sViewsWithIds.put(ViewIds.progressBar, 2);
    }

    @NonNull
    private final RelativeLayout container;
    private long dirtyFlags = -1L;

    public LoadingGridBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoadingGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes the progress bar first, so slot 2 is passed before slot 1;
        // swapping them makes the casts throw ClassCastException.
        super(bindingComponent, root, 0, (android.widget.ProgressBar) bindings[2], (android.widget.GridView) bindings[1]);
        container = (RelativeLayout) bindings[0];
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
            // The flag is read under the same lock that invalidateAll and executeBindings take, so
            // a value set on another thread is seen here.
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
