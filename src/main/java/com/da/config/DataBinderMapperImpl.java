/*
 * Maps data-binding layout resource ids and layout tags to the binding classes for two layouts.
 * layoutIds turns a resource id into an internal index, 1 or 2. Each getDataBinder overload checks
 * the root view's tag against the tag string expected for that index. Only then does it build a
 * NativeAdLayoutBinding or a MediumTemplateLayoutBinding. getLayoutId does the reverse lookup from
 * tag to resource id, and collectDependencies returns two further mappers.
 */
package com.da.config;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads2.ResourceValues;

import bindings.MediumTemplateLayoutBinding;
import bindings.NativeAdLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key, so indexes start at 1 and 0 means the layout
     * is not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    private abstract static class LayoutTagMap {
        /**
         * Tag strings mapped to the same resource ids that key layoutIds.
         */
        static final HashMap tagToLayoutId = new HashMap(2);

        static {
            tagToLayoutId.put("layout/gnt_ad_native_layout_0", Integer.valueOf(ResourceValues.nativeAdLayout));
            tagToLayoutId.put("layout/gnt_medium_template_view_0", Integer.valueOf(ResourceValues.mediumTemplateLayout));
        }
    }

    static {
        layoutIds.put(ResourceValues.nativeAdLayout, 1);
        layoutIds.put(ResourceValues.mediumTemplateLayout, 2);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.midelor.util.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        // Only id 0 ("_all") is known; SparseArray.get returns null for any other id.
        return (String) BrIdNames.brIdToName.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = layoutIds.get(i);
        // A resource id not in layoutIds gives null instead of an exception.
        if (i2 <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            // A tagged root is required, so a missing tag throws rather than returning null.
            throw new RuntimeException("view must have a tag");
        }
        if (i2 == 1) {
            if ("layout/gnt_ad_native_layout_0".equals(tag)) {
                return new NativeAdLayoutBinding(dataBindingComponent, new View[]{view});
            }
            // The layout matched but the tag did not, so the received tag is named in the
            // exception.
            throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
        }
        if (i2 != 2) {
            return null;
        }
        if ("layout/gnt_medium_template_view_0".equals(tag)) {
            return new MediumTemplateLayoutBinding(dataBindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer numValueOf;
        if (str == null || (numValueOf = (Integer) LayoutTagMap.tagToLayoutId.get(str)) == null) {
            // A null or unknown tag gives 0, the value used for a missing entry.
            return 0;
        }
        return numValueOf.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array gives null before any lookup, and only the first view's tag is
        // checked below.
        if (viewArr == null || viewArr.length == 0) {
            return null;
        }
        int i2 = layoutIds.get(i);
        if (i2 <= 0) {
            return null;
        }
        Object tag = viewArr[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (i2 == 1) {
            if ("layout/gnt_ad_native_layout_0".equals(tag)) {
                return new NativeAdLayoutBinding(dataBindingComponent, viewArr);
            }
            throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
        }
        if (i2 != 2) {
            return null;
        }
        if ("layout/gnt_medium_template_view_0".equals(tag)) {
            return new MediumTemplateLayoutBinding(dataBindingComponent, viewArr);
        }
        throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
    }

    private abstract static class BrIdNames {
        static final SparseArray brIdToName = new SparseArray(1);

        static {
            brIdToName.put(0, "_all");
        }
    }
}
