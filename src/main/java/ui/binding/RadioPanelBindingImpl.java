/*
 * Concrete binding for radio_panel. mapBindings gathers six views, and the private constructor
 * casts them into the RadioPanelBinding fields. It then clears the lookup tags, attaches the
 * binding to the root and schedules a first pass. No variables or observables are bound, so
 * mDirtyFlags only tracks whether executeBindings has run since the last invalidateAll.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class RadioPanelBindingImpl extends RadioPanelBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only slots 2 to 5 are found by id. Slot 1 has no entry here, so mapBindings locates that
   * LinearLayout through its tag, and slot 0 is the root, which makes six slots in all.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.radio_group, 2);
    sViewsWithIds.put(ViewIds.radio_one, 3);
    sViewsWithIds.put(ViewIds.radio_two, 4);
    sViewsWithIds.put(ViewIds.radio_panel_button, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Starts with every bit set so the binding is pending from construction, and drops to 0 once
   * executeBindings runs.
   */
  private long mDirtyFlags = -1;
  public RadioPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RadioPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.Button) bindings[5]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioGroup) bindings[2]
        , (android.widget.RadioButton) bindings[4]
        );
    // Clears the tag that was used to find the slot 1 LinearLayout, as is done for the root below.
    this.pickerPanel.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be fetched from that view later.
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
    // No view values are set, so resetting the flags is the entire pass and hasPendingBindings
    // turns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
