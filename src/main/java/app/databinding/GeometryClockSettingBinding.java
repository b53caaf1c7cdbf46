/*
 * Holds the twenty-one views of geometry_clock_activity_layout and offers ways to get them:
 * inflate the layout, or wrap a view already inflated from it. A subclass finds the views and
 * passes them to the constructor, whose parameter order matches the field order; the fields are
 * final and set once. The overloads without a component argument add DataBindingUtil's default
 * component and call the fuller form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velmero.launcher.R;

/**
 * Views of the geometry clock settings (layout geometry_clock_activity_layout): the preview in the
 * header, the weather / alarm schedule tabs, the shape presets and the colour sets.
 */
public abstract class GeometryClockSettingBinding extends ViewDataBinding {
  /**
   * The weather and alarm schedule views come in matching sets of four: an ImageView here, a
   * RelativeLayout tab, and that tab's icon and text further down.
   */
  @NonNull
  public final android.widget.ImageView weatherLayout;

  @NonNull
  public final android.widget.ImageView alarmScheduleLayout;

  /**
   * colorList and presetList are both RecyclerViews, so nothing in the types tells them apart; go
   * by the field names when wiring adapters.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView colorList;

  @NonNull
  public final android.widget.ImageView headerBackground;

  @NonNull
  public final com.velmero.launcher.widget.custom.GeometryClockView previewView;

  @NonNull
  public final android.widget.ImageView weatherTabIcon;

  @NonNull
  public final android.widget.ImageView alarmScheduleTabIcon;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View colorMask;

  @NonNull
  public final android.widget.FrameLayout loadingView;

  @NonNull
  public final android.widget.ImageView previewShadow;

  @NonNull
  public final android.widget.TextView colorTitle;

  @NonNull
  public final android.widget.TextView presetTitle;

  @NonNull
  public final android.widget.TextView applyButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView presetList;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.FrameLayout headerLayout;

  @NonNull
  public final android.widget.RelativeLayout weatherTab;

  @NonNull
  public final android.widget.TextView weatherTabText;

  @NonNull
  public final android.widget.RelativeLayout alarmScheduleTab;

  @NonNull
  public final android.widget.TextView alarmScheduleTabText;

  @NonNull
  public final android.widget.LinearLayout tabBar;

  /**
   * Takes twenty-one views in field order; many neighbours share a type, ImageView or TextView, so
   * a subclass passing them in the wrong order would still compile and run.
   */
  protected GeometryClockSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView weatherLayout,
      android.widget.ImageView alarmScheduleLayout,
      androidx.recyclerview.widget.RecyclerView colorList,
      android.widget.ImageView headerBackground,
      com.velmero.launcher.widget.custom.GeometryClockView previewView,
      android.widget.ImageView weatherTabIcon,
      android.widget.ImageView alarmScheduleTabIcon,
      android.view.View colorMask,
      android.widget.FrameLayout loadingView,
      android.widget.ImageView previewShadow,
      android.widget.TextView colorTitle,
      android.widget.TextView presetTitle,
      android.widget.TextView applyButton,
      androidx.recyclerview.widget.RecyclerView presetList,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.FrameLayout headerLayout,
      android.widget.RelativeLayout weatherTab,
      android.widget.TextView weatherTabText,
      android.widget.RelativeLayout alarmScheduleTab,
      android.widget.TextView alarmScheduleTabText,
      android.widget.LinearLayout tabBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.weatherLayout = weatherLayout;
    this.alarmScheduleLayout = alarmScheduleLayout;
    this.colorList = colorList;
    this.headerBackground = headerBackground;
    this.previewView = previewView;
    this.weatherTabIcon = weatherTabIcon;
    this.alarmScheduleTabIcon = alarmScheduleTabIcon;
    this.colorMask = colorMask;
    this.loadingView = loadingView;
    this.previewShadow = previewShadow;
    this.colorTitle = colorTitle;
    this.presetTitle = presetTitle;
    this.applyButton = applyButton;
    this.presetList = presetList;
    this.toolbar = toolbar;
    this.headerLayout = headerLayout;
    this.weatherTab = weatherTab;
    this.weatherTabText = weatherTabText;
    this.alarmScheduleTab = alarmScheduleTab;
    this.alarmScheduleTabText = alarmScheduleTabText;
    this.tabBar = tabBar;
  }

  @NonNull
  public static GeometryClockSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GeometryClockSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root the tree is added to root, otherwise root only
    // lends layout params. The cast relies on the layout being mapped to a subclass of this class.
    return (GeometryClockSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_activity_layout, root, attachToRoot, component);
  }

  public static GeometryClockSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GeometryClockSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over a view already inflated from this layout, without inflating
    // anything.
    return (GeometryClockSettingBinding) bind(component, view, R.layout.geometry_clock_activity_layout);
  }
}
