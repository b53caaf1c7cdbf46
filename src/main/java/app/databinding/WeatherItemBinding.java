/*
 * Abstract data binding base holding four views, an icon, a title, a plain view and a text clock,
 * which subclasses fill from their mapped slots.
 */
package app.databinding;

import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WeatherItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view;

  @NonNull
  public final TextClock clock;

  /**
   * The parameter order is title, icon, view, clock, unlike the field order.
   */
  protected WeatherItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView title, android.widget.ImageView icon, View view, TextClock clock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.view = view;
    this.clock = clock;
  }

}
