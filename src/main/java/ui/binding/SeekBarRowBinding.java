/*
 * Typed holder for the seek_bar_row layout, with a seek bar, two icons and two text views.
 * Subclasses pass the views to the protected constructor in a fixed parameter order. The inflate
 * overloads build the layout and return the matching binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutIds;

public abstract class SeekBarRowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  protected SeekBarRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSeekBar seekBar, ImageView iconStart, ImageView iconEnd, TextView titleText,
      TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  /**
   * Delegates to the four-argument overload with the default DataBindingComponent. A null root
   * means the layout is inflated without a parent and attachToRoot has no effect.
   */
  @NonNull
  public static SeekBarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SeekBarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.seek_bar_row and returns the binding tied to it, cast to
    // SeekBarRowBinding.
    return ViewDataBinding.<SeekBarRowBinding>inflateInternal(inflater, LayoutIds.seek_bar_row, root, attachToRoot, component);
  }
}
