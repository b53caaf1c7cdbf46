/*
 * Concrete binding for the fourteen-view layout held by SearchHomeBaseBinding. Its constructor
 * maps the inflated tree into a slot array, casts the slots into the base class's parameter order,
 * clears the binding tags on the two views found by tag, and marks the binding dirty. setVariable
 * ignores every variable, so rebinding only resets the dirty flag.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.example.search.view.ObservableNestedScrollView;

import app.res.ViewIds;

public class SearchHomeBinding extends SearchHomeBaseBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids fill slots 2 to 13; slots 0 and 1, read below as topFrame and headerLayout, have no id
    // and come from binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.separator, 2);
    sViewsWithIds.put(ViewIds.bottomDivider, 3);
    sViewsWithIds.put(ViewIds.scrollView, 4);
    sViewsWithIds.put(ViewIds.contentContainer, 5);
    sViewsWithIds.put(ViewIds.footerLayout, 6);
    sViewsWithIds.put(ViewIds.iconFour, 7);
    sViewsWithIds.put(ViewIds.searchEditText, 8);
    sViewsWithIds.put(ViewIds.topDivider, 9);
    sViewsWithIds.put(ViewIds.iconTwo, 10);
    sViewsWithIds.put(ViewIds.iconOne, 11);
    sViewsWithIds.put(ViewIds.iconThree, 12);
    sViewsWithIds.put(ViewIds.overlayFrame, 13);
  }

  public SearchHomeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  /**
   * Casts must line up with the base constructor: for example slot 5 becomes contentContainer and
   * slot 0 becomes topFrame.
   */
  private SearchHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[5]
        , (View) bindings[9]
        , (ObservableNestedScrollView) bindings[4]
        , (FrameLayout) bindings[0]
        , (RelativeLayout) bindings[1]
        , (FrameLayout) bindings[13]
        , (View) bindings[2]
        , (LinearLayout) bindings[6]
        , (View) bindings[3]
        , (EditText) bindings[8]
        , (ImageView) bindings[11]
        , (ImageView) bindings[10]
        , (ImageView) bindings[12]
        , (ImageView) bindings[7]
        );
    this.topFrame.setTag(null);
    this.headerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones starting value with just bit 0; hasPendingBindings reports true
      // until executeBindings sets the flags back to zero.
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
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is pushed to the views; this only clears the flags under the same lock invalidateAll
    // uses.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
