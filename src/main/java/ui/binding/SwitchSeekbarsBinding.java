/*
 * Exposes three seek bar containers, two switches and two linear panels of the switch_seekbars
 * layout as final fields. It creates the binding by inflating that layout. The shorter inflate
 * overload supplies the default component and delegates to the full one, which calls
 * inflateInternal. The concrete subclass fills every field once from views found by id.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnerel.edit.studio.views.SeekbarContainerView;

import app.resources2.LayoutIds;

public abstract class SwitchSeekbarsBinding extends ViewDataBinding {
  /**
   * Set from first_seekbar; secondSeekbar comes from main_seekbar and thirdSeekbar from
   * fifth_seekbar.
   */
  @NonNull
  public final SeekbarContainerView firstSeekbar;

  /**
   * Set from main_switch, while secondSwitch is the third_switch view.
   */
  @NonNull
  public final SwitchMaterial firstSwitch;

  /**
   * Set from content_layout; secondPanel is the root_panel view, not the binding's root.
   */
  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final SeekbarContainerView secondSeekbar;

  @NonNull
  public final SwitchMaterial secondSwitch;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final SeekbarContainerView thirdSeekbar;

  /**
   * Parameters alternate seek bar and switch, then the two panels; subclasses must pass views in
   * this order, which differs from the field declarations.
   */
  protected SwitchSeekbarsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarContainerView firstSeekbar, SwitchMaterial firstSwitch,
      SeekbarContainerView secondSeekbar, SwitchMaterial secondSwitch,
      SeekbarContainerView thirdSeekbar, LinearLayout firstPanel, LinearLayout secondPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSeekbar = firstSeekbar;
    this.firstSwitch = firstSwitch;
    this.secondSeekbar = secondSeekbar;
    this.secondSwitch = secondSwitch;
    this.thirdSeekbar = thirdSeekbar;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
  }

  @NonNull
  public static SwitchSeekbarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SwitchSeekbarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; a null root means the root element's
    // layout parameters are ignored.
    return ViewDataBinding.<SwitchSeekbarsBinding>inflateInternal(inflater, LayoutIds.switch_seekbars, root, attachToRoot, component);
  }
}
