/*
 * Concrete binding for seven image views. mapBindings places the root and the views with ids i4 to
 * n4 and Y into eight slots, and the constructor reorders them for PresetItemBinding. There are no
 * variables or observed fields, so its only state is the dirty flag set by invalidateAll and
 * cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

public class WeatherClockWidgetAltBinding extends PresetItemBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slots follow the map order i4, k4, m4, j4, l4, n4, Y, numbered 1 to 7.
    viewIdMap.put(R.id.i4, 1);
    viewIdMap.put(R.id.k4, 2);
    viewIdMap.put(R.id.m4, 3);
    viewIdMap.put(R.id.j4, 4);
    viewIdMap.put(R.id.l4, 5);
    viewIdMap.put(R.id.n4, 6);
    viewIdMap.put(R.id.Y, 7);
  }

  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout root;

  public WeatherClockWidgetAltBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
  }

  private WeatherClockWidgetAltBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    // The base arguments run Y (slot 7) first, then i4, j4, k4, l4, m4 and n4, taken from slots 1,
    // 4, 2, 5, 3 and 6.
    super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
    );
    // Slot 0 is the root, kept here rather than passed to the base.
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
