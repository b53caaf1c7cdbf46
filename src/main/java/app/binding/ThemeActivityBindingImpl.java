/*
 * Wires a ThemeActivityBinding to an inflated screen. The static map gives each of thirteen view
 * ids a slot from 1 to 13, and mapBindings fills a fourteen-slot array with the root in slot 0.
 * The private constructor casts each slot to the type the parent constructor expects at that
 * position. The root ConstraintLayout is kept privately; its tag is cleared and the binding is
 * registered on it before invalidateAll marks everything dirty. With no variables or observed
 * fields, executing bindings only resets the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallery2.ViewIds;

public class ThemeActivityBindingImpl extends ThemeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.logoImage, 1);
        sViewsWithIds.put(ViewIds.overlayLayout, 2);
        sViewsWithIds.put(ViewIds.toolbar, 3);
        sViewsWithIds.put(ViewIds.backImage, 4);
        sViewsWithIds.put(ViewIds.rootLayout, 5);
        sViewsWithIds.put(ViewIds.themeList, 6);
        sViewsWithIds.put(ViewIds.infoText, 7);
        // Public names follow the parent's parameters, not these ids: mainContainer in slot 8
        // becomes headerLayout, and infoText in slot 7 becomes statusView.
        sViewsWithIds.put(ViewIds.mainContainer, 8);
        sViewsWithIds.put(ViewIds.downloadButton, 9);
        sViewsWithIds.put(ViewIds.secondaryText, 10);
        sViewsWithIds.put(ViewIds.titleText, 11);
        sViewsWithIds.put(ViewIds.coverLayout, 12);
        sViewsWithIds.put(ViewIds.actionPanel, 13);
    }

    @NonNull
    private final ConstraintLayout rootContainer;
    private long dirtyFlags = -1L;

    public ThemeActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count is 14, one more than the highest mapped slot (13), leaving slot 0 for the
        // root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ThemeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order. For example, slot 11 (titleText) feeds
        // titleView, and slot 5 (the rootLayout id) feeds the public rootLayout field.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[11], (android.widget.LinearLayout) bindings[8], (android.widget.TextView) bindings[10], (android.widget.FrameLayout) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[6], (android.widget.LinearLayout) bindings[13], (com.welrovan.lib.theme.view.DownLoadButton) bindings[9], (android.widget.TextView) bindings[7], (androidx.appcompat.widget.Toolbar) bindings[3], (android.widget.FrameLayout) bindings[2], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[1]);
        rootContainer = (ConstraintLayout) bindings[0];
        rootContainer.setTag(null);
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
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    /**
     * Accepts any variable id as handled but stores nothing, because no binding expression reads a
     * variable.
     */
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
