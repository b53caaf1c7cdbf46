/*
 * Abstract data-binding class that holds final typed references to seventeen views of a main
 * screen: toolbar, tabs and pager, text views, images and containers. It has no inflate or bind
 * method. MainScreenBindingImpl creates it and fills every field through the protected
 * constructor.
 */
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

public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout container;

  /**
   * This is the layout's root view; MainScreenBindingImpl passes slot 0 here and keeps no separate
   * root field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the AndroidX Toolbar, so the view at this id must be that class for the cast in
   * MainScreenBindingImpl to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the field order; for example, pager comes before
   * badge. Callers must pass views in this parameter order, or the wrong views end up in the
   * typed fields.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, TextView footerText, TextView badgeText, ViewPager pager,
      LinearLayout tabContainer, ImageView badge, TextView hintText,
      ConstraintLayout rootLayout, ImageView logo, TextView actionLabel, LinearLayout bottomBar,
      TextView emptyText, FrameLayout container, TextView titleText, TextView subtitle,
      TabLayout tabs, Toolbar toolbar) {
    // _localFieldCount is the number of observed fields, and MainScreenBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.footerText = footerText;
    this.badgeText = badgeText;
    this.pager = pager;
    this.tabContainer = tabContainer;
    this.badge = badge;
    this.hintText = hintText;
    this.rootLayout = rootLayout;
    this.logo = logo;
    this.actionLabel = actionLabel;
    this.bottomBar = bottomBar;
    this.emptyText = emptyText;
    this.container = container;
    this.titleText = titleText;
    this.subtitle = subtitle;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }
}
