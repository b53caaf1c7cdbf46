/*
 * Builds the switch_seekbars binding by mapping seven id-tagged views and the root into an
 * eight-slot array. It passes the views to the parent and keeps the root ConstraintLayout in a
 * private field. After clearing the root's marker tag it registers itself on the root and requests
 * a first pass. The layout has no variables, so passes change no views; a dirty bit under the
 * instance lock is the only mutable state.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class SwitchSeekbarsBindingImpl extends SwitchSeekbarsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 1 to 7 cover every id once; slot 0 is reserved for the root.
    sViewsWithIds.put(ViewIds.root_panel, 1);
    sViewsWithIds.put(ViewIds.third_switch, 2);
    sViewsWithIds.put(ViewIds.main_switch, 3);
    sViewsWithIds.put(ViewIds.content_layout, 4);
    sViewsWithIds.put(ViewIds.first_seekbar, 5);
    sViewsWithIds.put(ViewIds.fifth_seekbar, 6);
    sViewsWithIds.put(ViewIds.main_seekbar, 7);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public SwitchSeekbarsBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
    // Eight slots: the root plus seven ids. An id not present in the tree leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SwitchSeekbarsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Parameter order decides the fields: slot 5 (first_seekbar), slot 3 (main_switch), slot 7
    // (main_seekbar), slot 2 (third_switch), slot 6 (fifth_seekbar), slot 4 (content_layout), slot
    // 1 (root_panel). A mismatched view type throws ClassCastException.
    super(bindingComponent, root, 0
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[5]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[7]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[6]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to recognise slot 0, then setRootTag attaches the binding to
    // the root for later lookup.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the single dirty bit and schedules executeBindings, which resets it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction or invalidateAll until the scheduled pass has run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // This layout has no variables; every id is accepted and nothing is kept.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing to bind; the pass only clears the dirty flag.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
