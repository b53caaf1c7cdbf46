/*
 * Abstract data binding for a layout with a list, a container, an image, a button and a frame; it
 * stores those views and offers inflate overloads for MiscIds.hot_word. HotWordsBinding is the
 * subclass here that fills these fields from a mapped view tree.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MiscIds;

public abstract class SearchResultBinding extends ViewDataBinding {
  @NonNull
    public final RecyclerView recyclerView;
  @NonNull
    public final LinearLayout container;
  @NonNull
    public final ImageView imageView;
  @NonNull
    public final ImageButton imageButton;
  @NonNull
    public final FrameLayout frameContainer;

  /**
   * HotWordsBinding passes its slots in this parameter order, so the two must change together.
   */
  protected SearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LinearLayout container, ImageView imageView,
      ImageButton imageButton, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.container = container;
    this.imageView = imageView;
    this.imageButton = imageButton;
    this.frameContainer = frameContainer;
  }

  /**
   * Shorthand for the four-argument form, using DataBindingUtil's default component.
   */
  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The component argument may be null; it is handed unchanged to inflateInternal.
   */
  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates MiscIds.hot_word; the returned binding is the one the data binding
    // library creates for that layout.
    return ViewDataBinding.<SearchResultBinding>inflateInternal(inflater, MiscIds.hot_word, root, attachToRoot, component);
  }
}
