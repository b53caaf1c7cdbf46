/*
 * Exposes three views of the color_simple_calendar_widget_layout_3 layout as final public fields
 * and offers static ways to inflate that layout or bind an existing view of it. Every entry point
 * passes the same layout id to the data binding library. The library builds the binding and fills
 * the fields through the protected constructor, and the result is cast to this type.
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
 * Views of the colour calendar's third style (layout color_simple_calendar_widget_layout_3): the day
 * of the month over its weekday.
 */
public abstract class TimeLabelBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView labelText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * A TextClock is a TextView that formats the current time itself and updates the text as the
   * time changes.
   */
  @NonNull
  public final android.widget.TextClock timeText;

  /**
   * A subclass must pass the views in field order. Each has a distinct type, so a wrong order
   * fails to compile.
   */
  protected TimeLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView labelText,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.TextClock timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
  }

  @NonNull
  public static TimeLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TimeLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding. The cast throws if another binding
    // type comes back for this layout id.
    return (TimeLabelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.color_simple_calendar_widget_layout_3, root, attachToRoot, component);
  }

  public static TimeLabelBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TimeLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of color_simple_calendar_widget_layout_3, because the library
    // matches the binding by this layout id.
    return (TimeLabelBinding) bind(component, view, R.layout.color_simple_calendar_widget_layout_3);
  }
}
