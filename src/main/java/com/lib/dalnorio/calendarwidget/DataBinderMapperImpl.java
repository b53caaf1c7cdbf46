/*
 * Maps data binding layout resource ids and root-view tags to the binding classes for six calendar
 * widget layouts. The static idMap turns each IconConfigManager layout id into a local index from
 * 1 to 6. getDataBinder switches on that index and checks the view's tag string before it
 * constructs the matching binding. getLayoutId runs the reverse lookup, from tag to resource id,
 * through LayoutTags. An unknown layout id or tag yields null or 0, while a known id whose view
 * has a missing or mismatched tag throws.
 */
package com.lib.dalnorio.calendarwidget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import calendarres.IconConfigManager;

import calendarbinding.CalendarWidget1ItemBinding;
import calendarbinding.ParticleBase;
import calendarbinding.BitmapRequest;
import calendarbinding.CornerColors;
import calendarbinding.ColorProvider;
import calendarbinding.FallbackAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local indexes 1 to 6. SparseIntArray.get returns 0
   * for an absent key, so index 0 is kept to mean that the layout is not handled here.
   */
  private static final SparseIntArray idMap = new SparseIntArray(6);

  static {
    idMap.put(IconConfigManager.nice_calendar_widget_1_item, 1);
    idMap.put(IconConfigManager.nice_calendar_widget_layout_1, 2);
    idMap.put(IconConfigManager.nice_calendar_widget_layout_3, 3);
    idMap.put(IconConfigManager.nice_calendar_widget_layout_4, 4);
    idMap.put(IconConfigManager.nice_calendar_widget_layout_5, 5);
    idMap.put(IconConfigManager.nice_calendar_widget_layout_6, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the two other mappers this one depends on, the androidx base adapters mapper and the
    // one in com.midelor.util; the initial capacity of 2 matches those two entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.midelor.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other localId returns null from the SparseArray.
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id outside the six registered layouts gives 0 here, skips the switch and ends in
    // the null return, so null signals a layout that is not one of these.
    int localizedLayoutId = idMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout without a tag cannot be checked against its expected tag string, so it
      // is treated as an error rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, nice_calendar_widget_layout_3 maps to index 3, and a view tagged
      // "layout/nice_calendar_widget_layout_3_0" yields a BitmapRequest. Any other tag for that
      // layout throws, and the message includes the received tag.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/nice_calendar_widget_1_item_0".equals(tag)) {
            return new CalendarWidget1ItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for nice_calendar_widget_1_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/nice_calendar_widget_layout_1_0".equals(tag)) {
            return new ParticleBase(component, view);
          }
          throw new IllegalArgumentException("The tag for nice_calendar_widget_layout_1 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/nice_calendar_widget_layout_3_0".equals(tag)) {
            return new BitmapRequest(component, view);
          }
          throw new IllegalArgumentException("The tag for nice_calendar_widget_layout_3 is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/nice_calendar_widget_layout_4_0".equals(tag)) {
            return new CornerColors(component, view);
          }
          throw new IllegalArgumentException("The tag for nice_calendar_widget_layout_4 is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/nice_calendar_widget_layout_5_0".equals(tag)) {
            return new ColorProvider(component, view);
          }
          throw new IllegalArgumentException("The tag for nice_calendar_widget_layout_5 is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/nice_calendar_widget_layout_6_0".equals(tag)) {
            return new FallbackAdManager(component, view);
          }
          throw new IllegalArgumentException("The tag for nice_calendar_widget_layout_6 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap lookup is made. An unknown tag also returns 0, which
    // is the same value that stands for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null. For a registered layout only the first view's tag is
    // checked for null, and every path then returns null, because no case here builds a binding
    // from several root views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = idMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Table from binding-variable id to name, holding only the reserved id 0.
   */
  private static class BrIdNames {
    static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }

  private static class LayoutTags {
    /**
     * Reverse of the tag checks in getDataBinder: each tag string maps to the resource id whose
     * idMap index expects that same tag.
     */
    static final HashMap<String, Integer> tagToId = new HashMap<String, Integer>(6);

    static {
      tagToId.put("layout/nice_calendar_widget_1_item_0", IconConfigManager.nice_calendar_widget_1_item);
      tagToId.put("layout/nice_calendar_widget_layout_1_0", IconConfigManager.nice_calendar_widget_layout_1);
      tagToId.put("layout/nice_calendar_widget_layout_3_0", IconConfigManager.nice_calendar_widget_layout_3);
      tagToId.put("layout/nice_calendar_widget_layout_4_0", IconConfigManager.nice_calendar_widget_layout_4);
      tagToId.put("layout/nice_calendar_widget_layout_5_0", IconConfigManager.nice_calendar_widget_layout_5);
      tagToId.put("layout/nice_calendar_widget_layout_6_0", IconConfigManager.nice_calendar_widget_layout_6);
    }
  }
}
