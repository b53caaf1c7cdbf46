/*
 * Base binding for a layout that exposes no child views. Both inflate overloads build it from
 * LayoutRes.themeTabItemLayout with no parent, so the caller must attach the returned root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallery2.LayoutRes;

public abstract class SimpleLayoutBinding extends ViewDataBinding {


    protected SimpleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static SimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return SimpleLayoutBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SimpleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Because the parent is null and attachToRoot is false, the root's XML layout parameters
        // are not resolved against any parent.
        return (SimpleLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.themeTabItemLayout, null, false, bindingComponent);
    }
}
