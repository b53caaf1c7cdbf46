/*
 * Binding for a calendar widget layout with three header texts, seven weekday texts and the day
 * grid. The views are found by id, passed in index order to the AssetUtil superclass, and the
 * binding is marked dirty. There are no variables or observed fields, so the remaining methods
 * only manage one dirty bit.
 */
package calendarbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;
import databinding.AssetUtil;

/** Binding of nice_calendar_widget_layout_4. No variables are bound; views are found by their ids. */
public class CornerColors extends AssetUtil {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Headers take indexes 1 to 3, weekdays 4 to 10 and the grid 11. Each index is the slot
        // read by the matching cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calendar_header_text_1, 1);
        sViewsWithIds.put(R.id.calendar_header_text_2, 2);
        sViewsWithIds.put(R.id.calendar_header_text_3, 3);
        sViewsWithIds.put(R.id.calendar_weekday_text_1, 4);
        sViewsWithIds.put(R.id.calendar_weekday_text_2, 5);
        sViewsWithIds.put(R.id.calendar_weekday_text_3, 6);
        sViewsWithIds.put(R.id.calendar_weekday_text_4, 7);
        sViewsWithIds.put(R.id.calendar_weekday_text_5, 8);
        sViewsWithIds.put(R.id.calendar_weekday_text_6, 9);
        sViewsWithIds.put(R.id.calendar_weekday_text_7, 10);
        sViewsWithIds.put(R.id.calendar_grid, 11);
    }

    private long mDirtyFlags = -1L;

    public CornerColors(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, one more than the highest index in sViewsWithIds, with slot 0 left for the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CornerColors(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters: the superclass receives the ten TextViews by position, so swapping two
        // entries swaps the views it gets.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.GridView) bindings[11]);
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
            // This is true from construction until executeBindings runs, because the constructor
            // calls invalidateAll.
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
