/*
 * Binds the geometry widget root and its four included layouts, whose child bindings mapBindings
 * places in slots 1 to 4. Every rebind call is cascaded: invalidateAll, hasPendingBindings,
 * executeBindings and setLifecycleOwner handle this binding's own flags first, then forward to all
 * four children. Local fields 0 to 3 each own one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velmero.launcher.R;

public class GeometryClockWidgetAllBinding extends GeometryClockWidgetBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    // Five slots; setIncludes(0, ...) says the view in slot 0, the root, holds the four includes,
    // whose bindings go into slots 1 to 4 in the listed order.
    includedLayouts = new ViewDataBinding.IncludedLayouts(5);
    includedLayouts.setIncludes(0, 
            new String[] {"geometry_clock_widget_clock_item", "geometry_clock_widget_date_item", "geometry_clock_widget_schedule_item", "geometry_clock_widget_weather_item"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.geometry_clock_widget_clock_item, R.layout.geometry_clock_widget_date_item, R.layout.geometry_clock_widget_schedule_item, R.layout.geometry_clock_widget_weather_item});
    viewIdMap = null;
  }

  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout root;

  public GeometryClockWidgetAllBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  private GeometryClockWidgetAllBinding(DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
    // Four local fields, one per child; the casts follow include order, so the clock item include
    // in slot 1 becomes clockItem.
    super(bindingComponent, root, 4
            , (app.databinding.WeatherItemBinding) bindings[1]
            , (app.databinding.WeatherIconBinding) bindings[2]
            , (app.databinding.ListHeaderBinding) bindings[3]
            , (app.databinding.SvgWeatherBinding) bindings[4]
    );
    // setContainedBinding links each child to this binding, so a child's rebind request is routed
    // through this one.
    this.setContainedBinding(this.clockItem);
    this.setContainedBinding(this.dateItem);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.setContainedBinding(this.scheduleItem);
    this.setContainedBinding(this.weatherItem);
    // root here is the View parameter, which shadows the field of the same name.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    clockItem.invalidateAll();
    dateItem.invalidateAll();
    scheduleItem.invalidateAll();
    weatherItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Own flags are checked first, then each child in turn; the first one with work pending ends
    // the scan.
    if (clockItem.hasPendingBindings()) {
      return true;
    }
    if (dateItem.hasPendingBindings()) {
      return true;
    }
    if (scheduleItem.hasPendingBindings()) {
      return true;
    }
    if (weatherItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids do not follow field order: 0 is dateItem's type, 1 scheduleItem's, 2 weatherItem's
    // and 3 clockItem's; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onSecondItemChanged((app.databinding.WeatherIconBinding) object, fieldId);
      case 3 :
        return onFirstItemChanged((app.databinding.WeatherItemBinding) object, fieldId);
      case 2 :
        return onFourthItemChanged((app.databinding.SvgWeatherBinding) object, fieldId);
      case 1 :
        return onThirdItemChanged((app.databinding.ListHeaderBinding) object, fieldId);
    }
    return false;
  }

  private boolean onSecondItemChanged(WeatherIconBinding SecondItem, int fieldId) {
    switch (fieldId) {
      // Only field id 0 sets a dirty bit, here 0x1; other ids return false.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onThirdItemChanged(ListHeaderBinding ThirdItem, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onFourthItemChanged(SvgWeatherBinding FourthItem, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onFirstItemChanged(WeatherItemBinding FirstItem, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // Example: local field 3 with field id 0 ORs in 0x8, so flags of 0x1 become 0x9.
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the children run, so a change reported while they execute sets a
      // new bit instead of being erased.
      mDirtyFlags = 0;
    }
    executeBindingsOn(clockItem);
    executeBindingsOn(dateItem);
    executeBindingsOn(scheduleItem);
    executeBindingsOn(weatherItem);
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Each child gets the same owner, so the includes observe data against the same lifecycle.
    clockItem.setLifecycleOwner(lifecycleOwner);
    dateItem.setLifecycleOwner(lifecycleOwner);
    scheduleItem.setLifecycleOwner(lifecycleOwner);
    weatherItem.setLifecycleOwner(lifecycleOwner);
  }
}
