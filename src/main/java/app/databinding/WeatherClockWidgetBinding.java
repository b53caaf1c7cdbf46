/*
 * Binds seven image views onto ClockWidgetBaseBinding. mapBindings puts the root in slot 0 and the
 * id-mapped views in slots 1 to 7, and the constructor hands the views to the base in the base's
 * own order. A single dirty bit is the only state; it is nonzero from construction until
 * executeBindings runs.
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

public class WeatherClockWidgetBinding extends ClockWidgetBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.i4, 1);
    viewIdMap.put(R.id.k4, 2);
    viewIdMap.put(R.id.m4, 3);
    viewIdMap.put(R.id.j4, 4);
    viewIdMap.put(R.id.l4, 5);
    viewIdMap.put(R.id.n4, 6);
    // Y comes last in the map, at slot 7, yet it is the first argument passed to the base.
    viewIdMap.put(R.id.Y, 7);
  }

  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout root;

  public WeatherClockWidgetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
  }

  private WeatherClockWidgetBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    // Example: the second base argument is slot 1 (i4) and the third is slot 4 (j4), because j4
    // was mapped fourth.
    super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
    );
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // Marks the binding dirty at once, so hasPendingBindings is true before any caller sets
    // anything.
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
