/*
 * Maps six id-tagged views and the root of the text_switch layout into a seven-slot array and
 * passes the views to the parent constructor. It keeps the root ConstraintLayout privately and
 * tags it with a fixed string. It then links itself to the root and requests a first pass. No
 * variables exist, so passes change no views; the dirty bit is read and written under the instance
 * lock.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.ViewIds;

public class TextSwitchBindingImpl extends TextSwitchBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 1 to 6 are assigned once each, leaving slot 0 for the root.
    sViewsWithIds.put(ViewIds.title_layout, 1);
    sViewsWithIds.put(ViewIds.title_text, 2);
    sViewsWithIds.put(ViewIds.main_switch, 3);
    sViewsWithIds.put(ViewIds.content_layout, 4);
    sViewsWithIds.put(ViewIds.eighth_seekbar, 5);
    sViewsWithIds.put(ViewIds.main_seekbar, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public TextSwitchBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
    // Seven slots: the root plus six ids. A missing id leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private TextSwitchBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slot 2 (title_text) becomes titleText, slot 1 (title_layout) sizeBrightnessLayout, slot 3
    // (main_switch) toggleSwitch, slot 6 (main_seekbar) firstSeekbar, slot 4 contentLayout, slot 5
    // (eighth_seekbar) secondSeekbar.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (SwitchMaterial) bindings[3]
        , (SeekbarContainerView) bindings[6]
        , (LinearLayout) bindings[4]
        , (SeekbarContainerView) bindings[5]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Sets the root's tag to the string color_edit_bottom rather than clearing it, so readers of
    // the root's tag see that value.
    this.rootLayout.setTag("color_edit_bottom");
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the single dirty bit; requestRebind schedules executeBindings to clear it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction or invalidateAll until executeBindings runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables; any id is accepted, ignored and reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions to apply; the pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
