/*
 * Finds the five views of the icon shape page by id and passes them to HeaderBaseBinding; it binds
 * nothing to them after that. mapBindings fills a six-slot array, the constructor casts each slot
 * to its field's type, retags the root and marks itself dirty so one binding pass is scheduled,
 * which only clears the mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/**
 * Binding of theme_icon_shape_layout. No variables are bound; views are found by their ids.
 */
public class HeaderBindingImpl extends HeaderBaseBinding {
  /**
   * Slot numbers follow the parent's parameter order, 1 for avatar up to 5 for title, so each slot
   * can be passed in turn.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 5.
    viewIdMap.put(R.id.icon_shape_preview_avatar, 1);
    viewIdMap.put(R.id.icon_shape_preview_list, 2);
    viewIdMap.put(R.id.icon_shape_preview_second_list, 3);
    viewIdMap.put(R.id.icon_shape_preview_subtitle, 4);
    viewIdMap.put(R.id.icon_shape_preview_title, 5);
  }

  private long mDirtyFlags = -1L;

  public HeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
  }

  private HeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view missing from the layout leaves its slot null, giving a null @NonNull field; a view of
    // another type throws ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
