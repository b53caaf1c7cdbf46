/*
 * Wraps the marquee_item layout, whose root is itself a TextView, in a view binding with no other
 * fields. inflate builds the view and hands it to bind, which checks the view, casts it and wraps
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;

/**
 * A scrolling text view of a compose-widget layer (layout marquee_item): the root text view.
 */
public final class MarqueeItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final android.widget.TextView rootView;

  private MarqueeItemBinding(@NonNull android.widget.TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarqueeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while not attaching gives the root the parent's layout params. Attaching
    // is done on the next lines, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.marquee_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarqueeItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a TextView.
    return new MarqueeItemBinding((android.widget.TextView) rootView);
  }
}
