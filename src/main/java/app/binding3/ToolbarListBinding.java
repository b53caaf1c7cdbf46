/*
 * Abstract data binding that stores a list and a toolbar as final public fields;
 * SimpleToolbarListBinding supplies both views from its mapped layout and keeps the root container
 * itself.
 */
package app.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBinding extends ViewDataBinding {
  @NonNull
    public final RecyclerView recyclerView;
  @NonNull
    public final Toolbar toolbar;

  protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
