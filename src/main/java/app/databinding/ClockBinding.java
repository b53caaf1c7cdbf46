/*
 * View binding for the layout clock, whose root is itself a TextClock. inflate builds the view and
 * passes it to bind, which casts the root and wraps it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;

/**
 * A text clock of a compose-widget layer (layout clock): the root clock.
 */
public final class ClockBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final android.widget.TextClock rootView;

  private ClockBinding(@NonNull android.widget.TextClock rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.TextClock getRoot() {
    return rootView;
  }

  @NonNull
  public static ClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the caller's flag
    // decides attachment. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClockBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view given is not a TextClock.
    return new ClockBinding((android.widget.TextClock) rootView);
  }
}
