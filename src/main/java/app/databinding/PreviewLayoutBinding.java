/*
 * Declares the fields shared by bindings of layout wallpaper_rec_surfaceview_item: an icon, the
 * root and a GL preview surface. It inflates that layout through the data binding mapper, which
 * picks the concrete subclass.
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

public abstract class PreviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  @NonNull
  public final com.evmeria.store.view.PreviewGLSurfaceView preview;

  /**
   * The parameter order is icon, root, preview; subclasses must pass their slots in that order.
   */
  protected PreviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView icon, androidx.constraintlayout.widget.ConstraintLayout root,
      com.evmeria.store.view.PreviewGLSurfaceView preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.root = root;
    this.preview = preview;
  }

  @NonNull
  public static PreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast fails if the mapper returns a binding that does not extend this class.
    return (PreviewLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallpaper_rec_surfaceview_item, root, attachToRoot, component);
  }
}
