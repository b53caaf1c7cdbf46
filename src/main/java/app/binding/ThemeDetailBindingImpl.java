/*
 * Wires a ThemeDetailBinding to an inflated download screen. Fifteen view ids map to slots 1
 * through 15, and mapBindings fills a sixteen-slot array whose slot 0 is the root. The constructor
 * casts each slot into the matching parent field, so the root becomes the public footerLayout.
 * That view's tag is cleared, then the binding is registered on the root and marked dirty. With no
 * variables or observed fields, executing bindings only resets the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallery2.ViewIds;

public class ThemeDetailBindingImpl extends ThemeDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.bottomLayout, 1);
        sViewsWithIds.put(ViewIds.contentLayout, 2);
        sViewsWithIds.put(ViewIds.previewImage, 3);
        sViewsWithIds.put(ViewIds.priceText, 4);
        sViewsWithIds.put(ViewIds.detailTitle, 5);
        sViewsWithIds.put(ViewIds.badgeLayout, 6);
        sViewsWithIds.put(ViewIds.detailList, 7);
        // mainContainer in slot 8 is passed as the public rootLayout, and infoText in slot 10
        // becomes captionView.
        sViewsWithIds.put(ViewIds.mainContainer, 8);
        sViewsWithIds.put(ViewIds.headerLayout, 9);
        sViewsWithIds.put(ViewIds.infoText, 10);
        sViewsWithIds.put(ViewIds.actionLayout, 11);
        sViewsWithIds.put(ViewIds.iconImage, 12);
        sViewsWithIds.put(ViewIds.subtitleText, 13);
        sViewsWithIds.put(ViewIds.statusText, 14);
        sViewsWithIds.put(ViewIds.downloadButton, 15);
    }

    private long dirtyFlags = -1L;

    public ThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 16 slots: the fifteen mapped ids plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (android.widget.LinearLayout) bindings[9], (android.widget.TextView) bindings[5], (android.widget.LinearLayout) bindings[2], (android.widget.ImageView) bindings[12], (android.widget.RelativeLayout) bindings[6], (android.widget.LinearLayout) bindings[0], (android.widget.TextView) bindings[14], (com.welrovan.lib.theme.view.DownLoadButton) bindings[15], (android.widget.LinearLayout) bindings[11], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[10], (androidx.recyclerview.widget.RecyclerView) bindings[7], (android.widget.LinearLayout) bindings[1], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[4]);
        // footerLayout holds slot 0, so this clears the root's binding tag once mapping is
        // finished.
        footerLayout.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set but keeps nothing, since no binding expression reads a
        // variable.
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
