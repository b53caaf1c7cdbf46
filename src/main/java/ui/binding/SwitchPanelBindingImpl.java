/*
 * Concrete binding for switch_panel. mapBindings gathers seven views, and the private constructor
 * casts them into the SwitchPanelBinding fields. It then tags the root, registers itself on it and
 * schedules a first pass. No variables or observables are bound, so the dirty flag only shows
 * whether executeBindings has run since the last invalidation.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class SwitchPanelBindingImpl extends SwitchPanelBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Six ids fill slots 1 to 6, and slot 0 is the root, giving the 7 passed to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.header_layout, 1);
    sViewsWithIds.put(ViewIds.switch_two, 2);
    sViewsWithIds.put(ViewIds.row_three, 3);
    sViewsWithIds.put(ViewIds.seek_bar_eight, 4);
    sViewsWithIds.put(ViewIds.seek_bar_one, 5);
    sViewsWithIds.put(ViewIds.seek_bar_four, 6);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * All bits set at construction keeps hasPendingBindings true until executeBindings runs.
   */
  private long mDirtyFlags = -1;
  public SwitchPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private SwitchPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Fields receive slots by mapped id: seekBarOne gets slot 5 (seek_bar_one), seekBarTwo slot 6
    // (seek_bar_four) and seekBarThree slot 4 (seek_bar_eight).
    super(bindingComponent, root, 0
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[5]
        , (android.widget.RelativeLayout) bindings[1]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[6]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Sets the root tag to the literal "color_edit_bottom", the same string used by
    // ColorEditBottomBindingImpl, instead of clearing it.
    this.rootLayout.setTag("color_edit_bottom");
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
    // No view values are written, so the flags are simply cleared.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
