/*
 * Finds the four id-bearing views of theme_icon_size_layout once, at construction, and passes them
 * to SettingsBaseBinding's final fields. The only mutable state is a dirty-flag field.
 * invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and executeBindings
 * clears it, all under a lock on this object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

/**
 * Binding of the wizard's icon size page (layout theme_icon_size_layout). No variables are bound,
 * so a rebind only clears the dirty flag.
 */
public class SettingsItemBindingImpl extends SettingsBaseBinding {
  /**
   * Maps each view id to its slot in the array filled by mapBindings. Slot 0 is left for the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.theme_icon_size_avatar, 1);
    viewIdMap.put(R.id.theme_icon_size_list, 2);
    viewIdMap.put(R.id.theme_icon_size_seekbar, 3);
    // R.id.Y1 takes slot 4, which is cast to the TextView passed up as valueView.
    viewIdMap.put(R.id.Y1, 4);
  }

  /**
   * All bits start set, so the binding reads as pending before the constructor's invalidateAll
   * sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public SettingsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array length: the root plus four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
  }

  private SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view of a different type under one of the mapped ids throws ClassCastException in these
    // casts.
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (RecyclerView) bindings[2],
        (SeekBar) bindings[3], (TextView) bindings[4]);
    ((View) bindings[0]).setTag(null);
    // Storing this binding as the root tag lets the library find the binding from the root view
    // again.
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
    // Reports every variable id as not handled by this binding. This differs from the other
    // bindings in this package, which return true.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
