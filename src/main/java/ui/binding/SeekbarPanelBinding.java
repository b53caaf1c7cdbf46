/*
 * Typed holder for the seekbar_panel layout: six SeekbarContainerView rows, a button, a label and
 * two LinearLayouts. A concrete subclass supplies the views through the protected constructor. The
 * inflate overloads create the layout and return its binding, giving callers direct field access.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutIds;
import com.galnerel.edit.studio.views.SeekbarContainerView;

public abstract class SeekbarPanelBinding extends ViewDataBinding {
  @NonNull
  public final SeekbarContainerView seekBarOne;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView label;

  @NonNull
  public final SeekbarContainerView seekBarTwo;

  @NonNull
  public final SeekbarContainerView seekBarThree;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final SeekbarContainerView seekBarFour;

  @NonNull
  public final SeekbarContainerView seekBarFive;

  @NonNull
  public final SeekbarContainerView seekBarSix;

  @NonNull
  public final LinearLayout rowContainer;

  /**
   * Each argument is stored in the field of the same name. Callers of this constructor must keep
   * this parameter order, because adjacent parameters share types and a swap would compile without
   * error.
   */
  protected SeekbarPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView seekBarOne, Button button, TextView label,
      SeekbarContainerView seekBarTwo, SeekbarContainerView seekBarThree, LinearLayout group,
      SeekbarContainerView seekBarFour, SeekbarContainerView seekBarFive,
      SeekbarContainerView seekBarSix, LinearLayout rowContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBarOne = seekBarOne;
    this.button = button;
    this.label = label;
    this.seekBarTwo = seekBarTwo;
    this.seekBarThree = seekBarThree;
    this.group = group;
    this.seekBarFour = seekBarFour;
    this.seekBarFive = seekBarFive;
    this.seekBarSix = seekBarSix;
    this.rowContainer = rowContainer;
  }

  /**
   * Uses the default DataBindingComponent; passing attachToRoot as true adds the inflated layout
   * to root.
   */
  @NonNull
  public static SeekbarPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SeekbarPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.seekbar_panel and returns its binding, cast to
    // SeekbarPanelBinding.
    return ViewDataBinding.<SeekbarPanelBinding>inflateInternal(inflater, LayoutIds.seekbar_panel, root, attachToRoot, component);
  }
}
