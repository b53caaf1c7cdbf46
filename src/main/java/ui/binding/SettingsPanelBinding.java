/*
 * Typed holder for the settings_panel layout. It exposes twenty widget references: switches, five
 * seek bar containers, a checkbox, two RecyclerViews, text views, a button and five row layouts. A
 * concrete subclass passes all of them to the protected constructor in a fixed order. The inflate
 * overloads build the layout and return the binding, cast to this type.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import app.resources2.LayoutIds;
import com.galnerel.edit.studio.views.SeekbarContainerView;

public abstract class SettingsPanelBinding extends ViewDataBinding {
  /**
   * Declared as SwitchCompat while the other switches are SwitchMaterial, so only the SwitchCompat
   * API is reachable through this field.
   */
  @NonNull
  public final SwitchCompat switchOne;

  @NonNull
  public final SeekbarContainerView seekBarOne;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The binding holds only the view reference; nothing here sets an adapter or layout manager on
   * either RecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final SwitchMaterial switchTwo;

  @NonNull
  public final SeekbarContainerView seekBarTwo;

  @NonNull
  public final SeekbarContainerView seekBarThree;

  @NonNull
  public final SeekbarContainerView seekBarFour;

  @NonNull
  public final SwitchMaterial switchThree;

  @NonNull
  public final SwitchMaterial switchFour;

  @NonNull
  public final SwitchMaterial switchFive;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final SeekbarContainerView seekBarFive;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final LinearLayout rowFive;

  /**
   * Takes twenty-one widgets in one long list in which several neighbours share a type, such as
   * the three SeekbarContainerView or SwitchMaterial runs. A misordered argument still compiles
   * and silently binds the wrong view. Each value goes to the field of the same name.
   */
  protected SettingsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchOne, SeekbarContainerView seekBarOne, TextView titleText,
      LinearLayout rowOne, CheckBox checkBox, RecyclerView recyclerOne, LinearLayout rowTwo,
      SwitchMaterial switchTwo, SeekbarContainerView seekBarTwo,
      SeekbarContainerView seekBarThree, SeekbarContainerView seekBarFour,
      SwitchMaterial switchThree, SwitchMaterial switchFour, SwitchMaterial switchFive,
      LinearLayout rowThree, RecyclerView recyclerTwo, LinearLayout rowFour, TextView captionText,
      SeekbarContainerView seekBarFive, AppCompatButton actionButton, LinearLayout rowFive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchOne = switchOne;
    this.seekBarOne = seekBarOne;
    this.titleText = titleText;
    this.rowOne = rowOne;
    this.checkBox = checkBox;
    this.recyclerOne = recyclerOne;
    this.rowTwo = rowTwo;
    this.switchTwo = switchTwo;
    this.seekBarTwo = seekBarTwo;
    this.seekBarThree = seekBarThree;
    this.seekBarFour = seekBarFour;
    this.switchThree = switchThree;
    this.switchFour = switchFour;
    this.switchFive = switchFive;
    this.rowThree = rowThree;
    this.recyclerTwo = recyclerTwo;
    this.rowFour = rowFour;
    this.captionText = captionText;
    this.seekBarFive = seekBarFive;
    this.actionButton = actionButton;
    this.rowFive = rowFive;
  }

  /**
   * Uses the default DataBindingComponent; with a null root the layout is inflated without parent
   * layout params.
   */
  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.settings_panel and returns the binding tied to it, cast
    // to SettingsPanelBinding.
    return ViewDataBinding.<SettingsPanelBinding>inflateInternal(inflater, LayoutIds.settings_panel, root, attachToRoot, component);
  }
}
