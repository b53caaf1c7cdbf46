/*
 * Exposes five views of the theme_icon_shape_item_2 layout as final public fields and offers
 * static ways to inflate that layout or bind an existing view of it. Every entry point passes the
 * same layout id to the data binding library. The library creates the binding and fills the fields
 * through the protected constructor, and the result is cast to this type.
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
 * A page of the icon shape pager (layout theme_icon_shape_item_2): the wallpaper preview with eight
 * icons in the shape, and the shape's radio button.
 */
public abstract class RadioItemBaseBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so the kind of container it is cannot be seen from this class.
   */
  @NonNull
  public final android.view.View container;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView list;

  @NonNull
  public final android.widget.RadioButton radioButton;

  @NonNull
  public final android.widget.ImageView shapeImage;

  /**
   * The views arrive in field order. icon and shapeImage are both ImageViews, so swapping those
   * two in a subclass compiles but fills the wrong fields.
   */
  protected RadioItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View container,
      android.widget.ImageView icon,
      androidx.recyclerview.widget.RecyclerView list,
      android.widget.RadioButton radioButton,
      android.widget.ImageView shapeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.list = list;
    this.radioButton = radioButton;
    this.shapeImage = shapeImage;
  }

  @NonNull
  public static RadioItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RadioItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding. The cast throws if another binding
    // type comes back for this layout id.
    return (RadioItemBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.theme_icon_shape_item_2, root, attachToRoot, component);
  }

  public static RadioItemBaseBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RadioItemBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of theme_icon_shape_item_2, since the library matches the binding
    // by this layout id.
    return (RadioItemBaseBinding) bind(component, view, R.layout.theme_icon_shape_item_2);
  }
}
