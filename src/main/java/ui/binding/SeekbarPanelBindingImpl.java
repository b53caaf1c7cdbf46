/*
 * Concrete binding for seekbar_panel. mapBindings gathers eleven views by id, and the private
 * constructor casts them into the SeekbarPanelBinding fields. It then clears the root tag,
 * attaches the binding to the root and schedules a first pass. No data is bound, so mDirtyFlags
 * only shows whether executeBindings has run since the last invalidation.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.ViewIds;

public class SeekbarPanelBindingImpl extends SeekbarPanelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ten ids fill slots 1 to 10, and slot 0 is the root, which gives the 11 passed to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.row_five, 1);
    sViewsWithIds.put(ViewIds.label_text, 2);
    sViewsWithIds.put(ViewIds.panel_button, 3);
    sViewsWithIds.put(ViewIds.row_three, 4);
    sViewsWithIds.put(ViewIds.seek_bar_one, 5);
    sViewsWithIds.put(ViewIds.seek_bar_five, 6);
    sViewsWithIds.put(ViewIds.seek_bar_two, 7);
    sViewsWithIds.put(ViewIds.seek_bar_three, 8);
    sViewsWithIds.put(ViewIds.seek_bar_seven, 9);
    sViewsWithIds.put(ViewIds.seek_bar_six, 10);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Begins with all bits set, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1;
  public SeekbarPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private SeekbarPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The fields take slots by the ids mapped above, not by their own names. For example,
    // seekBarFour receives slot 6 (id seek_bar_five) and seekBarSix receives slot 9 (id
    // seek_bar_seven). When changing ids, check this mapping.
    super(bindingComponent, root, 0
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[5]
        , (android.widget.Button) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[7]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[8]
        , (android.widget.LinearLayout) bindings[4]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[6]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[10]
        , (com.galnerel.edit.studio.views.SeekbarContainerView) bindings[9]
        , (android.widget.LinearLayout) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag on the root layout.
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
    // No view properties are set, so clearing the flags is the whole pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
