/*
 * Abstract data binding for a layout that combines a loading icon and a progress bar with a scroll
 * view, a TaboolaNewsView and a TBLClassicUnit from the Taboola library inside a ConstraintLayout.
 * It stores these six views as final fields, and its inflate overloads inflate
 * MiscIds.taboola_news_layout through the data binding library.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.search.view.TaboolaNewsView;
import com.taboola.android.TBLClassicUnit;

import app.res.MiscIds;

public abstract class TaboolaFeedBinding extends ViewDataBinding {
  @NonNull
    public final ImageView loadingIcon;
  @NonNull
    public final ConstraintLayout rootContainer;
  @NonNull
    public final TaboolaNewsView newsView;
  @NonNull
    public final ProgressBar progressBar;
  @NonNull
    public final NestedScrollView scrollView;
  @NonNull
    public final TBLClassicUnit taboolaUnit;

  /**
   * Subclasses must pass the six views in this order; the constructor only copies them into
   * fields.
   */
  protected TaboolaFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingIcon, ConstraintLayout rootContainer, TaboolaNewsView newsView,
      ProgressBar progressBar, NestedScrollView scrollView, TBLClassicUnit taboolaUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIcon = loadingIcon;
    this.rootContainer = rootContainer;
    this.newsView = newsView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.taboolaUnit = taboolaUnit;
  }

  /**
   * Shorthand for the four-argument form, using DataBindingUtil's default component.
   */
  @NonNull
  public static TaboolaFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The component argument may be null and is handed unchanged to inflateInternal.
   */
  @NonNull
  public static TaboolaFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates MiscIds.taboola_news_layout and returns the binding created for it.
    return ViewDataBinding.<TaboolaFeedBinding>inflateInternal(inflater, MiscIds.taboola_news_layout, root, attachToRoot, component);
  }
}
