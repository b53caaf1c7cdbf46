/*
 * Holds a layout's RecyclerView and TextView as public final fields, set by a subclass
 * constructor; unlike the sibling bindings it offers no inflate methods, so instances come only
 * from subclass construction.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView textView;

    protected RecyclerTextBinding(Object bindingComponent, View root, int localFieldCount,
                                  RecyclerView recyclerView, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.textView = textView;
    }
}
