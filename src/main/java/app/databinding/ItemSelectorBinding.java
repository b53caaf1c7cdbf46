/*
 * Abstract binding base exposing nine non-null views of a selectable row: two images, a divider, a
 * check box, a title, a shaped avatar, a nested list and two constraint containers. The generated
 * subclass passes them in already cast. The constructor forwards the component, root and field
 * count to ViewDataBinding and stores each reference.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemSelectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final View divider;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Parameters arrive in declaration order, so a subclass must pass views in exactly this
   * sequence. Swapping container and content would not fail, since both are ConstraintLayout.
   */
  protected ItemSelectorBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final ImageView thumbnail, final View divider,
      final CheckBox checkBox, final TextView title, final ShapeableImageView avatar,
      final RecyclerView list, final ConstraintLayout container, final ImageView badge,
      final ConstraintLayout content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.divider = divider;
    this.checkBox = checkBox;
    this.title = title;
    this.avatar = avatar;
    this.list = list;
    this.container = container;
    this.badge = badge;
    this.content = content;
  }
}
