/*
 * Exposes four seek bar containers, a linear container and a recycler from the seekbar_list layout
 * as final fields. It creates them by inflating that layout. The default-component overload
 * forwards to the full one, which calls inflateInternal and returns the subclass. That subclass
 * assigns every field once from its mapped view array.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.LayoutIds;

public abstract class SeekbarListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * Set from first_seekbar, while secondSeekbar, thirdSeekbar and fourthSeekbar come from
   * third_seekbar, fourth_seekbar and second_seekbar respectively.
   */
  @NonNull
  public final SeekbarContainerView firstSeekbar;

  @NonNull
  public final SeekbarContainerView fourthSeekbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SeekbarContainerView secondSeekbar;

  @NonNull
  public final SeekbarContainerView thirdSeekbar;

  /**
   * Parameter order differs from field order; fourthSeekbar comes after container, so subclasses
   * must follow this sequence.
   */
  protected SeekbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView firstSeekbar, SeekbarContainerView secondSeekbar,
      SeekbarContainerView thirdSeekbar, LinearLayout container, SeekbarContainerView fourthSeekbar,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSeekbar = firstSeekbar;
    this.secondSeekbar = secondSeekbar;
    this.thirdSeekbar = thirdSeekbar;
    this.container = container;
    this.fourthSeekbar = fourthSeekbar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static SeekbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SeekbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root; with a null root, the root element's layout
    // parameters are not applied.
    return ViewDataBinding.<SeekbarListBinding>inflateInternal(inflater, LayoutIds.seekbar_list, root, attachToRoot, component);
  }
}
