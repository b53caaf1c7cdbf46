/*
 * Abstract binding base that exposes the sites-list root LinearLayout and its RecyclerView as
 * final fields for subclasses to fill. The static inflate overloads inflate the top_sites layout;
 * the shorter one uses DataBindingUtil's default component.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SitesListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout sitesList;
    @NonNull
    public final RecyclerView recyclerView;
    protected SitesListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout sitesList
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sitesList = sitesList;
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static SitesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SitesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // SitesListBinding. When attachToRoot is true, the inflated view is added to root.
        return ((SitesListBinding)ViewDataBinding.inflateInternal(inflater, app.res.MiscIds.top_sites, root, attachToRoot, bindingComponent));
    }
}
