/*
 * Abstract data binding that holds fourteen view references for one layout: a scroll view, a text
 * field, four icons, and the frames, layouts and divider views around them. Only the constructor
 * does work, copying each view into a final public field; unlike the other abstract bindings here
 * it has no inflate methods, so instances come from a subclass such as SearchHomeBinding.
 */
package app.binding3;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.example.search.view.ObservableNestedScrollView;

public abstract class SearchHomeBaseBinding extends ViewDataBinding {
  @NonNull
    public final LinearLayout contentContainer;
  @NonNull
    public final View topDivider;
  @NonNull
    public final ObservableNestedScrollView scrollView;
  @NonNull
    public final FrameLayout topFrame;
  @NonNull
    public final RelativeLayout headerLayout;
  @NonNull
    public final FrameLayout overlayFrame;
  @NonNull
    public final View separator;
  @NonNull
    public final LinearLayout footerLayout;
  @NonNull
    public final View bottomDivider;
  @NonNull
    public final EditText searchEditText;
  @NonNull
    public final ImageView iconOne;
  @NonNull
    public final ImageView iconTwo;
  @NonNull
    public final ImageView iconThree;
  @NonNull
    public final ImageView iconFour;

  /**
   * The parameter order is the contract with subclasses: SearchHomeBinding casts its slots in
   * exactly this order, so adding a view means adding a parameter here and a matching cast there.
   */
  protected SearchHomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentContainer, View topDivider, ObservableNestedScrollView scrollView,
      FrameLayout topFrame, RelativeLayout headerLayout, FrameLayout overlayFrame,
      View separator, LinearLayout footerLayout, View bottomDivider, EditText searchEditText,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.topDivider = topDivider;
    this.scrollView = scrollView;
    this.topFrame = topFrame;
    this.headerLayout = headerLayout;
    this.overlayFrame = overlayFrame;
    this.separator = separator;
    this.footerLayout = footerLayout;
    this.bottomDivider = bottomDivider;
    this.searchEditText = searchEditText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
  }
}
