/*
 * Concrete binding for a settings screen with four option groups. mapBindings finds fifteen views
 * by id plus the root, sixteen slots in all, and the constructor regroups them by type for
 * FragmentWallpaperBinding. There are no variables or observed fields, so the dirty flag only
 * tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

public class SettingsBinding extends FragmentWallpaperBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.V, 1);
    // Ids come in runs of three per group: y5, D5 and H5 fill slots 2 to 4, and each later group
    // is offset by three.
    viewIdMap.put(R.id.y5, 2);
    viewIdMap.put(R.id.D5, 3);
    viewIdMap.put(R.id.H5, 4);
    viewIdMap.put(R.id.z5, 5);
    viewIdMap.put(R.id.E5, 6);
    viewIdMap.put(R.id.I5, 7);
    viewIdMap.put(R.id.A5, 8);
    viewIdMap.put(R.id.F5, 9);
    viewIdMap.put(R.id.J5, 10);
    viewIdMap.put(R.id.B5, 11);
    viewIdMap.put(R.id.G5, 12);
    viewIdMap.put(R.id.K5, 13);
    viewIdMap.put(R.id.b3, 14);
    viewIdMap.put(R.id.L5, 15);
  }

  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout root;

  public SettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixteen slots: the root plus fifteen mapped ids, the highest index being 15.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
  }

  private SettingsBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    // Slots are reordered by type. The four LinearLayouts come from slots 2, 5, 8 and 11, the four
    // previews from 3, 6, 9 and 12, and the four RadioButtons from 4, 7, 10 and 13. So slots 2 and
    // 3 become the first container and first preview arguments.
    super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (com.evmeria.store.view.PreviewGLSurfaceView) bindings[3]
            , (com.evmeria.store.view.PreviewGLSurfaceView) bindings[6]
            , (com.evmeria.store.view.PreviewGLSurfaceView) bindings[9]
            , (com.evmeria.store.view.PreviewGLSurfaceView) bindings[12]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.TextView) bindings[15]
    );
    // The root stays in this class; the base constructor gets only the fifteen child views.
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
