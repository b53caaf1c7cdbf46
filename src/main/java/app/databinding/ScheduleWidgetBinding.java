/*
 * Concrete binding for a panel with a guideline, a list and two text views. mapBindings gathers
 * the root and four id-mapped views into five slots, and the constructor passes the four views to
 * DetailPanelBinding while keeping the root itself. One dirty bit, set by invalidateAll and
 * cleared by executeBindings, is its only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

public class ScheduleWidgetBinding extends DetailPanelBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.Z3, 1);
    viewIdMap.put(R.id.H1, 2);
    viewIdMap.put(R.id.X3, 3);
    viewIdMap.put(R.id.S4, 4);
  }

  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout root;

  public ScheduleWidgetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  private ScheduleWidgetBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: H1 (slot 2), X3 (slot 3), Z3
    // (slot 1), S4 (slot 4).
    super(bindingComponent, root, 0
            , (Guideline) bindings[2]
            , (RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
    );
    // The root is kept only here, in a private field, since the base constructor does not receive
    // it.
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
