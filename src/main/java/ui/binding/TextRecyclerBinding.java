/*
 * Declares the binding for the LayoutIds.textRecyclerItem layout, whose TextView and RecyclerView
 * are public final fields set by the subclass constructor. Both inflate overloads go through
 * inflateInternal, which inflates the layout and returns its binding; the shorter overload
 * supplies DataBindingUtil's default component.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public abstract class TextRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The parameter order here is TextView then RecyclerView, the reverse of RecyclerTextBinding,
     * so subclasses must match it.
     */
    protected TextRecyclerBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView textView, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot,
                                              @Nullable Object component) {
        // The downcast throws ClassCastException unless the binding made for this layout is a
        // TextRecyclerBinding.
        return (TextRecyclerBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.textRecyclerItem,
                root,
                attachToRoot,
                component);
    }
}
