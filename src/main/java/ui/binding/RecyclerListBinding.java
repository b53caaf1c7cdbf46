/*
 * Wraps the single RecyclerView of the recycler_list layout and attaches to a view tree that
 * already exists instead of inflating a new one.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public abstract class RecyclerListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View view) {
    // Passes the component registered as default, or null if none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for view against the recycler_list layout id; the cast throws
    // ClassCastException if the result is another binding type.
    return (RecyclerListBinding) ViewDataBinding.bind(component, view, LayoutIds.recycler_list);
  }
}
