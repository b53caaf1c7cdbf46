/*
 * Finds the eight views of the second calendar style by id and passes them to
 * ForecastPanelBinding; nothing is bound to them afterwards. The constructor maps the tree, hands
 * each slot over, retags the root and marks itself dirty, and the first binding pass just clears
 * that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/**
 * Binding of color_simple_calendar_widget_layout_2. No variables are bound; views are found by their ids.
 */
public class ForecastPanelBindingImpl extends ForecastPanelBinding {
  /**
   * Seven ids map to slots 1 to 7; mapBindings is asked for 8 slots so that slot 0 can hold the
   * root. Adding a view here means raising that count and extending the parent's parameter list
   * together.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 0 is the root; the ids below take slots 1 to 7.
    viewIdMap.put(R.id.calendar_two_clock, 1);
    viewIdMap.put(R.id.calendar_two_footer, 2);
    viewIdMap.put(R.id.calendar_two_label, 3);
    viewIdMap.put(R.id.calendar_two_second_clock, 4);
    viewIdMap.put(R.id.calendar_two_subtitle, 5);
    viewIdMap.put(R.id.calendar_two_title, 6);
    viewIdMap.put(R.id.calendar_two_value, 7);
  }

  private long mDirtyFlags = -1L;

  public ForecastPanelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  private ForecastPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's alphabetical parameter order, so slot 0 lands fourth as
    // rootLayout; a slot left null by a missing id becomes a null @NonNull field, and a view of
    // another type fails the cast.
    super(bindingComponent, root, 0
        , (android.widget.TextClock) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextClock) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
