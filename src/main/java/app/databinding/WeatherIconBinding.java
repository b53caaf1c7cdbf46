/*
 * Declares the date item's three views as typed fields and the static ways to get a binding of it.
 * inflate builds the views from R.layout.geometry_clock_widget_date_item, and bind attaches to
 * views already inflated from that layout. The overloads without a component pass
 * DataBindingUtil's default one. Subclasses fill the fields through the protected constructor, as
 * WeatherIconBindingImpl does.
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
 * The date shape of the geometry clock (layout geometry_clock_widget_date_item): the day of the month
 * and the weekday.
 */
public abstract class WeatherIconBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextClock dayClock;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextClock weekClock;

  protected WeatherIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextClock dayClock,
      android.widget.ImageView icon,
      android.widget.TextClock weekClock) {
    // The local field count is the number of observable fields the subclass watches;
    // WeatherIconBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.dayClock = dayClock;
    this.icon = icon;
    this.weekClock = weekClock;
  }

  @NonNull
  public static WeatherIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WeatherIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The result is cast, so the layout id must resolve to a binding of this type, or a
    // ClassCastException is thrown.
    return (WeatherIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_widget_date_item, root, attachToRoot, component);
  }

  public static WeatherIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WeatherIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (WeatherIconBinding) bind(component, view, R.layout.geometry_clock_widget_date_item);
  }
}
