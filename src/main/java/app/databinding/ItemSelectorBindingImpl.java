/*
 * Concrete binding for the selector row. mapBindings fills a 10-slot array from the inflated
 * LinearLayout root using the static id table, and the private constructor casts those slots into
 * the base fields. A single dirty bit stands in for binding state because no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemSelectorBindingImpl extends ItemSelectorBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots start at 1 because slot 0 holds the root.
    sViewsWithIds.put(R.id.R4, 1);
    sViewsWithIds.put(R.id.M4, 2);
    sViewsWithIds.put(R.id.h6, 3);
    sViewsWithIds.put(R.id.R3, 4);
    sViewsWithIds.put(R.id.N5, 5);
    sViewsWithIds.put(R.id.N4, 6);
    sViewsWithIds.put(R.id.c4, 7);
    sViewsWithIds.put(R.id.K4, 8);
    sViewsWithIds.put(R.id.L4, 9);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public ItemSelectorBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots: the root plus the nine ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ItemSelectorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Casts follow parameter order, not slot order: slot 4 becomes thumbnail, slot 1 container and
    // slot 3 content.
    super(bindingComponent, root, 0, (ImageView)bindings[4], (View)bindings[7], (CheckBox)bindings[8], (TextView)bindings[9], (ShapeableImageView)bindings[2], (RecyclerView)bindings[6], (ConstraintLayout)bindings[1], (ImageView)bindings[5], (ConstraintLayout)bindings[3]);
    this.dirtyFlags = -1;
    // The root is a LinearLayout here, unlike the constraint-layout root of the home screen
    // binding.
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id and drops the value.
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting one bit makes hasPendingBindings report true until the requested rebind runs
      // executeBindings.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the bits is the whole bind step.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
}
