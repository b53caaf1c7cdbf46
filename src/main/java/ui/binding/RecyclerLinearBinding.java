/*
 * Declares the binding for the LayoutIds.recyclerLinearItem layout, with its RecyclerView and
 * LinearLayout as public final fields assigned by the subclass constructor. Each inflate overload
 * reaches inflateInternal; the three-argument form fills in DataBindingUtil's default component,
 * and the four-argument form lets a caller pass its own.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public abstract class RecyclerLinearBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * The RecyclerView comes before the LinearLayout here, so subclasses must pass them in that
     * order whatever their view-id slots are.
     */
    protected RecyclerLinearBinding(Object bindingComponent, View root, int localFieldCount,
                                    RecyclerView recyclerView, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
    }

    @NonNull
    public static RecyclerLinearBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerLinearBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        // Casting the inflated layout's binding throws ClassCastException unless it is a
        // RecyclerLinearBinding.
        return (RecyclerLinearBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.recyclerLinearItem,
                root,
                attachToRoot,
                component);
    }
}
