/*
 * Typed holder for the title_row layout. It exposes two text views, two toggles, four
 * SeekbarContainerView rows, a RelativeLayout container and two LinearLayout rows. A subclass
 * passes the views to the protected constructor. The inflate overloads build the layout and return
 * the binding cast to this type.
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
import app.resources2.LayoutIds;
import com.galnerel.edit.studio.views.SeekbarContainerView;

public abstract class TitleRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SwitchMaterial toggleOne;

  @NonNull
  public final SeekbarContainerView seekBarOne;

  @NonNull
  public final SwitchMaterial toggleTwo;

  @NonNull
  public final SeekbarContainerView seekBarTwo;

  @NonNull
  public final SeekbarContainerView seekBarThree;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final SeekbarContainerView seekBarFour;

  /**
   * Each argument is stored in the field of the same name. The four SeekbarContainerView and two
   * SwitchMaterial parameters can be swapped without a compile error, so callers must keep this
   * order exactly.
   */
  protected TitleRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RelativeLayout container, SwitchMaterial toggleOne,
      SeekbarContainerView seekBarOne, SwitchMaterial toggleTwo, SeekbarContainerView seekBarTwo,
      SeekbarContainerView seekBarThree, LinearLayout rowOne, LinearLayout rowTwo,
      TextView captionText, SeekbarContainerView seekBarFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.container = container;
    this.toggleOne = toggleOne;
    this.seekBarOne = seekBarOne;
    this.toggleTwo = toggleTwo;
    this.seekBarTwo = seekBarTwo;
    this.seekBarThree = seekBarThree;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.captionText = captionText;
    this.seekBarFour = seekBarFour;
  }

  /**
   * Uses the default DataBindingComponent; a null root inflates without a parent, and attachToRoot
   * is then ignored.
   */
  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.title_row and returns the binding associated with it,
    // cast to TitleRowBinding.
    return ViewDataBinding.<TitleRowBinding>inflateInternal(inflater, LayoutIds.title_row, root, attachToRoot, component);
  }
}
