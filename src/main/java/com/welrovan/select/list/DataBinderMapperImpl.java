/*
 * Maps layout ids and view tags to binding classes for a single list item layout. getLayoutId
 * turns a tag string into a layout resource id through InnerLayoutIdLookup. getDataBinder maps
 * that id through layoutIdMap to a local index, checks the view's tag against the expected string,
 * and builds a ListItemBindingImpl. collectDependencies returns two further mappers, and
 * convertBrIdToString resolves binding variable ids through BrNames.
 */
package com.welrovan.select.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding2.ListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import resources.LayoutRes;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Translates a layout resource id into a local case index starting at 1. SparseIntArray.get
     * returns 0 for any id not put here, which getDataBinder treats as not handled.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(LayoutRes.lib_applist_item_layout, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.midelor.util.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = BrNames.nameById.get(id);
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must equal this exact string. Any other non-null tag, such as one
                    // ending in _1, throws an exception rather than returning null.
                    if("layout/lib_applist_item_layout_0".equals(tag)) {
                        return new ListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lib_applist_item_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag not in the map yields 0, the same answer as a null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // For a mapped layout the first view must carry a tag or a RuntimeException is thrown;
        // every path then returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    /**
     * Holds only id 0, so SparseArray.get returns null for any other id, and convertBrIdToString
     * passes that null on.
     */
    private abstract static class BrNames {
        final static SparseArray<String> nameById = new SparseArray<String>(1);

        static {
            nameById.put(0, "_all");
        }
    }

    private abstract static class InnerLayoutIdLookup {

        final static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/lib_applist_item_layout_0", LayoutRes.lib_applist_item_layout);
        }
    }
}
