/*
 * Exposes fifteen views of the color_edit_settings layout as final public fields: three switches,
 * three seek bar containers, two check boxes, three linear layouts, two text views, a recycler and
 * an action button. Both inflate overloads end in inflateInternal, which inflates the layout and
 * returns the subclass instance. That subclass assigns every field once, in this constructor. The
 * fields are read-only references; nothing here changes view state.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.LayoutIds;

public abstract class ColorEditSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Set from the first_seekbar view, while secondSeekbar comes from main_seekbar and thirdSeekbar
   * from second_seekbar.
   */
  @NonNull
  public final SeekbarContainerView firstSeekbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CheckBox firstCheckBox;

  /**
   * Set from option_layout; panelTitle is the option_text view inside the same mapping.
   */
  @NonNull
  public final LinearLayout outterPanel;

  @NonNull
  public final SeekbarContainerView secondSeekbar;

  /**
   * Set from main_switch, while secondSwitch comes from fourth_switch and thirdSwitch from
   * third_switch, so field numbering does not follow id names.
   */
  @NonNull
  public final SwitchMaterial firstSwitch;

  @NonNull
  public final TextView panelTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CheckBox secondCheckbox;

  /**
   * Set from the root_panel view, which is a separate LinearLayout and not the binding's root.
   */
  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final SwitchMaterial secondSwitch;

  @NonNull
  public final SeekbarContainerView thirdSeekbar;

  @NonNull
  public final SwitchMaterial thirdSwitch;

  /**
   * Parameter order differs from field declaration order; a subclass must pass views in exactly
   * this sequence or the casts at its call site will put views in the wrong fields.
   */
  protected ColorEditSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView firstSeekbar, TextView titleText, CheckBox firstCheckBox,
      SwitchMaterial firstSwitch, SeekbarContainerView secondSeekbar,
      SwitchMaterial secondSwitch, SwitchMaterial thirdSwitch, CheckBox secondCheckbox,
      LinearLayout contentLayout, SeekbarContainerView thirdSeekbar,
      AppCompatButton actionButton, LinearLayout outterPanel, RecyclerView recyclerView,
      TextView panelTitle, LinearLayout secondPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSeekbar = firstSeekbar;
    this.titleText = titleText;
    this.firstCheckBox = firstCheckBox;
    this.firstSwitch = firstSwitch;
    this.secondSeekbar = secondSeekbar;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.secondCheckbox = secondCheckbox;
    this.contentLayout = contentLayout;
    this.thirdSeekbar = thirdSeekbar;
    this.actionButton = actionButton;
    this.outterPanel = outterPanel;
    this.recyclerView = recyclerView;
    this.panelTitle = panelTitle;
    this.secondPanel = secondPanel;
  }

  @NonNull
  public static ColorEditSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil.setDefaultComponent, or null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ColorEditSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with a null root, the root element's
    // layout parameters are ignored.
    return ViewDataBinding.<ColorEditSettingsBinding>inflateInternal(inflater, LayoutIds.color_edit_settings, root, attachToRoot, component);
  }
}
