/*
 * Gives typed access to the two image views of widget_themes_item_layout and ways to obtain them:
 * inflate the layout fresh, or bind a view already inflated from it. Every overload without a
 * component fills in DataBindingUtil's default and defers to the one that takes it.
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
 * A style of the widget style sheets (layout widget_themes_item_layout): the style's preview and the
 * mark shown on the applied one.
 */
public abstract class DualImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView firstImage;

  @NonNull
  public final android.widget.ImageView secondImage;

  /**
   * Only stores the views; a subclass looks them up and passes firstImage before secondImage.
   */
  protected DualImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView firstImage,
      android.widget.ImageView secondImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (DualImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_themes_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches, so the root's own layout_ attributes are not
    // turned into layout params; callers that need them should pass the parent through the
    // three-argument form.
    return (DualImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.widget_themes_item_layout, null, false, component);
  }

  public static DualImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DualImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast assumes the layout maps to a subclass of this
    // class.
    return (DualImageBinding) bind(component, view, R.layout.widget_themes_item_layout);
  }
}
