/*
 * Exposes the seven image views of the geometry_clock_shape_item layout as final public fields and
 * offers static ways to inflate that layout or bind an existing view of it. Each entry point gives
 * the same layout id to the data binding library. The library creates the binding and sets the
 * fields through the protected constructor, and the result is cast to this type.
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
 * A shape preset of the geometry clock settings (layout geometry_clock_shape_item): the preset's three
 * shapes, their random marks and the selected mark.
 */
public abstract class PresetItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView selectedMark;

  @NonNull
  public final android.widget.ImageView randomMark1;

  @NonNull
  public final android.widget.ImageView randomMark2;

  @NonNull
  public final android.widget.ImageView randomMark3;

  @NonNull
  public final android.widget.ImageView shape1;

  @NonNull
  public final android.widget.ImageView shape2;

  @NonNull
  public final android.widget.ImageView shape3;

  /**
   * Views arrive in a fixed order: the selected mark, then the three random marks, then the three
   * shapes. All seven share one type, so a subclass that passes two of them in swapped order still
   * compiles and silently fills the wrong fields.
   */
  protected PresetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView selectedMark,
      android.widget.ImageView randomMark1,
      android.widget.ImageView randomMark2,
      android.widget.ImageView randomMark3,
      android.widget.ImageView shape1,
      android.widget.ImageView shape2,
      android.widget.ImageView shape3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedMark = selectedMark;
    this.randomMark1 = randomMark1;
    this.randomMark2 = randomMark2;
    this.randomMark3 = randomMark3;
    this.shape1 = shape1;
    this.shape2 = shape2;
    this.shape3 = shape3;
  }

  @NonNull
  public static PresetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Defaults to the library's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PresetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding. With a null root, the inflated root
    // gets no parent layout params.
    return (PresetItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.geometry_clock_shape_item, root, attachToRoot, component);
  }

  public static PresetItemBinding bind(@NonNull View view) {
    // Binds a view that was inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PresetItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of geometry_clock_shape_item, since the library picks the binding
    // by this layout id. A binding of another type makes the cast throw.
    return (PresetItemBinding) bind(component, view, R.layout.geometry_clock_shape_item);
  }
}
