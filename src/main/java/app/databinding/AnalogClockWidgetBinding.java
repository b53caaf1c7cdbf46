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
 * Base for layout color_clock_widget_layout_3 with an analog clock, the root and one icon. Subclasses supply the views and
 * the rebind logic.
 */
public abstract class AnalogClockWidgetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.AnalogClock clock;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.ImageView icon;

  protected AnalogClockWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.AnalogClock clock, androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clock = clock;
    this.rootLayout = rootLayout;
    this.icon = icon;
  }

  @NonNull
  public static AnalogClockWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is used when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AnalogClockWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on color_clock_widget_layout_3 mapping to a subclass of this type.
    return (AnalogClockWidgetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.color_clock_widget_layout_3, root, attachToRoot, component);
  }
}
