/*
 * Declares the shared shape of the color_clock_widget_layout_2 bindings and the entry points that
 * inflate that layout; the data binding mapper chooses which concrete subclass inflateInternal
 * returns.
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
 * Base for bindings of layout color_clock_widget_layout_2: one analog clock, the root and two image views. Subclasses supply
 * the views and the rebind logic.
 */
public abstract class ClockLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.AnalogClock clock;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.ImageView secondaryIcon;

  /**
   * Subclasses pass views already cast from their mapBindings array; the local field count goes to
   * ViewDataBinding, which sizes its observer registrations from it.
   */
  protected ClockLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.AnalogClock clock, androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.ImageView icon, android.widget.ImageView secondaryIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clock = clock;
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.secondaryIcon = secondaryIcon;
  }

  @NonNull
  public static ClockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the returned binding's root is
   * not added to it.
   */
  @NonNull
  public static ClockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes color_clock_widget_layout_2 maps to a subclass of this type.
    return (ClockLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.color_clock_widget_layout_2, root, attachToRoot, component);
  }
}
