/*
 * Maps the four image views and the root of the tool_icons layout into a five-slot array and
 * passes the images to the parent. It keeps the root ConstraintLayout privately, clears its marker
 * tag and attaches itself to the root. It then requests a first pass. The layout has no variables,
 * so each pass only clears a dirty bit guarded by the instance lock.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class ToolIconsBindingImpl extends ToolIconsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot numbers follow table order, not image order: third_image gets 1 and first_image gets 4.
    sViewsWithIds.put(ViewIds.third_image, 1);
    sViewsWithIds.put(ViewIds.fourth_image, 2);
    sViewsWithIds.put(ViewIds.second_image, 3);
    sViewsWithIds.put(ViewIds.first_image, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ToolIconsBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
    // Five slots: the root plus four ids. An image id missing from the tree leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ToolIconsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slot 4 becomes firstImage, slot 3 secondImage, slot 1 thirdImage and slot 2 fourthImage,
    // undoing the table's order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag that identified slot 0; setRootTag then makes this binding retrievable from
    // the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Marks the one dirty bit; requestRebind schedules executeBindings, which resets it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction or invalidateAll until the scheduled pass clears the flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // The layout has no variables; every id is accepted and nothing is stored.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions to evaluate; the pass only resets the dirty flag.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
