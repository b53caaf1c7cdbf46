/*
 * Builds the color_edit_settings binding by mapping fifteen id-tagged views and the root into a
 * sixteen-slot array. It passes those views to the parent constructor and keeps the root
 * ConstraintLayout privately. It then clears the root's marker tag, registers itself on the root
 * and requests a first rebind. With no variables, each later pass only clears the dirty flag,
 * which every accessor reads or writes under the instance lock.
 */
package ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.ViewIds;

public class ColorEditSettingsBindingImpl extends ColorEditSettingsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 1 to 15 cover every id exactly once, so slot 0 is free for the root.
    sViewsWithIds.put(ViewIds.root_panel, 1);
    sViewsWithIds.put(ViewIds.main_switch, 2);
    sViewsWithIds.put(ViewIds.fourth_switch, 3);
    sViewsWithIds.put(ViewIds.third_switch, 4);
    sViewsWithIds.put(ViewIds.option_layout, 5);
    sViewsWithIds.put(ViewIds.option_text, 6);
    sViewsWithIds.put(ViewIds.action_button, 7);
    sViewsWithIds.put(ViewIds.first_checkbox, 8);
    sViewsWithIds.put(ViewIds.title_text, 9);
    sViewsWithIds.put(ViewIds.settings_recycler, 10);
    sViewsWithIds.put(ViewIds.content_layout, 11);
    sViewsWithIds.put(ViewIds.first_seekbar, 12);
    sViewsWithIds.put(ViewIds.second_checkbox, 13);
    sViewsWithIds.put(ViewIds.second_seekbar, 14);
    sViewsWithIds.put(ViewIds.main_seekbar, 15);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ColorEditSettingsBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
    // Sixteen slots: the root at 0 plus fifteen ids. A missing id leaves its slot null and the
    // matching non-null field holds null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ColorEditSettingsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Views are passed in parameter order: slot 12 (first_seekbar) to firstSeekbar, slot 9
    // (title_text) to titleText, slot 2 (main_switch) to firstSwitch, slot 15 (main_seekbar) to
    // secondSeekbar, slot 1 (root_panel) to secondPanel. A wrong view type in the layout throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (SeekbarContainerView) bindings[12]
        , (TextView) bindings[9]
        , (CheckBox) bindings[8]
        , (SwitchMaterial) bindings[2]
        , (SeekbarContainerView) bindings[15]
        , (SwitchMaterial) bindings[3]
        , (SwitchMaterial) bindings[4]
        , (CheckBox) bindings[13]
        , (LinearLayout) bindings[11]
        , (SeekbarContainerView) bindings[14]
        , (AppCompatButton) bindings[7]
        , (LinearLayout) bindings[5]
        , (RecyclerView) bindings[10]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the marker tag mapBindings used to locate slot 0; setRootTag then makes this binding
    // retrievable from the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Marks the single dirty bit; requestRebind schedules executeBindings, which resets it to
      // zero.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True after construction or invalidateAll until executeBindings has run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable ids exist for this layout; every call reports success without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never request a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions to evaluate; the pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
