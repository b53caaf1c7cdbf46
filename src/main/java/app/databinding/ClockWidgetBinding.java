/*
 * Abstract data-binding type for the layout color_clock_widget_layout, holding its AnalogClock,
 * the time and date TextClocks, the ConstraintLayout and an ImageView. ClockWidgetBindingImpl
 * fills these fields from the views it maps. The static methods inflate or bind the layout and
 * cast the result to this type.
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
 * Views of the colour clock's first style (layout color_clock_widget_layout): an analog clock beside
 * the digital time and date over a round badge.
 */
public abstract class ClockWidgetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.AnalogClock analogClock;

  @NonNull
  public final android.widget.TextClock dateText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.TextClock timeText;

  @NonNull
  public final android.widget.ImageView weatherIcon;

  /**
   * The argument order must match the order ClockWidgetBindingImpl passes, where the root
   * ConstraintLayout comes third.
   */
  protected ClockWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.AnalogClock analogClock,
      android.widget.TextClock dateText,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.TextClock timeText,
      android.widget.ImageView weatherIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analogClock = analogClock;
    this.dateText = dateText;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
    this.weatherIcon = weatherIcon;
  }

  @NonNull
  public static ClockWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the four-argument form takes one from the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ClockWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates color_clock_widget_layout through ViewDataBinding and casts the binding it returns.
    // attachToRoot decides whether the new view is added to root.
    return (ClockWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.color_clock_widget_layout, root, attachToRoot, component);
  }

  public static ClockWidgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ClockWidgetBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view, which must be the root of this layout.
    return (ClockWidgetBinding) bind(component, view, R.layout.color_clock_widget_layout);
  }
}
