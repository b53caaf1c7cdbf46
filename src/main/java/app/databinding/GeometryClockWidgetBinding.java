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
 * Base for layout geometry_clock_widget, which holds four included layouts exposed as child bindings rather than
 * plain views.
 */
public abstract class GeometryClockWidgetBinding extends ViewDataBinding {
  @NonNull
  public final WeatherItemBinding clockItem;

  @NonNull
  public final WeatherIconBinding dateItem;

  @NonNull
  public final ListHeaderBinding scheduleItem;

  @NonNull
  public final SvgWeatherBinding weatherItem;

  /**
   * Each parameter is a child binding. A subclass has to register it as contained for its changes
   * to reach this binding.
   */
  protected GeometryClockWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WeatherItemBinding clockItem, WeatherIconBinding dateItem, ListHeaderBinding scheduleItem,
      SvgWeatherBinding weatherItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clockItem = clockItem;
    this.dateItem = dateItem;
    this.scheduleItem = scheduleItem;
    this.weatherItem = weatherItem;
  }

  @NonNull
  public static GeometryClockWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GeometryClockWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete subclass comes from the layout mapper. The cast fails if geometry_clock_widget maps to some other
    // type.
    return (GeometryClockWidgetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_widget, root, attachToRoot, component);
  }
}
