/*
 * Finds the four id-bearing views of geometry_clock_widget_clock_item once, at construction, and
 * passes them to WeatherItemBinding's constructor. The only per-instance state is a dirty-flag
 * field under this object's lock. invalidateAll raises it and asks for a rebind,
 * hasPendingBindings reads it, and executeBindings clears it without changing any view.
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
 * Binding of geometry_clock_widget_clock_item. No variables are bound; views are found by their ids.
 */
public class StatusBarBindingImpl extends WeatherItemBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. It is static and filled
   * once per class load.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 4.
    viewIdMap.put(R.id.geometry_clock_title, 1);
    viewIdMap.put(R.id.geometry_clock_shape, 2);
    viewIdMap.put(R.id.geometry_clock_dot, 3);
    viewIdMap.put(R.id.geometry_clock_time, 4);
  }

  /**
   * All bits start set, so the binding counts as pending before the constructor calls
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public StatusBarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array length: the root in slot 0 plus four mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
  }

  private StatusBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views are cast in slot order. The last one must be a TextClock, and a view of another
    // type under that id throws ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextClock) bindings[4]);
    ((View) bindings[0]).setTag(null);
    // Storing this binding as the root tag lets the library find the binding from the root view.
    setRootTag(root);
    // Sets the flag to 1 and schedules a rebind that only clears it.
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
    // Accepts any variable id and value, but stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so nothing triggers a rebind this way.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
