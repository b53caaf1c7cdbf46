/*
 * Maps the native_root layout to NativeRootBinding, checking both the layout id and the root
 * view's tag. collectDependencies hands every other layout to com.da.config's mapper.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ads2.ResourceValues;

/**
 * The data-binding mapper of the native ad frame (native_root, bound by NativeRootBinding); its
 * included layouts come from com.da.config's mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG = "layout/native_root_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != ResourceValues.nativeRootLayout) {
            return null;
        }
        // The layout's root must carry this tag; a view with another tag or none throws instead of
        // binding.
        if (!TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for native_root is invalid. Received: " + view.getTag());
        }
        return new NativeRootBinding(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first root of a multi-root inflation is checked and bound; a null or empty
        // array gives null.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // Reverse lookup: this tag gives the layout id, and any other tag gives 0.
        return TAG.equals(tag) ? ResourceValues.nativeRootLayout : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0, "_all", has a name in this mapper.
        return id == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> dependencies = new ArrayList<>();
        dependencies.add(new com.da.config.DataBinderMapperImpl());
        return dependencies;
    }
}
