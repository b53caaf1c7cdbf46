/*
 * Binds a news-feed layout whose root is a TaboolaNewsView holding a scroll view, a classic unit,
 * a progress bar, a constraint layout and an image view. Views are mapped into six slots by id and
 * passed to TaboolaFeedBinding in that class's parameter order. A single dirty bit records a
 * pending rebind, which executeBindings simply clears.
 */
package app.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class NewsBinding extends TaboolaFeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(app.res.ViewIds.scrollView, 1);
        viewIdMap.put(app.res.ViewIds.classicUnit, 2);
        viewIdMap.put(app.res.ViewIds.progressBar, 3);
        viewIdMap.put(app.res.ViewIds.constraintLayout, 4);
        viewIdMap.put(app.res.ViewIds.imageView, 5);
    }

    public NewsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: index 0 is the root, and indexes 1 to 5 follow the numbers assigned
        // in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    private NewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are reordered from slot order. For example, imageView sits in slot 5 but
        // is passed first, so changing viewIdMap means changing these indexes too.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.example.search.view.TaboolaNewsView) bindings[0]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.taboola.android.TBLClassicUnit) bindings[2]
            );
        // Clears the root's plain view tag before setRootTag links this binding to the root.
        this.newsView.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
