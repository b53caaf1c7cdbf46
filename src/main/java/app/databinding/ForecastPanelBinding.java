/*
 * Exposes the eight views of color_simple_calendar_widget_layout_2, two clocks, five text views
 * and the root, and lets callers get them by inflating that layout or by wrapping a view inflated
 * from it. The constructor only stores what a subclass found; the inflate and bind forms without a
 * component add DataBindingUtil's default one and call through.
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
 * Views of the colour calendar's second style (layout color_simple_calendar_widget_layout_2): today's
 * date with its weekday, and the next two days.
 */
public abstract class ForecastPanelBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextClock clock;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final android.widget.TextView labelText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.TextClock secondClock;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView valueText;

  /**
   * Parameters are in alphabetical order of field name, and a subclass must pass its views in that
   * order; swapping two TextViews would compile but show text in the wrong place.
   */
  protected ForecastPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextClock clock,
      android.widget.TextView footerText,
      android.widget.TextView labelText,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.TextClock secondClock,
      android.widget.TextView subtitleText,
      android.widget.TextView titleText,
      android.widget.TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clock = clock;
    this.footerText = footerText;
    this.labelText = labelText;
    this.rootLayout = rootLayout;
    this.secondClock = secondClock;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @NonNull
  public static ForecastPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ForecastPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, root only supplies layout params for the
    // inflated tree; the returned binding's root is then not yet in the hierarchy.
    return (ForecastPanelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.color_simple_calendar_widget_layout_2, root, attachToRoot, component);
  }

  public static ForecastPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ForecastPanelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ForecastPanelBinding) bind(component, view, R.layout.color_simple_calendar_widget_layout_2);
  }
}
