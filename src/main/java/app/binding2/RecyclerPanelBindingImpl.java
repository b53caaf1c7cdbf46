/*
 * Builds the recycler panel binding. mapBindings finds the list, title, subtitle and container by
 * id and the root layout at slot 0, and the private constructor passes them to
 * RecyclerPanelBinding. Only dirtyFlags changes afterwards, because no variables or observable
 * fields are bound.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ClockLayoutIds;

@SuppressWarnings("unchecked")
public class RecyclerPanelBindingImpl extends RecyclerPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * List, title, subtitle and container take slots 1 to 4; the constructor reorders them to
     * match the base signature.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ClockLayoutIds.panelList, 1);
        viewIds.put(ClockLayoutIds.panelTitle, 2);
        viewIds.put(ClockLayoutIds.panelSubtitle, 3);
        viewIds.put(ClockLayoutIds.panelContainer, 4);
    }

    private long dirtyFlags = -1L;

    public RecyclerPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 slots: the root at 0 plus the four mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    private RecyclerPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes panelTitle, panelSubtitle and panelContainer, then the root layout from slot 0,
        // then panelList from slot 1.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (FrameLayout) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[1]
        );
        // The parameter root shadows the field here, so this.root is the ConstraintLayout from
        // slot 0, while setRootTag below receives the View argument.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
