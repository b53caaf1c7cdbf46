/*
 * Holds the views of a panel: a title, a subtitle, a FrameLayout container, a root
 * ConstraintLayout and a RecyclerView list. A subclass constructor assigns them once; the class
 * has no inflate helpers of its own.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPanelBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView list;

    /**
     * The View root goes to the base class, while root1 fills the field named root. The parameter
     * named root shadows that field, which is why the layout argument gets a different name.
     */
    protected RecyclerPanelBinding(@Nullable Object bindingComponent, @NonNull View root
            , int localFieldCount
            , @NonNull TextView title
            , @NonNull TextView subtitle
            , @NonNull FrameLayout container
            , @NonNull ConstraintLayout root1
            , @NonNull RecyclerView list
    ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.root = root1;
        this.list = list;
    }

}
