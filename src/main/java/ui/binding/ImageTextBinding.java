/*
 * Declares the binding for the LayoutIds.imageTextItem layout, exposing its ImageView and TextView
 * as fields that a subclass fills in its constructor. Both inflate overloads end in
 * inflateInternal, which inflates the layout and returns the binding made for it; the shorter
 * overload supplies DataBindingUtil's default component.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutIds;

public abstract class ImageTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    /**
     * localFieldCount goes to the base and sets how many observable fields it tracks.
     */
    protected ImageTextBinding(Object bindingComponent, View root, int localFieldCount,
                               ImageView imageView, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot,
                                           @Nullable Object component) {
        // The cast throws ClassCastException if the binding produced for this layout is not an
        // ImageTextBinding, such as ImageTextBindingImpl.
        return (ImageTextBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.imageTextItem,
                root, attachToRoot,
                component);
    }
}
