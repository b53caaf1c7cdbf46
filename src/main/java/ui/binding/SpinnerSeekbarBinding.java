/*
 * Holds final typed references to eleven views of a seekbar panel, filled once through the
 * protected constructor. The static bind methods attach the binding to an existing view tree by
 * passing to the inherited ViewDataBinding.bind with layout LayoutIds.g.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutIds;
import com.galnerel.edit.studio.views.SeekbarContainerView;

/**
 * Binding for a panel with a spinner, a valueText readout and six seekbar containers. It only binds
 * views that are already inflated.
 */
public abstract class SpinnerSeekbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final SeekbarContainerView seekbarMid;

  @NonNull
  public final SeekbarContainerView seekbarBottom;

  @NonNull
  public final SeekbarContainerView seekbarExtra;

  @NonNull
  public final SeekbarContainerView seekbarLeft;

  @NonNull
  public final SeekbarContainerView seekbarRight;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SeekbarContainerView seekbarTop;

  @NonNull
  public final TextView valueText;

  /**
   * Parameter order differs from field order, starting with seekbarTop and ending with spinner.
   * Six arguments share the SeekbarContainerView type, so a swapped pair still compiles and puts
   * the wrong view into a field.
   */
  protected SpinnerSeekbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView seekbarTop, TextView valueText, TextView titleText, RelativeLayout panel,
      SeekbarContainerView seekbarMid, SeekbarContainerView seekbarBottom,
      SeekbarContainerView seekbarExtra, SeekbarContainerView seekbarLeft,
      SeekbarContainerView seekbarRight, LinearLayout footer, AppCompatSpinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekbarTop = seekbarTop;
    this.valueText = valueText;
    this.titleText = titleText;
    this.panel = panel;
    this.seekbarMid = seekbarMid;
    this.seekbarBottom = seekbarBottom;
    this.seekbarExtra = seekbarExtra;
    this.seekbarLeft = seekbarLeft;
    this.seekbarRight = seekbarRight;
    this.footer = footer;
    this.spinner = spinner;
  }

  public static SpinnerSeekbarBinding bind(@NonNull View view) {
    // Passes DataBindingUtil's default component on to the two-argument overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SpinnerSeekbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind result is cast to this class, so the view passed in must come from layout
    // LayoutIds.g for the cast to hold.
    return (SpinnerSeekbarBinding)bind(component, view, LayoutIds.g);
  }
}
