/*
 * Abstract data-binding base that keeps four non-null view references (a guideline, a list and two
 * text views) for a subclass that maps the inflated layout. The constructor hands the binding
 * component, root and observed-field count to ViewDataBinding, then stores each view in its final
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DetailPanelBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guide;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView heading;

  protected DetailPanelBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final Guideline guide, final RecyclerView list,
      final TextView summary, final TextView heading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guide = guide;
    this.list = list;
    this.summary = summary;
    this.heading = heading;
  }
}
