/*
 * Binds a layout whose root is a ConstraintLayout holding a RecyclerView, and hands that
 * RecyclerView to the RecyclerListBinding base. The layout has no variables or observed fields, so
 * binding work comes down to one pending flag. Construction and invalidateAll set it and request a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public class IconSettings extends RecyclerListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps a view id to its slot in the array mapBindings returns; slot 0 is the root, so the
     * RecyclerView lands in slot 1 and the array needs 2 entries.
     */
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.recyclerView, 1);
    }

    private final ConstraintLayout rootLayout;
    private long pendingFlags = -1;

    public IconSettings(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, includes,
                viewIds));
    }

    private IconSettings(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (RecyclerView) bindings[1]);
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
