/*
 * Concrete binding for settings_panel, whose root is a CoordinatorLayout. mapBindings fills a
 * 22-slot array, and the private constructor casts each slot into the matching
 * SettingsPanelBinding field. It then clears the root tag, registers the binding on the root and
 * schedules a first pass. Nothing is data-bound, so mDirtyFlags only indicates whether
 * executeBindings has run since the last invalidateAll.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class SettingsPanelBindingImpl extends SettingsPanelBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Twenty-one ids occupy slots 1 to 21, and slot 0 is the root, hence the size 22. Adding a view
   * means adding an entry here, raising that size and adding a matching cast below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.row_two, 1);
    sViewsWithIds.put(ViewIds.switch_five, 2);
    sViewsWithIds.put(ViewIds.recycler_one, 3);
    sViewsWithIds.put(ViewIds.row_five, 4);
    sViewsWithIds.put(ViewIds.switch_three, 5);
    sViewsWithIds.put(ViewIds.switch_four, 6);
    sViewsWithIds.put(ViewIds.switch_two, 7);
    sViewsWithIds.put(ViewIds.row_one, 8);
    sViewsWithIds.put(ViewIds.check_box, 9);
    sViewsWithIds.put(ViewIds.settings_title, 10);
    sViewsWithIds.put(ViewIds.row_four, 11);
    sViewsWithIds.put(ViewIds.caption_text, 12);
    sViewsWithIds.put(ViewIds.action_button, 13);
    sViewsWithIds.put(ViewIds.recycler_two, 14);
    sViewsWithIds.put(ViewIds.row_three, 15);
    sViewsWithIds.put(ViewIds.switch_one, 16);
    sViewsWithIds.put(ViewIds.seek_bar_one, 17);
    sViewsWithIds.put(ViewIds.seek_bar_five, 18);
    sViewsWithIds.put(ViewIds.seek_bar_four, 19);
    sViewsWithIds.put(ViewIds.seek_bar_two, 20);
    sViewsWithIds.put(ViewIds.seek_bar_three, 21);
  }

  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  /**
   * -1 leaves the binding pending from construction until the first executeBindings resets it.
   */
  private long mDirtyFlags = -1;
  public SettingsPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private SettingsPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in superclass parameter order, which differs from id order. For example,
    // slot 16 becomes switchOne, slot 17 seekBarOne and slot 4 the last row. A slot holding a
    // different widget type throws ClassCastException here.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.SwitchCompat) bindings[16]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[17]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.CheckBox) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[20]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[21]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[19]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
        , (android.widget.LinearLayout) bindings[15]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[18]
        , (androidx.appcompat.widget.AppCompatButton) bindings[13]
        , (android.widget.LinearLayout) bindings[4]
        );
    // Slot 0 is cast to CoordinatorLayout, unlike the ConstraintLayout roots of the other panels.
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The lock pairs this write with the read in hasPendingBindings and the reset in
        // executeBindings; requestRebind then schedules the pass.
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
    // No observable fields are registered, so every change notification is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no expressions to evaluate, resetting the flags is the entire pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
