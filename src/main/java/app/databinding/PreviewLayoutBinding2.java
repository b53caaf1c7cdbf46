/*
 * Exposes the nine id-bearing views of the theme_icon_shape_2layout layout as final public fields,
 * and offers static ways to inflate that layout or bind an existing view of it. All entry points
 * pass the same layout id to the data binding library. The library builds the binding and fills
 * the fields through the protected constructor, and its result is cast to this type. The fields
 * are final and set once, so the view references stay fixed for the binding's life.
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
 * Views of the wizard's icon shape page (layout theme_icon_shape_2layout): the pager of shape previews,
 * its header and the apply, confirm, reset and customise buttons.
 */
public abstract class PreviewLayoutBinding2 extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView applyButton;

  @NonNull
  public final android.widget.TextView confirmButton;

  @NonNull
  public final android.widget.TextView customizeButton;

  @NonNull
  public final android.widget.TextView header;

  @NonNull
  public final android.widget.LinearLayout previewControls;

  @NonNull
  public final android.widget.TextView resetButton;

  /**
   * shapeList and shapePager share one type, so only their position in the constructor, list
   * before pager, tells them apart.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView shapeList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView shapePager;

  /**
   * Typed as a plain View, so only View methods are reachable on it without a cast.
   */
  @NonNull
  public final android.view.View tabBar;

  /**
   * The nine views come in the alphabetical order of the field names. Five of them are TextViews,
   * so a subclass that swaps two of those still compiles and silently fills the wrong fields.
   */
  protected PreviewLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView applyButton,
      android.widget.TextView confirmButton,
      android.widget.TextView customizeButton,
      android.widget.TextView header,
      android.widget.LinearLayout previewControls,
      android.widget.TextView resetButton,
      androidx.recyclerview.widget.RecyclerView shapeList,
      androidx.recyclerview.widget.RecyclerView shapePager,
      android.view.View tabBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.confirmButton = confirmButton;
    this.customizeButton = customizeButton;
    this.header = header;
    this.previewControls = previewControls;
    this.resetButton = resetButton;
    this.shapeList = shapeList;
    this.shapePager = shapePager;
    this.tabBar = tabBar;
  }

  @NonNull
  public static PreviewLayoutBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PreviewLayoutBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding. The cast fails with
    // ClassCastException if the library maps this layout id to another binding type.
    return (PreviewLayoutBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.theme_icon_shape_2layout, root, attachToRoot, component);
  }

  public static PreviewLayoutBinding2 bind(@NonNull View view) {
    // Wraps a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PreviewLayoutBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of theme_icon_shape_2layout, because the library chooses the
    // binding by this layout id.
    return (PreviewLayoutBinding2) bind(component, view, R.layout.theme_icon_shape_2layout);
  }
}
