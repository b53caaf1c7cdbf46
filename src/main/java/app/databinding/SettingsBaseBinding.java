package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the wizard's icon size page (layout theme_icon_size_layout): the home screen
 * picture with its row of icons, the size bar and the button that goes on.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {
  @NonNull public final FrameLayout avatar;
  @NonNull public final RecyclerView list;
  @NonNull public final SeekBar seekBar;
  @NonNull public final TextView valueView;

  protected SettingsBaseBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout avatar, RecyclerView list, SeekBar seekBar, TextView valueView) {
    super(bindingComponent, root, localFieldCount);
    this.avatar = avatar;
    this.list = list;
    this.seekBar = seekBar;
    this.valueView = valueView;
  }
}
