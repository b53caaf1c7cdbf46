/*
 * Holds the four views of color_simple_calendar_widget_layout and offers static ways to get them,
 * either by inflating that layout or by wrapping a view already inflated from it. The constructor
 * only stores views; a subclass finds them in the tree and passes them in, in this parameter
 * order. The short inflate and bind overloads fill in DataBindingUtil's default component and then
 * defer to the longer ones.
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
 * Views of the colour calendar's first style (layout color_simple_calendar_widget_layout): day and
 * month clocks under a decorator picture.
 */
public abstract class DualClockBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextClock dateClock;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.TextClock timeClock;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it;
   * DualClockBindingImpl passes 0.
   */
  protected DualClockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextClock dateClock,
      android.widget.ImageView icon,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.TextClock timeClock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateClock = dateClock;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.timeClock = timeClock;
  }

  @NonNull
  public static DualClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DualClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root the inflated tree is added to root, otherwise
    // root only lends layout params; the cast relies on the layout being mapped to a subclass of
    // this class.
    return (DualClockBinding) ViewDataBinding.inflateInternal(inflater, R.layout.color_simple_calendar_widget_layout, root, attachToRoot, component);
  }

  public static DualClockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DualClockBinding bind(@NonNull View view, @Nullable Object component) {
    return (DualClockBinding) bind(component, view, R.layout.color_simple_calendar_widget_layout);
  }
}
