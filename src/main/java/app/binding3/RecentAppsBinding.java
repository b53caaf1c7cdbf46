/*
 * Concrete binding for a layout with a root container, an icon and two lists, passing the mapped
 * views to AppsListBinding. Its rebind cycle has no expressions: invalidateAll sets the dirty flag
 * and schedules a rebind, and executeBindings only clears the flag again.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public class RecentAppsBinding extends AppsListBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids occupy slots 1 to 3 of a four-slot array; the container in slot 0 comes from its binding
    // tag rather than from an id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.recentAppsIcon, 1);
    sViewsWithIds.put(ViewIds.recentAppsList, 2);
    sViewsWithIds.put(ViewIds.recentAppsSecondList, 3);
  }

  public RecentAppsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RecentAppsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (RecyclerView) bindings[2]
        , (RecyclerView) bindings[3]
        );
    // The container ends up tagged with a fixed string instead of its binding tag.
    this.container.setTag("最近应用");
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
      // Returns true for every variable id and stores nothing.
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
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
