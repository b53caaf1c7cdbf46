/*
 * Abstract data-binding class that holds final typed references to seven views of a colour-edit
 * layout: a header, a switch, a button bar and four seekbar containers. Its static inflate methods
 * pass the work to ViewDataBinding.inflateInternal with layout LayoutIds.t. That call returns a
 * concrete subclass, and ColorEditBindingImpl is the one that fills these fields through the
 * protected constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutIds;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

public abstract class ColorEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final SeekbarContainerView seekbarFirst;

  @NonNull
  public final SeekbarContainerView seekbarSecond;

  @NonNull
  public final SeekbarContainerView seekbarThird;

  @NonNull
  public final SeekbarContainerView seekbarFourth;

  @NonNull
  public final SwitchMaterial toggleSwitch;

  /**
   * The parameter order differs from the field order: seekbarFirst comes first and buttonBar
   * comes near the end. Subclasses must follow this order, because all four SeekbarContainerView
   * arguments share a type and a swap would still compile.
   */
  protected ColorEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView seekbarFirst, RelativeLayout headerLayout, SwitchMaterial toggleSwitch,
      SeekbarContainerView seekbarSecond, SeekbarContainerView seekbarThird,
      LinearLayout buttonBar, SeekbarContainerView seekbarFourth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekbarFirst = seekbarFirst;
    this.headerLayout = headerLayout;
    this.toggleSwitch = toggleSwitch;
    this.seekbarSecond = seekbarSecond;
    this.seekbarThird = seekbarThird;
    this.buttonBar = buttonBar;
    this.seekbarFourth = seekbarFourth;
  }

  @NonNull
  public static ColorEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which may be null; the four-argument overload
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ColorEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, the new views are added to root only when attachToRoot is true and
    // root is not null.
    return ViewDataBinding.<ColorEditBinding>inflateInternal(inflater, LayoutIds.t, root, attachToRoot, component);
  }
}
