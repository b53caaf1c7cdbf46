/*
 * Routes data binding lookups for this module's seven layouts to their generated binding classes.
 * A layout resource id is first translated through layoutIdMap to a local code from 1 to 7. An id
 * not found there yields 0, and getDataBinder then returns null, leaving the layout to other
 * mappers such as the two listed in collectDependencies. For a known id, the root view's tag must
 * equal that layout's layout/<name>_0 string. getLayoutId does the reverse lookup, from such a tag
 * to the resource id, through InnerLayoutIdLookup.
 */
package com.welrovan.toolboxlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toolbox.ToolboxBindingIds;

import bindings.ToolboxLibActivityLayoutBinding;
import bindings.ToolboxItemViewBinding;
import bindings.ToolboxThemeItemBinding;
import bindings.ToolboxThemeLayoutBinding;
import bindings.ToolboxWallpaperItemBinding;
import bindings.ToolboxWallpaperLayoutBinding;
import bindings.ToolboxWeatherIos14WidgetLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * not one of this module's layouts.
   */
  private final static int LAYOUT_TOOLBOXITEMVIEW = 1;

  private final static int LAYOUT_TOOLBOXLIBACTIVITYLAYOUT = 2;

  private final static int LAYOUT_TOOLBOXTHEMEITEM = 3;

  private final static int LAYOUT_TOOLBOXTHEMELAYOUT = 4;

  private final static int LAYOUT_TOOLBOXWALLPAPERITEM = 5;

  private final static int LAYOUT_TOOLBOXWALLPAPERLAYOUT = 6;

  private final static int LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT = 7;

  /**
   * Capacity 7 matches the seven layouts put in the static block.
   */
  private final static SparseIntArray layoutIdMap = new SparseIntArray(7);

  static {
    layoutIdMap.put(ToolboxBindingIds.toolbox_item_view, LAYOUT_TOOLBOXITEMVIEW);
    layoutIdMap.put(ToolboxBindingIds.toolbox_lib_activity_layout, LAYOUT_TOOLBOXLIBACTIVITYLAYOUT);
    layoutIdMap.put(ToolboxBindingIds.toolbox_theme_item, LAYOUT_TOOLBOXTHEMEITEM);
    layoutIdMap.put(ToolboxBindingIds.toolbox_theme_layout, LAYOUT_TOOLBOXTHEMELAYOUT);
    layoutIdMap.put(ToolboxBindingIds.toolbox_wallpaper_item, LAYOUT_TOOLBOXWALLPAPERITEM);
    layoutIdMap.put(ToolboxBindingIds.toolbox_wallpaper_layout, LAYOUT_TOOLBOXWALLPAPERLAYOUT);
    layoutIdMap.put(ToolboxBindingIds.toolbox_weather_ios14_widget_layout, LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the androidx base adapters mapper and the com.midelor.util mapper, so they are
    // consulted alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.midelor.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as _all, so any other id returns null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for a layout outside this module, which skips straight to returning null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so it throws instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TOOLBOXITEMVIEW: {
          // Only the exact tag layout/toolbox_item_view_0 is accepted. Every case below follows
          // the same pattern: build the binding on a match, or throw IllegalArgumentException
          // naming the received tag.
          if ("layout/toolbox_item_view_0".equals(tag)) {
            return new ToolboxItemViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXLIBACTIVITYLAYOUT: {
          if ("layout/toolbox_lib_activity_layout_0".equals(tag)) {
            return new ToolboxLibActivityLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_lib_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXTHEMEITEM: {
          if ("layout/toolbox_theme_item_0".equals(tag)) {
            return new ToolboxThemeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_theme_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXTHEMELAYOUT: {
          if ("layout/toolbox_theme_layout_0".equals(tag)) {
            return new ToolboxThemeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_theme_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXWALLPAPERITEM: {
          if ("layout/toolbox_wallpaper_item_0".equals(tag)) {
            return new ToolboxWallpaperItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_wallpaper_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXWALLPAPERLAYOUT: {
          if ("layout/toolbox_wallpaper_layout_0".equals(tag)) {
            return new ToolboxWallpaperLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_wallpaper_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT: {
          if ("layout/toolbox_weather_ios14_widget_layout_0".equals(tag)) {
            return new ToolboxWeatherIos14WidgetLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbox_weather_ios14_widget_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unregistered tag maps to 0, the same value used for no layout. For example,
    // layout/toolbox_theme_item_0 returns ToolboxBindingIds.toolbox_theme_item.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root variant: it only checks that the first view of a known layout has a tag and builds
   * no binding, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 1 for the single _all entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The inverse of layoutIdMap's keys, mapping each of the seven tag strings to its layout
     * resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/toolbox_item_view_0", ToolboxBindingIds.toolbox_item_view);
      sKeys.put("layout/toolbox_lib_activity_layout_0", ToolboxBindingIds.toolbox_lib_activity_layout);
      sKeys.put("layout/toolbox_theme_item_0", ToolboxBindingIds.toolbox_theme_item);
      sKeys.put("layout/toolbox_theme_layout_0", ToolboxBindingIds.toolbox_theme_layout);
      sKeys.put("layout/toolbox_wallpaper_item_0", ToolboxBindingIds.toolbox_wallpaper_item);
      sKeys.put("layout/toolbox_wallpaper_layout_0", ToolboxBindingIds.toolbox_wallpaper_layout);
      sKeys.put("layout/toolbox_weather_ios14_widget_layout_0", ToolboxBindingIds.toolbox_weather_ios14_widget_layout);
    }
  }
}
