/*
 * Creates the binding for the icon layout, which has no ids to look up: mapBindings gets a
 * one-slot array for the root alone. Nothing is bound, so the dirty flag set in the constructor
 * only makes hasPendingBindings true until executeBindings clears it.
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
 * Binding of icon: only the root.
 */
public class IconBindingImpl extends IconBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 0.
  }

  private long mDirtyFlags = -1L;

  public IconBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdMap));
  }

  private IconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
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
