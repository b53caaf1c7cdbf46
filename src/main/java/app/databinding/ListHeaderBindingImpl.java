/*
 * Finds the three id-bearing views of the schedule layout once, at construction, and passes them
 * up so the base class fields are set. The only per-instance state is a dirty-flag field.
 * invalidateAll raises it and requests a rebind, hasPendingBindings reads it, and executeBindings
 * clears it. executeBindings touches no view, because the layout binds no variables.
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
 * Binding of geometry_clock_widget_schedule_item. No variables are bound; views are found by their ids.
 */
public class ListHeaderBindingImpl extends ListHeaderBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. It is static, so all
   * instances share it, and it is filled once when the class loads.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 3.
    viewIdMap.put(R.id.geometry_schedule_alarm, 1);
    viewIdMap.put(R.id.geometry_schedule_shape, 2);
    viewIdMap.put(R.id.geometry_schedule_title, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public ListHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the array length: the root in slot 0 plus the three mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }

  private ListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    // Clearing the root's own tag and then storing this binding as the root tag lets the library
    // find the binding again from the root view.
    setRootTag(root);
    // Marks the binding dirty and schedules its first rebind, which only clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Locking on this keeps flag writes and reads from different threads consistent with each
    // other.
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
    // Reports every variable id as handled, but stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so a change never causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
