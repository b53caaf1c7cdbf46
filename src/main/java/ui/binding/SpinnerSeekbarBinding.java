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
 * Binding for a panel with a spinner, a value readout and six seekbar containers. It only binds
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
  public final SeekbarContainerView thiredContainer1;

  @NonNull
  public final SeekbarContainerView thiredContainer2;

  @NonNull
  public final SeekbarContainerView thiredContainer3;

  @NonNull
  public final SeekbarContainerView thiredContainer4;

  @NonNull
  public final SeekbarContainerView thiredContainer5;

  @NonNull
  public final TextView title;

  @NonNull
  public final SeekbarContainerView topContainer;

  @NonNull
  public final TextView value;

  /**
   * Parameter order differs from field order. The five thiredContainer arguments share a type, so
   * passing them out of order still compiles but wires the wrong views.
   */
  protected SpinnerSeekbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView topContainer, TextView value, TextView title, RelativeLayout panel,
      SeekbarContainerView thiredContainer1, SeekbarContainerView thiredContainer2,
      SeekbarContainerView thiredContainer3, SeekbarContainerView thiredContainer4,
      SeekbarContainerView thiredContainer5, LinearLayout footer, AppCompatSpinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topContainer = topContainer;
    this.value = value;
    this.title = title;
    this.panel = panel;
    this.thiredContainer1 = thiredContainer1;
    this.thiredContainer2 = thiredContainer2;
    this.thiredContainer3 = thiredContainer3;
    this.thiredContainer4 = thiredContainer4;
    this.thiredContainer5 = thiredContainer5;
    this.footer = footer;
    this.spinner = spinner;
  }

  /**
   * Uses the app-wide default binding component.
   */
  public static SpinnerSeekbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of layout LayoutIds.g. The result is cast to this type.
   */
  public static SpinnerSeekbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (SpinnerSeekbarBinding)bind(component, view, LayoutIds.g);
  }
}
