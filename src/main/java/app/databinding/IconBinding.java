/*
 * Wraps the layout named icon, whose root is the only view it tracks, so it has no view fields;
 * callers reach the root through the binding's root view. Static inflate and bind forms create it
 * from the layout or from a view already inflated from it, and the forms without a component fill
 * in DataBindingUtil's default one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velmero.launcher.R;

/**
 * A layer card of the compose widget (layout icon): the root constraint layout the layer's views
 * are added to.
 */
public abstract class IconBinding extends ViewDataBinding {
  protected IconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static IconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the returned binding's root is already a child of root.
    return (IconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.icon, root, attachToRoot, component);
  }

  public static IconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static IconBinding bind(@NonNull View view, @Nullable Object component) {
    return (IconBinding) bind(component, view, R.layout.icon);
  }
}
