/*
 * Binds a ConstraintLayout-rooted layout to the typed fields of SpinnerSeekbarBinding. The public
 * constructor collects twelve views with mapBindings. The private constructor casts each slot to
 * its widget type, passes them to the superclass, tags the root and schedules a first pass. No
 * variables or observable fields are bound, so mDirtyFlags only records whether executeBindings
 * has run since the last invalidateAll.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class ColorEditBottomBindingImpl extends SpinnerSeekbarBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to a slot in the bindings array; this fills slots 1 to 11, and slot 0 holds
   * the root, which gives the size 12 passed to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.header_layout, 1);
    sViewsWithIds.put(ViewIds.color_label, 2);
    sViewsWithIds.put(ViewIds.color_value, 3);
    sViewsWithIds.put(ViewIds.color_spinner, 4);
    sViewsWithIds.put(ViewIds.row_three, 5);
    sViewsWithIds.put(ViewIds.color_seek_bar_one, 6);
    sViewsWithIds.put(ViewIds.color_seek_bar_two, 7);
    sViewsWithIds.put(ViewIds.color_seek_bar_three, 8);
    sViewsWithIds.put(ViewIds.color_seek_bar_four, 9);
    sViewsWithIds.put(ViewIds.color_seek_bar_five, 10);
    sViewsWithIds.put(ViewIds.color_seek_bar_six, 11);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * -1 sets every bit, so the binding counts as pending from construction until executeBindings
   * clears it to 0.
   */
  private long mDirtyFlags = -1;
  public ColorEditBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ColorEditBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 6 becomes the first
    // SeekbarContainerView and slot 1 the RelativeLayout. A wrong index fails with
    // ClassCastException or wires the wrong view. Passing 0 local fields means no observables are
    // tracked.
    super(bindingComponent, root, 0
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[1]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[10]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[11]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[7]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[8]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[9]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Sets the root's tag to the literal "color_edit_bottom" rather than clearing it to null.
    this.rootLayout.setTag("color_edit_bottom");
    // Records this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // hasPendingBindings and executeBindings read or clear the same field under this monitor, so
    // the write stays consistent with them.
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
    // Clearing the flags is the whole binding pass because no view values are set; afterwards
    // hasPendingBindings reports false until the next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
