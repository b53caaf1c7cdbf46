/*
 * Builds a RecyclerLinearBinding over an inflated view, finding the linear container and the
 * RecyclerView by view id and handing them to the base. No variables or observed fields exist, so
 * binding comes down to a pending flag. Construction and invalidateAll set it along with a rebind
 * request, and executeBindings clears it.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public class RecyclerLinearBindingImpl extends RecyclerLinearBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots in the mapBindings array: 0 is the root, linearContainer is 1 and recyclerView is 2,
     * so three entries are requested.
     */
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.linearContainer, 1);
        viewIds.put(ViewIds.recyclerView, 2);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Nonzero from the start, so bindings count as pending before invalidateAll runs.
     */
    private long pendingFlags = -1;

    public RecyclerLinearBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includes,
                viewIds));
    }

    private RecyclerLinearBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The base takes the RecyclerView first, so slot 2 is passed before slot 1; swapping them
        // would make the casts throw.
        super(component, view, 0, (RecyclerView) bindings[2], (LinearLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object,
            int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags == 0) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        requestRebind();
    }
}
