/*
 * Builds the preview variant of the analog clock binding. A three-slot mapBindings pass fills the
 * root and two id-mapped views, the constructor hands them to AnalogClockWidgetBinding, and a
 * single dirty bit tracks whether a rebind is pending.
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

/**
 * Concrete binding for layout color_clock_widget_layout_3: slot 0 is the root, slot 1 the icon, slot 2 the clock. It has no
 * variables or observed fields, so rebinding only clears the flag.
 */
public class AnalogClockPreviewBinding extends AnalogClockWidgetBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.h0, 1);
    viewIdMap.put(R.id.f0, 2);
  }

  /**
   * The initializer sets every bit, and invalidateAll in the constructor replaces that with 0x1,
   * so a fresh binding reports pending bindings until executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public AnalogClockPreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }

  private AnalogClockPreviewBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.AnalogClock) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
    );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Asks for a rebind; until executeBindings runs, hasPendingBindings returns true because the
    // flag is nonzero.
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
      // Returns true for any id and keeps nothing.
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
