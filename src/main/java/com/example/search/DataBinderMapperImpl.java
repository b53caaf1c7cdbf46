/*
 * Maps layout resource ids to their generated binding classes, checking the root view's tag before
 * building a binding. The static block fills layoutIdMap with local codes 1 to 6, and
 * getDataBinder switches on those codes. The tag must equal "layout/<name>_0" for the matching
 * layout, or an IllegalArgumentException is thrown, and a null tag raises a RuntimeException.
 * Layouts not in the map yield null. getLayoutId does the reverse lookup from tag to resource id,
 * and collectDependencies names two further mappers.
 */
package com.example.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.res.MiscIds;

import app.binding3.HotWordsBinding;
import app.binding3.RecentAppsBinding;
import app.binding3.SearchHomeBinding;
import app.binding3.NewsBinding;
import app.binding3.HotSitesBinding;
import app.binding3.SimpleToolbarListBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, which getDataBinder
    * reads as an unregistered layout.
    */
   private static final int LAYOUT_CARDMANAGER = 1;
   private static final int LAYOUT_HOTWORD = 2;
   private static final int LAYOUT_RECENTAPPS = 3;
   private static final int LAYOUT_SEARCH = 4;
   private static final int LAYOUT_TABOOLANEWSLAYOUT = 5;
   private static final int LAYOUT_TOPSITES = 6;
   private static final SparseIntArray layoutIdMap = new SparseIntArray(6);


   public List<DataBinderMapper> collectDependencies() {
      // Two further mappers, one from the data binding base adapters library and one from
      // com.midelor.util, are declared as dependencies of this one.
      ArrayList result = new ArrayList(2);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.midelor.util.DataBinderMapperImpl());
      return result;
   }

   public String convertBrIdToString(int id) {
      // Only BR id 0 has a name ("_all"); any other id returns null from the SparseArray.
      return (String) DataBinderMapperImpl.BrIdNames.idToName.get(id);
   }


   public ViewDataBinding getDataBinder(DataBindingComponent binderComponent, View view, int layoutId) {
      int localizedLayoutId = layoutIdMap.get(layoutId);
      // Zero means the layout is not listed in layoutIdMap, so the lookup skips straight to the
      // null return.
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            switch(localizedLayoutId) {
            case LAYOUT_CARDMANAGER:
               // Each case accepts only the exact tag of its own layout's first variant; any other
               // non-null tag throws IllegalArgumentException naming the layout and the tag it
               // received.
               if("layout/card_manager_0".equals(tag)) {
                  return new SimpleToolbarListBinding(binderComponent, view);
               }

               throw new IllegalArgumentException("The tag for card_manager is invalid. Received: " + tag);
            case LAYOUT_HOTWORD:
               if("layout/hot_word_0".equals(tag)) {
                  return new HotWordsBinding(binderComponent, view);
               }

               throw new IllegalArgumentException("The tag for hot_word is invalid. Received: " + tag);
            case LAYOUT_RECENTAPPS:
               if("layout/recent_apps_0".equals(tag)) {
                  return new RecentAppsBinding(binderComponent, view);
               }

               throw new IllegalArgumentException("The tag for recent_apps is invalid. Received: " + tag);
            case LAYOUT_SEARCH:
               if("layout/search_0".equals(tag)) {
                  return new SearchHomeBinding(binderComponent, view);
               }

               throw new IllegalArgumentException("The tag for search is invalid. Received: " + tag);
            case LAYOUT_TABOOLANEWSLAYOUT:
               if("layout/taboola_news_layout_0".equals(tag)) {
                  return new NewsBinding(binderComponent, view);
               }

               throw new IllegalArgumentException("The tag for taboola_news_layout is invalid. Received: " + tag);
            case LAYOUT_TOPSITES:
               if("layout/top_sites_0".equals(tag)) {
                  return new HotSitesBinding(binderComponent, view);
               }

               throw new IllegalArgumentException("The tag for top_sites is invalid. Received: " + tag);
            }
         }
      }

      // Returned for every layout id not registered here.
      return null;
   }


   public int getLayoutId(String tag) {
      if(tag == null) {
         return 0;
      } else {
         // Unknown tags and a null tag both map to 0.
         Integer tmpVal = (Integer) DataBinderMapperImpl.LayoutIdTags.tagToLayoutId.get(tag);
         return tmpVal == null?0:tmpVal.intValue();
      }
   }

   public ViewDataBinding getDataBinder(DataBindingComponent binderComponent, View[] views, int layoutId) {
      // The multi-view form only checks that the first view of a registered layout has a tag; it
      // builds no binding and returns null in every case.
      if(views != null && views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }
      return null;
   }

   static {
      // Resource ids become the local codes that the switch in getDataBinder uses.
      layoutIdMap.put(MiscIds.card_manager, 1);
      layoutIdMap.put(MiscIds.hot_word, 2);
      layoutIdMap.put(MiscIds.recent_apps, 3);
      layoutIdMap.put(MiscIds.search, 4);
      layoutIdMap.put(MiscIds.taboola_news_layout, 5);
      layoutIdMap.put(MiscIds.top_sites, 6);
   }

   private abstract static class LayoutIdTags {
      /**
       * Kept in a nested holder class, so this map is filled only when getLayoutId first touches
       * it.
       */
      static final HashMap<String, Integer> tagToLayoutId = new HashMap(6);

      static {
         tagToLayoutId.put("layout/card_manager_0", Integer.valueOf(MiscIds.card_manager));
         tagToLayoutId.put("layout/hot_word_0", Integer.valueOf(MiscIds.hot_word));
         tagToLayoutId.put("layout/recent_apps_0", Integer.valueOf(MiscIds.recent_apps));
         tagToLayoutId.put("layout/search_0", Integer.valueOf(MiscIds.search));
         tagToLayoutId.put("layout/taboola_news_layout_0", Integer.valueOf(MiscIds.taboola_news_layout));
         tagToLayoutId.put("layout/top_sites_0", Integer.valueOf(MiscIds.top_sites));
      }
   }

   private abstract static class BrIdNames {
      /**
       * Holds the single BR id name known to this module.
       */
      static final SparseArray<String> idToName = new SparseArray(1);

      static {
         idToName.put(0, "_all");
      }
   }
}
