/*
 * Concrete data binding of dock_bg_setting. Unlike the other bindings here, it extends
 * ViewDataBinding directly and declares its views itself. mapBindings walks the root and places
 * each view whose id is in viewIdMap at that id's slot of a 19-slot array. The private constructor
 * then casts slots 1 to 18 into the public fields in slot order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

/**
 * Binding of the dock background screen (layout dock_bg_setting). It binds the root and eighteen
 * views and has no variables, so a rebind only clears the dirty flag.
 */
public class DockBgSettingBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slots start at 1 because slot 0 holds the
   * root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.F0, 1);
    viewIdMap.put(R.id.dock_bg_enable_row, 2);
    viewIdMap.put(R.id.dock_bg_enable_text, 3);
    viewIdMap.put(R.id.dock_bg_enable_switch, 4);
    viewIdMap.put(R.id.dock_bg_title, 5);
    viewIdMap.put(R.id.dock_bg_shape_group, 6);
    // The four ids from here fill slots 7 to 10, which the constructor reads, in this order, as
    // the first to fourth shape radio buttons.
    viewIdMap.put(R.id.q4, 7);
    viewIdMap.put(R.id.s4, 8);
    viewIdMap.put(R.id.t4, 9);
    viewIdMap.put(R.id.o4, 10);
    // Slot 11 is cast to ImageView for colorPreview, so the view under this id must be an
    // ImageView.
    viewIdMap.put(R.id.P0, 11);
    viewIdMap.put(R.id.dock_bg_alpha_text, 12);
    viewIdMap.put(R.id.dock_bg_alpha_seekbar, 13);
    viewIdMap.put(R.id.dock_bg_alpha_value, 14);
    viewIdMap.put(R.id.dock_bg_navigation_text, 15);
    // Slot 16 is read as navigationBarSwitch, so the view under this id must be a Switch.
    viewIdMap.put(R.id.Q0, 16);
    viewIdMap.put(R.id.dock_bg_preview_container, 17);
    viewIdMap.put(R.id.dock_bg_preview, 18);
  }

  /**
   * Each field's type is checked by a cast in the constructor. If the layout has a view of another
   * type under that id, construction throws ClassCastException.
   */
  @NonNull public final LinearLayout settingsPanel;
  @NonNull public final RelativeLayout enableRow;
  @NonNull public final TextView enableText;
  @NonNull public final Switch enableSwitch;
  @NonNull public final TextView titleText;
  @NonNull public final RadioGroup shapeGroup;
  @NonNull public final RadioButton firstShapeButton;
  @NonNull public final RadioButton secondShapeButton;
  @NonNull public final RadioButton thirdShapeButton;
  @NonNull public final RadioButton fourthShapeButton;
  @NonNull public final ImageView colorPreview;
  @NonNull public final TextView alphaText;
  @NonNull public final SeekBar alphaSeekBar;
  @NonNull public final TextView alphaValueText;
  @NonNull public final TextView navigationBarText;
  @NonNull public final Switch navigationBarSwitch;
  /**
   * Kept as a plain View, so a view of any type under dock_bg_preview_container fits.
   */
  @NonNull public final View previewContainer;
  @NonNull public final RecyclerView dockPreview;

  /**
   * -1 marks every bit dirty until invalidateAll sets the value to 1.
   */
  private long mDirtyFlags = -1L;

  public DockBgSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 slots: the root plus the eighteen ids in viewIdMap.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, viewIdMap));
  }

  private DockBgSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 observed fields, so no field listener is registered, and onFieldChange returns
    // false in any case.
    super(bindingComponent, root, 0);
    settingsPanel = (LinearLayout) bindings[1];
    enableRow = (RelativeLayout) bindings[2];
    enableText = (TextView) bindings[3];
    enableSwitch = (Switch) bindings[4];
    titleText = (TextView) bindings[5];
    shapeGroup = (RadioGroup) bindings[6];
    firstShapeButton = (RadioButton) bindings[7];
    secondShapeButton = (RadioButton) bindings[8];
    thirdShapeButton = (RadioButton) bindings[9];
    fourthShapeButton = (RadioButton) bindings[10];
    colorPreview = (ImageView) bindings[11];
    alphaText = (TextView) bindings[12];
    alphaSeekBar = (SeekBar) bindings[13];
    alphaValueText = (TextView) bindings[14];
    navigationBarText = (TextView) bindings[15];
    navigationBarSwitch = (Switch) bindings[16];
    previewContainer = (View) bindings[17];
    dockPreview = (RecyclerView) bindings[18];
    ((View) bindings[0]).setTag(null);
    // Stores this binding as the root's tag, after the line above has cleared the tag from the
    // layout.
    setRootTag(root);
    // Schedules the first rebind, which only clears mDirtyFlags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind schedules the rebind instead of running it on this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, telling the caller that no variable was taken; the two Impl
    // bindings here return true instead.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
