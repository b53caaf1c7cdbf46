/*
 * Finds the nine id-bearing views of theme_icon_shape_2layout once, at construction, and hands
 * them up to PreviewLayoutBinding2's fields. The only mutable state is a dirty-flag field guarded
 * by this object's lock. invalidateAll sets it and requests a rebind, hasPendingBindings reports
 * whether it is non-zero, and executeBindings resets it. No view is changed in any of these steps,
 * because the layout binds no variables.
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
 * Binding of theme_icon_shape_2layout. No variables are bound; views are found by their ids.
 */
public class SectionHeaderBindingImpl extends PreviewLayoutBinding2 {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. It is static and filled
   * once, when the class loads.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 9.
    viewIdMap.put(R.id.icon_shape_apply, 1);
    viewIdMap.put(R.id.icon_shape_confirm, 2);
    viewIdMap.put(R.id.icon_shape_customize, 3);
    viewIdMap.put(R.id.icon_shape_header, 4);
    viewIdMap.put(R.id.icon_shape_preview_controls, 5);
    viewIdMap.put(R.id.icon_shape_reset, 6);
    viewIdMap.put(R.id.icon_shape_list, 7);
    viewIdMap.put(R.id.icon_shape_pager, 8);
    viewIdMap.put(R.id.icon_shape_tab_bar, 9);
  }

  /**
   * Starts with every bit set, so the binding reports pending work from the moment it exists.
   */
  private long mDirtyFlags = -1L;

  public SectionHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the array length: the root in slot 0 plus the nine mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
  }

  private SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot order of viewIdMap and must match the types
    // PreviewLayoutBinding2's constructor takes. A view of another type under one of these ids
    // throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (android.view.View) bindings[9]);
    ((View) bindings[0]).setTag(null);
    // Clearing the root's tag and then storing this binding as the root tag lets the library find
    // the binding again from the root view.
    setRootTag(root);
    // Sets the flag to 1 and schedules the first rebind, which only clears it.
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
      // Read under the lock so that a flag set on another thread is seen.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports any variable as handled, but stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so this step only resets the flag.
      mDirtyFlags = 0;
    }
  }
}
