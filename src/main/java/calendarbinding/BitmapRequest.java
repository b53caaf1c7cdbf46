/*
 * View binding for a calendar widget layout that holds a single grid view. The constructor looks
 * the grid up by its id, hands it to the FileUtils2 superclass and marks the binding dirty. There
 * are no variables or observed fields, so a rebind only clears the dirty flag and the binding's
 * whole job is the view lookup.
 */
package calendarbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;
import databinding.FileUtils2;

/** Binding of nice_calendar_widget_layout_3. No variables are bound; views are found by their ids. */
public class BitmapRequest extends FileUtils2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calendar_grid, 1);
    }

    /**
     * Starts with every bit set. invalidateAll narrows it to the single bit and executeBindings
     * clears it, and hasPendingBindings reports whether it is nonzero.
     */
    private long mDirtyFlags = -1L;

    public BitmapRequest(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the bindings array: slot 0 for the root and slot 1 for the grid, as
        // mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private BitmapRequest(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.GridView) bindings[1]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
