/*
 * The data-binding mapper for this module, which has no bindings of its own: it lists the mappers
 * of seven other modules and libraries so binding lookups reach them. Its own lookups find
 * nothing, so every layout name maps to 0, both binder requests return null, and only BR id 0 has
 * a name.
 */
package com.midelor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so the tag checks in both getDataBinder methods never throw.
   */
  private static final SparseIntArray sRequiredTagIds;

  static {
    sRequiredTagIds = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call.
    ArrayList arrayList = new ArrayList(7);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.android.wallpaper.DataBinderMapperImpl());
    arrayList.add(new com.da.config.DataBinderMapperImpl());
    arrayList.add(new com.extra.iconshape.DataBinderMapperImpl());
    arrayList.add(new com.galnerel.edit.studio.DataBinderMapperImpl());
    arrayList.add(new com.welrovan.lib.theme.DataBinderMapperImpl());
    arrayList.add(new com.midelor.util.DataBinderMapperImpl());
    return arrayList;
  }

  @Override
  public String convertBrIdToString(int i) {
    // SparseArray.get returns null for any id other than 0, which maps to "_all".
    return InnerBrLookup.sBrNames.get(i);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view,
      int i) {
    if (sRequiredTagIds.get(i) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String str) {
    Integer num;
    // A null name, or any name, since the map is empty, yields 0.
    if (str == null || (num = InnerLayoutIdLookup.sLayoutIds.get(str)) == null) {
      return 0;
    }
    return num.intValue();
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr,
      int i) {
    // A null or empty view array returns null before the tag check.
    if (viewArr == null || viewArr.length == 0) {
      return null;
    }
    if (sRequiredTagIds.get(i) > 0) {
      if (viewArr[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class InnerBrLookup {

    static final SparseArray<String> sBrNames;

    static {
      SparseArray sparseArray = new SparseArray(1);
      sBrNames = sparseArray;
      sparseArray.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {

    static final HashMap<String, Integer> sLayoutIds = new HashMap(0);
  }
}
