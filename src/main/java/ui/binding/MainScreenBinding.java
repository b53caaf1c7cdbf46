package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the main screen layout, with one final reference per view that has an id.
 */
public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView backText;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeTitle;

  @NonNull
  public final ViewPager contentHost;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView customIcon;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final LinearLayout doneView;

  @NonNull
  public final TextView editHeaderText;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the field order; for example, contentHost comes before
   * badgeIcon. Callers must pass views in this parameter order, or the wrong views end up in the
   * typed fields.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TextView backText, TextView badge, ViewPager contentHost,
      LinearLayout contentLayout, ImageView badgeIcon, TextView badgeTitle,
      ConstraintLayout rootLayout, ImageView customIcon, TextView doneText, LinearLayout doneView,
      TextView editHeaderText, FrameLayout emptyView, TextView title, TextView subtitle,
      TabLayout tabLayout, Toolbar toolbar) {
    // _localFieldCount is the number of observable fields this binding tracks. Subclasses pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.backText = backText;
    this.badge = badge;
    this.contentHost = contentHost;
    this.contentLayout = contentLayout;
    this.badgeIcon = badgeIcon;
    this.badgeTitle = badgeTitle;
    this.rootLayout = rootLayout;
    this.customIcon = customIcon;
    this.doneText = doneText;
    this.doneView = doneView;
    this.editHeaderText = editHeaderText;
    this.emptyView = emptyView;
    this.title = title;
    this.subtitle = subtitle;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }
}
