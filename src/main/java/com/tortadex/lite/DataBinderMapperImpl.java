/*
 * Supplies the data binding runtime's mapper for this module, which holds no layouts of its own.
 * Both lookup tables are empty, so getLayoutId always returns 0 and both getDataBinder overloads
 * return null. collectDependencies returns the two mappers that can resolve layouts instead.
 */
package com.tortadex.lite;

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
     * Empty and never filled, so get returns its default 0 for every id and the tag checks below
     * never throw.
     */
    private static final SparseIntArray internalLayoutIds = new SparseIntArray(0);

    private static abstract class BrIds {
        static final SparseArray names = new SparseArray(1);

        static {
            // Id 0 is the only one with a name; convertBrIdToString returns null for any other id.
            names.put(0, "_all");
        }
    }

    private static abstract class LayoutIds {
        /**
         * Empty, so getLayoutId answers 0 for every tag, including null.
         */
        static final HashMap layoutIds = new HashMap(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List collectDependencies() {
        // Lets the data binding runtime also search the base adapters module and the midelor
        // util module for layouts.
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.midelor.util.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return (String) BrIds.names.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (internalLayoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null || (tmpVal = (Integer) LayoutIds.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checks only the first view's tag; a null or empty array skips the check.
        if (views != null && views.length != 0 && internalLayoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
