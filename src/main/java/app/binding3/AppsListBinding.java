/*
 * Abstract data binding for a layout with an icon, a container and two lists; it stores the four
 * view references and offers inflate overloads that hand inflation to the data binding library,
 * which creates the concrete binding for the layout.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MiscIds;

public abstract class AppsListBinding extends ViewDataBinding {
  @NonNull
    public final AppCompatImageView icon;
  @NonNull
    public final LinearLayout container;
  @NonNull
    public final RecyclerView recyclerView;
  @NonNull
    public final RecyclerView secondRecyclerView;

  /**
   * Subclasses pass views already located in the inflated tree, in this parameter order; the
   * fields are final, so each reference stays fixed for the binding's lifetime.
   */
  protected AppsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, LinearLayout container, RecyclerView recyclerView,
      RecyclerView secondRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
  }

  /**
   * Shorthand for the four-argument form, using the library's default binding component.
   */
  @NonNull
  public static AppsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates MiscIds.recent_apps and returns the binding created for it.
    return ViewDataBinding.<AppsListBinding>inflateInternal(inflater, MiscIds.recent_apps, root, attachToRoot, component);
  }
}
