/*
 * Wraps custom_text_clock_layout, where the root image view is the only view tracked, so there are
 * no view fields and callers use the binding's root. Inflate and bind forms build it from the
 * layout or from a view already inflated from it; the forms without a component use
 * DataBindingUtil's default one.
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
 * A picture layer of the compose widget (layout custom_text_clock_layout): the root image view.
 */
public abstract class ItemIconBinding extends ViewDataBinding {
  protected ItemIconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.custom_text_clock_layout, root, attachToRoot, component);
  }

  public static ItemIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemIconBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout being mapped to a subclass of ItemIconBinding; the view is not
    // inflated again.
    return (ItemIconBinding) bind(component, view, R.layout.custom_text_clock_layout);
  }
}
