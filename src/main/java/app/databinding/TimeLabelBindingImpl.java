/*
 * Binds a layout that has no variables: the constructor maps the root and two child views into a
 * three-slot array, passes them to the base class as typed fields and marks the binding dirty. The
 * dirty state in mDirtyFlags is read and written only under this object's lock. invalidateAll sets
 * it and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is nonzero. With nothing bound, a rebind only clears the flag.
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
 * Binding of color_simple_calendar_widget_layout_3. No variables are bound; views are found by their ids.
 */
public class TimeLabelBindingImpl extends TimeLabelBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 2.
    viewIdMap.put(R.id.calendar_three_label, 1);
    viewIdMap.put(R.id.calendar_three_time, 2);
  }

  private long mDirtyFlags = -1L;

  public TimeLabelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 3 is the root's slot plus the two mapped ids; null means the layout has no included
    // layouts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
  }

  private TimeLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextClock) bindings[2]);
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
