/*
 * Builds a TextRecyclerBinding over an inflated view, finding the title text and the item list by
 * view id and handing them to the base. Having no variables or observed fields, it keeps only a
 * pending flag. Construction and invalidateAll set the flag along with a rebind request, and
 * executeBindings clears it.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public class TextRecyclerBindingImpl extends TextRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 of the mapBindings array is the root; titleText maps to slot 1 and itemList to slot
     * 2, so the array holds three.
     */
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.titleText, 1);
        viewIds.put(ViewIds.itemList, 2);
    }

    private final ConstraintLayout rootLayout;
    private long pendingFlags = -1;

    public TextRecyclerBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includes,
                viewIds));
    }

    private TextRecyclerBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (TextView) bindings[1], (RecyclerView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs last, so the first binding pass is requested only after the fields and root tag are
        // in place.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable as handled without storing it.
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
