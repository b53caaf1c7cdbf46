/*
 * Typed holder for the radio_panel layout. The protected constructor stores five widget references
 * supplied by a concrete subclass. The static inflate overloads create the layout and return its
 * binding, so callers read the public final fields instead of searching the view tree.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutIds;

/**
 * Typed view holder for radio_panel. The field named pickerPanel is a LinearLayout inside the layout and
 * is not the view returned by getRoot().
 */
public abstract class RadioPanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout pickerPanel;

  @NonNull
  public final Button button;

  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioTwo;

  protected RadioPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout pickerPanel, Button button, RadioButton radioOne, RadioGroup radioGroup,
      RadioButton radioTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pickerPanel = pickerPanel;
    this.button = button;
    this.radioOne = radioOne;
    this.radioGroup = radioGroup;
    this.radioTwo = radioTwo;
  }

  /**
   * Uses the app-wide default DataBindingComponent. The ViewGroup parameter named pickerPanel is
   * the parent to inflate into, not the field of that name. When attachToRoot is true, the new
   * layout is added to that parent.
   */
  @NonNull
  public static RadioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup pickerPanel, boolean attachToRoot) {
    return inflate(inflater, pickerPanel, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RadioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup pickerPanel, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.radio_panel through DataBindingUtil and returns the
    // binding created for it, cast to RadioPanelBinding.
    return ViewDataBinding.<RadioPanelBinding>inflateInternal(inflater, LayoutIds.radio_panel, pickerPanel, attachToRoot, component);
  }
}
