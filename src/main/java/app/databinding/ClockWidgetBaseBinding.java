/*
 * Abstract data-binding type for the layout geometry_clock_color_item, exposing its seven
 * ImageViews as public fields. The static inflate and bind methods let ViewDataBinding create the
 * binding registered for that layout and cast it to this type. A subclass constructor passes in
 * the views it found.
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
 * A colour set of the geometry clock settings (layout geometry_clock_color_item): three shapes in the
 * set's colours, their random marks and the selected mark.
 */
public abstract class ClockWidgetBaseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView selectedMark;

  @NonNull
  public final android.widget.ImageView randomMark1;

  @NonNull
  public final android.widget.ImageView randomMark2;

  @NonNull
  public final android.widget.ImageView randomMark3;

  @NonNull
  public final android.widget.ImageView shape1;

  @NonNull
  public final android.widget.ImageView shape2;

  @NonNull
  public final android.widget.ImageView shape3;

  /**
   * The subclass supplies the views in this order, after the binding component, the root and the
   * count of observed fields.
   */
  protected ClockWidgetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView selectedMark,
      android.widget.ImageView randomMark1,
      android.widget.ImageView randomMark2,
      android.widget.ImageView randomMark3,
      android.widget.ImageView shape1,
      android.widget.ImageView shape2,
      android.widget.ImageView shape3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedMark = selectedMark;
    this.randomMark1 = randomMark1;
    this.randomMark2 = randomMark2;
    this.randomMark3 = randomMark3;
    this.shape1 = shape1;
    this.shape2 = shape2;
    this.shape3 = shape3;
  }

  @NonNull
  public static ClockWidgetBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the four-argument form lets a caller pass its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ClockWidgetBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding registered for geometry_clock_color_item extending this
    // class.
    return (ClockWidgetBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_color_item, root, attachToRoot, component);
  }

  public static ClockWidgetBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ClockWidgetBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view of this layout that is already inflated instead of inflating a new one.
    return (ClockWidgetBaseBinding) bind(component, view, R.layout.geometry_clock_color_item);
  }
}
