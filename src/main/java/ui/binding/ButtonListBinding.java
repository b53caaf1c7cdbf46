/*
 * Gives direct access to the views of the button_list layout: two buttons, a recycler and a
 * constraint container. It creates that object by inflating the layout, with the no-component
 * overload passing the default component on. The concrete subclass sets the four final fields
 * once, in its constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public abstract class ButtonListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order differs from field order, so a subclass must pass first button, container,
   * second button, recycler in that sequence.
   */
  protected ButtonListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, ConstraintLayout contentLayout, Button secondButton,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.contentLayout = contentLayout;
    this.secondButton = secondButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the tree is not attached and the root
    // element's layout parameters are ignored; the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<ButtonListBinding>inflateInternal(inflater, LayoutIds.button_list, null, false, component);
  }
}
