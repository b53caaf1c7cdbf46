/*
 * Holds the three views of the geometry_clock_widget_schedule_item layout in final public fields
 * and offers static ways to inflate that layout or wrap a view already inflated from it. Every
 * entry point hands the same layout id to the data binding library, which creates the binding and
 * fills the fields through the protected constructor. The result is then cast to this type.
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
 * The alarm schedule shape of the geometry clock (layout geometry_clock_widget_schedule_item): the next
 * alarm under its title.
 */
public abstract class ListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView alarmText;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView title;

  /**
   * A subclass calls this with views it has already found in the inflated tree. The fields are
   * final, so they never change after construction.
   */
  protected ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView alarmText,
      android.widget.ImageView icon,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmText = alarmText;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default component, which is null unless one was set for the process.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding. The cast throws
    // ClassCastException if the library returns a binding of another type for this layout id.
    return (ListHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_widget_schedule_item, root, attachToRoot, component);
  }

  public static ListHeaderBinding bind(@NonNull View view) {
    // Wraps a view that was inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of geometry_clock_widget_schedule_item, because the library
    // matches the binding to the view by this layout id.
    return (ListHeaderBinding) bind(component, view, R.layout.geometry_clock_widget_schedule_item);
  }
}
