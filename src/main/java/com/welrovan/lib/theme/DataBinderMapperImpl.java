/*
 * Resolves data-binding classes for this module's six layouts. A static SparseIntArray turns each
 * layout resource id into a local code from 1 to 6. getDataBinder switches on that code, checks
 * the root view's tag string and builds the matching binding class. getLayoutId goes the other
 * way, from tag string to resource id, through LayoutIds. Layouts this mapper does not know yield
 * null or 0, and collectDependencies lists other modules' mappers so those can be asked instead.
 */
package com.welrovan.lib.theme;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ItemTextBindingImpl;
import app.binding.ItemThumbBindingImpl;
import app.binding.LoadingGridBindingImpl;
import app.binding.SimpleLayoutBindingImpl;
import app.binding.ThemeActivityBindingImpl;
import app.binding.ThemeDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.gallery2.LayoutRes;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of this module's layouts".
   */
  private static final int LAYOUT_PLAYWALLPAPERONLINEVIEW = 1;

  private static final int LAYOUT_THEMEDOWNLOADACTIVITY = 2;

  private static final int LAYOUT_THEMEPREVIEWITEM = 3;

  private static final int LAYOUT_THEMEPREVIEWLAYOUT = 4;

  private static final int LAYOUT_THEMETABITEM = 5;

  private static final int LAYOUT_THEMETABITEMLAYOUT = 6;

  /**
   * Keys are layout resource ids and values are the local codes above; the capacity of 6 matches
   * the six entries put in the static block.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(6);

  static {
    layoutIdMap.put(LayoutRes.playWallpaperOnlineView, LAYOUT_PLAYWALLPAPERONLINEVIEW);
    layoutIdMap.put(LayoutRes.themeDownloadActivity, LAYOUT_THEMEDOWNLOADACTIVITY);
    layoutIdMap.put(LayoutRes.themePreviewItem, LAYOUT_THEMEPREVIEWITEM);
    layoutIdMap.put(LayoutRes.themePreviewLayout, LAYOUT_THEMEPREVIEWLAYOUT);
    layoutIdMap.put(LayoutRes.themeTabItem, LAYOUT_THEMETABITEM);
    layoutIdMap.put(LayoutRes.themeTabItemLayout, LAYOUT_THEMETABITEMLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers of the modules this one depends on; data binding consults them for layouts this
    // class answers with null or 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.wallpaper.DataBinderMapperImpl());
    result.add(new com.extra.iconshape.DataBinderMapperImpl());
    result.add(new com.midelor.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, so SparseArray.get gives null for any other id.
    return BrIds.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a resource id that is not among the six gives 0 here, skips the whole block and
    // returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each root view of these layouts carries a tag of the form "layout/<name>_0". A view with
      // no tag is rejected outright rather than answered with null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PLAYWALLPAPERONLINEVIEW: {
          // The tag must equal this exact string. Any other tag, even for a layout id in the map,
          // throws IllegalArgumentException naming the tag it received.
          if ("layout/play_wallpaper_online_view_0".equals(tag)) {
            return new LoadingGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_wallpaper_online_view is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMEDOWNLOADACTIVITY: {
          if ("layout/theme_download_activity_0".equals(tag)) {
            return new ThemeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_download_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMEPREVIEWITEM: {
          if ("layout/theme_preview_item_0".equals(tag)) {
            return new ItemThumbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_preview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMEPREVIEWLAYOUT: {
          if ("layout/theme_preview_layout_0".equals(tag)) {
            return new ThemeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_preview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMETABITEM: {
          if ("layout/theme_tab_item_0".equals(tag)) {
            return new ItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMETABITEMLAYOUT: {
          if ("layout/theme_tab_item_layout_0".equals(tag)) {
            return new SimpleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_tab_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside layoutIdMap, because every known layout either returns a
    // binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the value that means "no layout".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This is the multi-view lookup; a null or empty array returns null before any tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, and it throws if that tag is
    // missing. No case builds a binding, so every path that does not throw returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private abstract static class BrIds {
    /**
     * The only entry maps binding id 0 to "_all".
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);
    static {
      brIdNames.put(0, "_all");
    }
  }

  private abstract static class LayoutIds {
    /**
     * Keyed by the same tag strings that getDataBinder compares against, so a tag resolved here
     * gives an id that layoutIdMap also holds.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(6);
    static {
      layoutTags.put("layout/play_wallpaper_online_view_0", LayoutRes.playWallpaperOnlineView);
      layoutTags.put("layout/theme_download_activity_0", LayoutRes.themeDownloadActivity);
      layoutTags.put("layout/theme_preview_item_0", LayoutRes.themePreviewItem);
      layoutTags.put("layout/theme_preview_layout_0", LayoutRes.themePreviewLayout);
      layoutTags.put("layout/theme_tab_item_0", LayoutRes.themeTabItem);
      layoutTags.put("layout/theme_tab_item_layout_0", LayoutRes.themeTabItemLayout);
    }
  }
}
