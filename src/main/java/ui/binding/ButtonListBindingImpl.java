/*
 * Walks the inflated button_list tree once and sorts its views into array slots by id. It hands
 * those views to the parent's fields and tracks a single dirty flag. The layout has no variables
 * or observed fields, so binding passes do no view work; they only move the flag between set and
 * clear.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class ButtonListBindingImpl extends ButtonListBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Each id names the slot it will fill; slot 0 is left out of the table and receives the root
    // container.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(ViewIds.second_button, 1);
    sViewsWithIds.put(ViewIds.first_button, 2);
    sViewsWithIds.put(ViewIds.button_recycler, 3);
  }

  public ButtonListBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
    // Four slots: the root at 0 plus the three ids above. An id missing from the tree leaves its
    // slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ButtonListBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slots go in the parent's parameter order: slot 2 (first_button) becomes firstButton, slot 0
    // contentLayout, slot 1 (second_button) secondButton, slot 3 recyclerView.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.Button) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    // Clears the marker tag mapBindings used to find slot 0, then setRootTag links the root back
    // to this binding.
    contentLayout.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
    return variableSet;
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
