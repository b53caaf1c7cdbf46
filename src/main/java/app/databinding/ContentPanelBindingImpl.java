/*
 * Concrete binding of roll_photo_edit_activity_layout. mapBindings walks the root and stores each
 * view whose id is in sViewsWithIds at that id's slot, and the private constructor casts slots 1
 * to 7 into the ContentPanelBaseBinding fields. No variables or observed fields exist, so
 * mDirtyFlags is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/** Binding of roll_photo_edit_activity_layout. No variables are bound; views are found by their ids. */
public class ContentPanelBindingImpl extends ContentPanelBaseBinding {
    /**
     * The layout includes no other layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes cast in the private constructor; slot 0 is
        // kept for the root.
        sViewsWithIds.put(R.id.roll_edit_photo_pager, 1);
        sViewsWithIds.put(R.id.roll_edit_preview_panel, 2);
        sViewsWithIds.put(R.id.roll_edit_page_indicator, 3);
        sViewsWithIds.put(R.id.roll_edit_photo_date, 4);
        sViewsWithIds.put(R.id.roll_edit_settings_container, 5);
        sViewsWithIds.put(R.id.roll_edit_save_button, 6);
        sViewsWithIds.put(R.id.roll_edit_widget_preview_container, 7);
    }

    /**
     * All bits start set; the constructor's invalidateAll resets the value to 1 and schedules a
     * rebind.
     */
    private long mDirtyFlags = -1L;

    public ContentPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ContentPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.FrameLayout) bindings[7]);
        // Clears the root's tag before setRootTag stores this binding on it.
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
        // Accepts any variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, because no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
}
