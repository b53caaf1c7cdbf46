/*
 * View binding for layout x, which has two pairs of an icon and a text clock. inflate creates the
 * view tree, and bind looks up each required child by id. bind returns a binding only when all
 * four are found. It holds nothing beyond the final view references and has no rebind cycle.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.velmero.launcher.R;

public final class ClockItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextClock clock;

  @NonNull
  public final android.widget.ImageView secondaryIcon;

  @NonNull
  public final android.widget.TextClock secondaryClock;

  private ClockItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull android.widget.ImageView icon, @NonNull android.widget.TextClock clock,
      @NonNull android.widget.ImageView secondaryIcon, @NonNull android.widget.TextClock secondaryClock) {
    this.rootView = rootView;
    this.icon = icon;
    this.clock = clock;
    this.secondaryIcon = secondaryIcon;
    this.secondaryClock = secondaryClock;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets its layout params, but never attaches it there;
    // attaching is done explicitly below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClockItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the first view not
    // found; the checks run in the order G4, H4, I4, J4.
    missingId: {
      id = R.id.G4;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.H4;
      android.widget.TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.I4;
      android.widget.ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.J4;
      android.widget.TextClock secondaryClock = ViewBindings.findChildViewById(rootView, id);
      if (secondaryClock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ClockItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, icon,
          clock, secondaryIcon, secondaryClock);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
