/*
 * Looks up the preview and applied-mark views by id and hands them to DualImageBinding. Nothing is
 * ever bound: the dirty flag set at construction and by invalidateAll is only cleared again by
 * executeBindings, so hasPendingBindings is true from construction until the first binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/**
 * Binding of widget_themes_item_layout. No variables are bound; views are found by their ids.
 */
public class DualImageBindingImpl extends DualImageBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 2.
    viewIdMap.put(R.id.widget_theme_preview, 1);
    viewIdMap.put(R.id.widget_theme_applied, 2);
  }

  private long mDirtyFlags = -1L;

  public DualImageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 3 is the root slot plus the two ids in viewIdMap; views whose ids are not in the
    // map get no slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
  }

  private DualImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]);
    ((View) bindings[0]).setTag(null);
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
