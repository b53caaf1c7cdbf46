/*
 * Exposes three views of the geometry_clock_widget_weather_item layout as final public fields and
 * offers static ways to inflate that layout or bind an existing view of it. Every entry point
 * gives the same layout id to the data binding library. The library builds the binding and sets
 * the fields through the protected constructor, and its result is cast to this type.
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
 * The weather shape of the geometry clock (layout geometry_clock_widget_weather_item): the weather
 * picture and the temperature.
 */
public abstract class SvgWeatherBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView tempText;

  @NonNull
  public final android.widget.ImageView weatherIcon;

  /**
   * icon and weatherIcon are both ImageViews, so a subclass that swaps them still compiles but
   * fills the wrong fields.
   */
  protected SvgWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView icon,
      android.widget.TextView tempText,
      android.widget.ImageView weatherIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.tempText = tempText;
    this.weatherIcon = weatherIcon;
  }

  @NonNull
  public static SvgWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SvgWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding. The cast throws if another binding
    // type comes back for this id.
    return (SvgWeatherBinding) ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_widget_weather_item, root, attachToRoot, component);
  }

  public static SvgWeatherBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SvgWeatherBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of geometry_clock_widget_weather_item, because the library picks
    // the binding by this layout id.
    return (SvgWeatherBinding) bind(component, view, R.layout.geometry_clock_widget_weather_item);
  }
}
