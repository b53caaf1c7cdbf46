/*
 * Binds a list row layout with no binding variables: views are found once through an id-to-slot
 * map, and the dirty flag only tracks whether the pending rebind has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import resources.IdRes;

public class ListItemBindingImpl extends ListItemBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps view ids to slots in the array filled by mapBindings; slot 0 is the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(IdRes.iconView, 1);
        VIEWS_WITH_IDS.put(IdRes.checkBox, 2);
        VIEWS_WITH_IDS.put(IdRes.secondaryText, 3);
        VIEWS_WITH_IDS.put(IdRes.primaryText, 4);
    }

    private final RelativeLayout rootLayout;

    /**
     * Starts at -1, every bit set, so hasPendingBindings is true before the first executeBindings.
     */
    private long dirtyFlags = -1;

    public ListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count: the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ListItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Indexes here must match the slots put in VIEWS_WITH_IDS, for example slot 4 is
        // primaryText.
        super(component, root, 0, (TextView) bindings[4], (TextView) bindings[3], (ImageView) bindings[1], (CheckBox) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, as there are no variables or expressions to apply.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
