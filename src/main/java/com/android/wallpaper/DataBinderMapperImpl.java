/*
 * Maps three item layouts to their binding classes and back. getDataBinder turns a layout id into
 * a small index through layoutTagFlags, checks the root view's tag against that layout's "_0" tag,
 * and builds the matching binding. getLayoutId goes the other way, from tag to layout id, through
 * a nested holder class that loads on first use. Both tables must list the same three layouts for
 * the two directions to agree.
 */
package com.android.wallpaper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The picker's item layouts (the mask, shape and stroke options, tags "layout/<name>_0") are
 * registered here;
 * other lookups return null or 0, and bindings come from the mapper supplied by
 * collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to 1, 2 or 3; SparseIntArray.get gives 0 for any other id, which the later
   * checks treat as not registered.
   */
  private static final SparseIntArray layoutTagFlags;

  static {
    SparseIntArray newSet = new SparseIntArray(3);
    newSet.put(com.velmero.launcher.R.layout.icon_mask_item, 1);
    newSet.put(com.velmero.launcher.R.layout.shape_option_item, 2);
    newSet.put(com.velmero.launcher.R.layout.stroke_option_item, 3);
    layoutTagFlags = newSet;
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutTagFlags.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A registered layout whose root has no tag fails loudly instead of falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: shape_option_item maps to 2, so only a root tagged "layout/shape_option_item_0"
      // gets a CheckBoxBinding; any other tag drops to the final null.
      if (localizedLayoutId == 1 && "layout/icon_mask_item_0".equals(tag)) {
        return new app.databinding4.ImageViewBinding(view);
      }
      if (localizedLayoutId == 2 && "layout/shape_option_item_0".equals(tag)) {
        return new app.databinding4.CheckBoxBinding(view);
      }
      if (localizedLayoutId == 3 && "layout/stroke_option_item_0".equals(tag)) {
        return new app.databinding4.ThreeViewBinding(view);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutTagFlags.get(layoutId);
    // The multi-root form checks only the first view's tag and builds no binding for any layout,
    // so it returns null after the check.
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null check returns 0 for an unknown tag rather than unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name; SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(3);

    static {
      layoutIds.put("layout/icon_mask_item_0", com.velmero.launcher.R.layout.icon_mask_item);
      layoutIds.put("layout/shape_option_item_0", com.velmero.launcher.R.layout.shape_option_item);
      layoutIds.put("layout/stroke_option_item_0", com.velmero.launcher.R.layout.stroke_option_item);
    }
  }
}
