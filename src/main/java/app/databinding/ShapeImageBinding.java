/*
 * Wraps the shape_image layout, whose root is a material ShapeableImageView, in a view binding
 * with no other fields. inflate creates the view and passes it to bind, which checks it for null,
 * casts it and wraps it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;

/**
 * A shaped picture of a compose-widget layer (layout shape_image): the root image view.
 */
public final class ShapeImageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final com.google.android.material.imageview.ShapeableImageView rootView;

  private ShapeImageBinding(@NonNull com.google.android.material.imageview.ShapeableImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public com.google.android.material.imageview.ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShapeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching gives the root the parent's layout params. Attaching
    // happens afterwards, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.shape_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShapeImageBinding bind(@NonNull View rootView) {
    // Guards against a null view despite the annotation, failing with a NullPointerException whose
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a ShapeableImageView.
    return new ShapeImageBinding((com.google.android.material.imageview.ShapeableImageView) rootView);
  }
}
