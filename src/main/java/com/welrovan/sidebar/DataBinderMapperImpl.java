/*
 * Acts as the data-binding mapper for this module. It binds no layouts of its own and maps only
 * binding id 0. Through collectDependencies it hands the framework six mappers from other modules
 * so their bindings can be resolved. Because its layout tables are empty, each lookup falls
 * through to a default: getDataBinder returns null, getLayoutId returns 0, and convertBrIdToString
 * returns null for any id but 0.
 */
package com.welrovan.sidebar;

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
     * Builds a fresh list on each call, with one mapper per dependent module; the capacity of 6
     * matches the number added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.example.search.DataBinderMapperImpl());
        result.add(new com.welrovan.select.DataBinderMapperImpl());
        result.add(new com.welrovan.select.list.DataBinderMapperImpl());
        result.add(new com.midelor.util.DataBinderMapperImpl());
        result.add(new com.yanzhenjie.recyclerview.swipe.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the only binding id this module names: 0 as "_all". The nested class means the table
     * is filled only when it is first read.
     */
    private abstract static class BrIdMap {
        static final SparseArray<String> brIds = new SparseArray<String>(1);
        static {
            brIds.put(0, "_all");
        }
    }

    private abstract static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // INTERNAL_LAYOUT_ID_LOOKUP is empty, so SparseIntArray.get yields its default 0, the
        // check fails and no tag is read.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is touched.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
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
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = BrIdMap.brIds.get(localId);
        return tmpVal;
    }
}
