/*
 * Holds typed references to the icon ImageView and the title TextView of one inflated row, and
 * inflates that row from LayoutRes.themeTabItem through the data binding library. The
 * three-argument inflate fills in DataBindingUtil's default component and delegates to the
 * four-argument one, which does the inflation and the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallery2.LayoutRes;

public abstract class ItemTextBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;

    protected ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /**
     * With attachToRoot true the inflated row is added to root; with false, root only supplies
     * layout parameters.
     */
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ItemTextBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemTextBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.themeTabItem, root, attachToRoot, bindingComponent);
    }
}
