/*
 * Concrete binding for a layout with a root container, a frame, a button, an image and a list. The
 * constructor maps the inflated tree into a slot array, casts each slot into SearchResultBinding's
 * parameter order, tags the container and requests a first rebind. No variables or expressions are
 * bound, so each rebind only clears the dirty flag.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public class HotWordsBinding extends SearchResultBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id gets its slot in the array built by mapBindings; slot 0 has no entry here and is
    // filled from the layout's binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.hotWordsFrame, 1);
    sViewsWithIds.put(ViewIds.hotWordsButton, 2);
    sViewsWithIds.put(ViewIds.hotWordsImage, 3);
    sViewsWithIds.put(ViewIds.hotWordsList, 4);
  }

  public HotWordsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private HotWordsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[4]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[3]
        , (ImageButton) bindings[2]
        , (FrameLayout) bindings[1]
        );
    // After mapping, the container's binding tag is replaced by a fixed string.
    this.container.setTag("热词");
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
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
