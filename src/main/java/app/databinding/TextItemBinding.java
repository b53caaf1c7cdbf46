/*
 * Wraps the text_item layout, whose root is a TextView, in a view binding with no other fields.
 * inflate creates the view and passes it to bind, which null-checks it, casts it and wraps it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;

/**
 * A text view of a compose-widget layer (layout text_item): the root text view.
 */
public final class TextItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final android.widget.TextView rootView;

  private TextItemBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching gives the root the parent's layout params. The attach
    // is done separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    // Checks for null even though the parameter is annotated, failing with a NullPointerException
    // named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a TextView.
    return new TextItemBinding((android.widget.TextView) rootView);
  }
}
