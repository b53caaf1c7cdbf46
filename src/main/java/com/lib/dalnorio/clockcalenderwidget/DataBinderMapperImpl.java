/*
 * Maps data binding layout resource ids and root-view tags to the binding classes for thirteen
 * clock and calendar widget layouts. The static idMap gives each LayoutIds entry a local index
 * from 1 to 13. getDataBinder switches on that index, compares the view's tag with the one
 * expected string and constructs the matching binding class. getLayoutId resolves a tag back to
 * its resource id through LayoutTags, and convertBrIdToString reads the one-entry BrIdNames table.
 * Unknown ids and tags produce null or 0, while a registered layout with a missing or wrong tag
 * throws.
 */
package com.lib.dalnorio.clockcalenderwidget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

import app.binding2.WideClockBindingImpl;
import app.binding2.ClockItemBinding;
import app.binding2.ClockFullBinding;
import app.binding2.ClockGridBinding;
import app.binding2.ClockImageBinding;
import app.binding2.RecyclerPanelBindingImpl;
import app.binding2.FrameItemBinding;
import app.binding2.AnalogClockBindingImpl;
import app.binding2.CompactClockBindingImpl;
import app.binding2.DateClockBindingImpl;
import app.binding2.SimpleClockBindingImpl;
import app.binding2.TimeOnlyBindingImpl;
import app.binding2.DetailPanelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local indexes 1 to 13. An absent key reads back as
   * 0, which means the layout is not handled here.
   */
  private static final SparseIntArray idMap = new SparseIntArray(13);

  static {
    // Indexes follow the sorted order of the layout names, not the numbers in them. For example,
    // calendar_time_widget_layout_10 is index 2 and calendar_time_widget_layout_2 is index 3, so
    // the case labels in getDataBinder do not match the layout suffixes.
    idMap.put(LayoutIds.calendar_time_widget_layout_1, 1);
    idMap.put(LayoutIds.calendar_time_widget_layout_10, 2);
    idMap.put(LayoutIds.calendar_time_widget_layout_2, 3);
    idMap.put(LayoutIds.calendar_time_widget_layout_3, 4);
    idMap.put(LayoutIds.calendar_time_widget_layout_4, 5);
    idMap.put(LayoutIds.calendar_time_widget_layout_5, 6);
    idMap.put(LayoutIds.calendar_time_widget_layout_6, 7);
    idMap.put(LayoutIds.calendar_time_widget_layout_7, 8);
    idMap.put(LayoutIds.calendar_time_widget_layout_8, 9);
    idMap.put(LayoutIds.calendar_time_widget_layout_9, 10);
    idMap.put(LayoutIds.clock_calender_theme_layout, 11);
    idMap.put(LayoutIds.clock_calender_widget_item_layout, 12);
    idMap.put(LayoutIds.lib_clock_widget_layout, 13);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the two other mappers this one depends on, the androidx base adapters mapper and the
    // one in com.midelor.util. These are the same two that the calendar widget mapper lists.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.midelor.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, so every other localId yields null.
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id not in idMap reads as 0, so the switch is skipped and null is returned.
    int localizedLayoutId = idMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout must carry a tag, because the tag string is the only check that the
      // view was inflated from the layout this binding expects.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The branch is chosen by local index, and each case then requires the exact tag
      // "layout/<name>_0". For example, resource id calendar_time_widget_layout_10 gives index 2,
      // a view tagged "layout/calendar_time_widget_layout_10_0" builds a WideClockBindingImpl, and
      // any other tag throws IllegalArgumentException with the received tag.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/calendar_time_widget_layout_1_0".equals(tag)) {
            // Index 1 is calendar_time_widget_layout_1, which is bound by CompactClockBindingImpl.
            return new CompactClockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_1 is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/calendar_time_widget_layout_10_0".equals(tag)) {
            return new WideClockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_10 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/calendar_time_widget_layout_2_0".equals(tag)) {
            return new DateClockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_2 is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/calendar_time_widget_layout_3_0".equals(tag)) {
            return new SimpleClockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_3 is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/calendar_time_widget_layout_4_0".equals(tag)) {
            return new TimeOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_4 is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/calendar_time_widget_layout_5_0".equals(tag)) {
            return new DetailPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_5 is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/calendar_time_widget_layout_6_0".equals(tag)) {
            // Index 7 is calendar_time_widget_layout_6, because index 2 went to layout_10 ahead of
            // it.
            return new ClockItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_6 is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/calendar_time_widget_layout_7_0".equals(tag)) {
            return new ClockFullBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_7 is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/calendar_time_widget_layout_8_0".equals(tag)) {
            return new ClockGridBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_8 is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/calendar_time_widget_layout_9_0".equals(tag)) {
            return new ClockImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_time_widget_layout_9 is invalid. Received: " + tag);
        }
        case  11: {
          // Indexes 11 to 13 cover the three layouts that are not numbered calendar_time layouts,
          // again in sorted name order.
          if ("layout/clock_calender_theme_layout_0".equals(tag)) {
            return new RecyclerPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for clock_calender_theme_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/clock_calender_widget_item_layout_0".equals(tag)) {
            return new FrameItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clock_calender_widget_item_layout is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/lib_clock_widget_layout_0".equals(tag)) {
            return new AnalogClockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lib_clock_widget_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. An unmatched tag also gives 0, because a
    // missing HashMap entry is turned into 0 instead of unboxing null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null straight away. Otherwise only views[0] is looked at, and
    // only to throw when a registered layout's first view has no tag; every path ends in null.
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

  private static class BrIdNames {
    /**
     * Table from binding-variable id to name; id 0 is the only entry.
     */
    static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }

  private static class LayoutTags {
    /**
     * Capacity of 13 matches the thirteen tags. Each tag here is the same string that the matching
     * case in getDataBinder compares against, so the two tables must be changed together.
     */
    static final HashMap<String, Integer> tagToId = new HashMap<String, Integer>(13);

    static {
      tagToId.put("layout/calendar_time_widget_layout_1_0", LayoutIds.calendar_time_widget_layout_1);
      tagToId.put("layout/calendar_time_widget_layout_10_0", LayoutIds.calendar_time_widget_layout_10);
      tagToId.put("layout/calendar_time_widget_layout_2_0", LayoutIds.calendar_time_widget_layout_2);
      tagToId.put("layout/calendar_time_widget_layout_3_0", LayoutIds.calendar_time_widget_layout_3);
      tagToId.put("layout/calendar_time_widget_layout_4_0", LayoutIds.calendar_time_widget_layout_4);
      tagToId.put("layout/calendar_time_widget_layout_5_0", LayoutIds.calendar_time_widget_layout_5);
      tagToId.put("layout/calendar_time_widget_layout_6_0", LayoutIds.calendar_time_widget_layout_6);
      tagToId.put("layout/calendar_time_widget_layout_7_0", LayoutIds.calendar_time_widget_layout_7);
      tagToId.put("layout/calendar_time_widget_layout_8_0", LayoutIds.calendar_time_widget_layout_8);
      tagToId.put("layout/calendar_time_widget_layout_9_0", LayoutIds.calendar_time_widget_layout_9);
      tagToId.put("layout/clock_calender_theme_layout_0", LayoutIds.clock_calender_theme_layout);
      tagToId.put("layout/clock_calender_widget_item_layout_0", LayoutIds.clock_calender_widget_item_layout);
      tagToId.put("layout/lib_clock_widget_layout_0", LayoutIds.lib_clock_widget_layout);
    }
  }
}
