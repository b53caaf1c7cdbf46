/*
 * Typed holder for the switch_panel layout, holding three SeekbarContainerView rows, a toggle, a
 * RelativeLayout container and a LinearLayout row. The protected constructor stores the views
 * supplied by a subclass. The inflate overloads build the layout and return its binding.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import app.resources2.LayoutIds;
import com.galnerel.edit.studio.views.SeekbarContainerView;

public abstract class SwitchPanelBinding extends ViewDataBinding {
  @NonNull
  public final SeekbarContainerView seekBarOne;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SwitchMaterial toggle;

  @NonNull
  public final SeekbarContainerView seekBarTwo;

  @NonNull
  public final SeekbarContainerView seekBarThree;

  @NonNull
  public final LinearLayout row;

  /**
   * Stores each argument in the field of the same name; the three SeekbarContainerView parameters
   * must not be swapped, as a swap would still compile.
   */
  protected SwitchPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView seekBarOne, RelativeLayout container, SwitchMaterial toggle,
      SeekbarContainerView seekBarTwo, SeekbarContainerView seekBarThree, LinearLayout row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBarOne = seekBarOne;
    this.container = container;
    this.toggle = toggle;
    this.seekBarTwo = seekBarTwo;
    this.seekBarThree = seekBarThree;
    this.row = row;
  }

  /**
   * Delegates with the default DataBindingComponent; attachToRoot true adds the layout to root.
   */
  @NonNull
  public static SwitchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SwitchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.switch_panel and returns the binding for it, cast to
    // SwitchPanelBinding.
    return ViewDataBinding.<SwitchPanelBinding>inflateInternal(inflater, LayoutIds.switch_panel, root, attachToRoot, component);
  }
}
