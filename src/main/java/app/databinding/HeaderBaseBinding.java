/*
 * Holds the five views of theme_icon_shape_layout, an image, two RecyclerViews and two text views,
 * with static ways to inflate that layout or wrap a view already inflated from it. A subclass
 * looks up the views and passes them to the constructor in field order; the shorter inflate and
 * bind forms add DataBindingUtil's default component and call the fuller ones.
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
 * Views of the icon shape preview page (layout theme_icon_shape_layout): the preview, the row of
 * shortcuts and the grid of shapes under a title.
 */
public abstract class HeaderBaseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  /**
   * list and secondList share a type, so passing them in the wrong order would still compile and
   * fill the wrong list.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView list;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView secondList;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView title;

  protected HeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView avatar,
      androidx.recyclerview.widget.RecyclerView list,
      androidx.recyclerview.widget.RecyclerView secondList,
      android.widget.TextView subtitle,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.list = list;
    this.secondList = secondList;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static HeaderBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout being mapped to a subclass of HeaderBaseBinding; with
    // attachToRoot false a non-null root only lends layout params.
    return (HeaderBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.theme_icon_shape_layout, root, attachToRoot, component);
  }

  public static HeaderBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HeaderBaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (HeaderBaseBinding) bind(component, view, R.layout.theme_icon_shape_layout);
  }
}
