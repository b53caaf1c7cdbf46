/*
 * Exposes the title row, toggle switch, content container and two seek bar containers of the
 * text_switch layout as final fields. It creates the binding by inflating that layout. The
 * three-argument inflate supplies the default component and defers to the four-argument one, which
 * calls inflateInternal. The concrete subclass assigns each field once from views found by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.LayoutIds;

public abstract class TextSwitchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Set from main_seekbar; secondSeekbar comes from eighth_seekbar.
   */
  @NonNull
  public final SeekbarContainerView firstSeekbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SeekbarContainerView secondSeekbar;

  /**
   * Set from the title_layout view, which also holds titleText and toggleSwitch in the mapping.
   */
  @NonNull
  public final RelativeLayout sizeBrightnessLayout;

  /**
   * Set from the main_switch view.
   */
  @NonNull
  public final SwitchMaterial toggleSwitch;

  /**
   * Parameter order differs from field order; subclasses pass the title text, title layout,
   * switch, first seek bar, content layout and second seek bar in that sequence.
   */
  protected TextSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RelativeLayout sizeBrightnessLayout, SwitchMaterial toggleSwitch,
      SeekbarContainerView firstSeekbar, LinearLayout contentLayout,
      SeekbarContainerView secondSeekbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.sizeBrightnessLayout = sizeBrightnessLayout;
    this.toggleSwitch = toggleSwitch;
    this.firstSeekbar = firstSeekbar;
    this.contentLayout = contentLayout;
    this.secondSeekbar = secondSeekbar;
  }

  @NonNull
  public static TextSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root; a null root means its root layout parameters are
    // not applied.
    return ViewDataBinding.<TextSwitchBinding>inflateInternal(inflater, LayoutIds.text_switch, root, attachToRoot, component);
  }
}
