/*
 * Binds an analog clock layout that also has two image views. mapBindings collects the root and
 * the views whose ids are in viewIdMap into a four-slot array, and the constructor casts those
 * slots into the ClockLayoutBinding fields. There are no variables or observed fields, so the only
 * state is a dirty flag that invalidateAll sets and executeBindings clears.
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

public class AnalogClockItemBinding extends ClockLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Each value is a slot in the mapBindings array; slot 0 is the root, so these ids fill slots 1
    // to 3.
    viewIdMap.put(R.id.h0, 1);
    viewIdMap.put(R.id.f0, 2);
    viewIdMap.put(R.id.i0, 3);
  }

  private long mDirtyFlags = -1L;

  public AnalogClockItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }

  private AnalogClockItemBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.AnalogClock) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
    );
    // Clears the root's plain tag, which mapBindings used to find it; setRootTag then records this
    // binding on the view.
    this.rootLayout.setTag(null);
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
