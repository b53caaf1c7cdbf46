/*
 * Concrete binding for seek_bar_row. The public constructor collects six views through
 * mapBindings, and the private one casts them into the SeekBarRowBinding fields. It then clears
 * the root tag, registers itself on the root and schedules a first pass. With no variables or
 * observables, the dirty flag only signals whether executeBindings has run since the last
 * invalidation.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class SeekBarRowBindingImpl extends SeekBarRowBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Five ids fill slots 1 to 5, and slot 0 is the root, so mapBindings is asked for 6 slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.icon_start, 1);
    sViewsWithIds.put(ViewIds.title_text, 2);
    sViewsWithIds.put(ViewIds.value_text, 3);
    sViewsWithIds.put(ViewIds.icon_end, 4);
    sViewsWithIds.put(ViewIds.seek_bar, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * -1 marks the binding pending from the start; invalidateAll sets it to 1 and executeBindings to
   * 0.
   */
  private long mDirtyFlags = -1;
  public SeekBarRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SeekBarRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order matches the superclass parameters: slot 5 is the seek bar although it is mapped last,
    // and slots 1 and 4 are the start and end icons.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag on the root layout after lookup.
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is written to the views, so clearing the flags completes the pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
