/*
 * Concrete binding for the surface-view preview item. mapBindings fills three slots: root at 0,
 * and the views with ids x and C5 at 1 and 2. The constructor passes them to PreviewLayoutBinding.
 * There are no variables or observed fields, so a single dirty bit records whether executeBindings
 * still has to run.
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

public class PreviewSettingsBinding extends PreviewLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.x, 1);
    viewIdMap.put(R.id.C5, 2);
  }

  private long mDirtyFlags = -1L;

  public PreviewSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count of 3 must exceed the largest index in viewIdMap, which is 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }

  private PreviewSettingsBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (com.evmeria.store.view.PreviewGLSurfaceView) bindings[2]
    );
    // this.root is the base-class ConstraintLayout from slot 0; its tag is cleared before
    // setRootTag stores this binding on the view.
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
