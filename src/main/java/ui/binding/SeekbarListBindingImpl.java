/*
 * Maps six id-tagged views and the root of the seekbar_list layout into a seven-slot array. It
 * hands them to the parent constructor and keeps the root ConstraintLayout privately. It then
 * clears the root's marker tag and links the binding to the root. A single dirty bit, guarded by
 * the instance lock, records whether a binding pass is pending; no variables exist, so a pass
 * changes no views.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public class SeekbarListBindingImpl extends SeekbarListBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 1 to 6 are assigned in table order, leaving slot 0 for the root.
    sViewsWithIds.put(ViewIds.seekbar_recycler, 1);
    sViewsWithIds.put(ViewIds.content_layout, 2);
    sViewsWithIds.put(ViewIds.first_seekbar, 3);
    sViewsWithIds.put(ViewIds.second_seekbar, 4);
    sViewsWithIds.put(ViewIds.third_seekbar, 5);
    sViewsWithIds.put(ViewIds.fourth_seekbar, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public SeekbarListBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
    // Seven slots: the root plus six ids. An absent id leaves null in its slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private SeekbarListBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Views are passed in parameter order, not slot order: slot 3 (first_seekbar) first, slot 5
    // (third_seekbar) as the second seek bar, slot 6 (fourth_seekbar) third, slot 2 container,
    // slot 4 (second_seekbar) fourth, slot 1 recycler.
    super(bindingComponent, root, 0
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[3]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[5]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[6]
        , (LinearLayout) bindings[2]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[4]
        , (RecyclerView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Removes the marker tag that identified slot 0; setRootTag then makes the binding retrievable
    // from the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the one dirty bit before scheduling a pass; the lock keeps the write ordered with the
      // reset in executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports pending work from construction or invalidateAll until executeBindings resets the
      // flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // No variables are declared, so any id is accepted and ignored.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions to evaluate; clearing the flag is the whole pass.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
