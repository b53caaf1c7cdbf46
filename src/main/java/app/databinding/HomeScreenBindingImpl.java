/*
 * Concrete binding for a constraint-layout screen. A static table maps 21 view ids to slots, and
 * mapBindings fills a 22-slot array from the inflated root. The private constructor then casts
 * each slot into the superclass's view fields. No variables or observables are bound, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;
import com.velmero.launcher.widget.custom.GeometryClockView;

public class HomeScreenBindingImpl extends GeometryClockSettingBinding {
  /**
   * Null means the layout pulls in no included sub-layouts.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Id-to-slot table; slot 0 is reserved for the root, so numbering starts at 1.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.E2, 1);
    sViewsWithIds.put(R.id.b3, 2);
    sViewsWithIds.put(R.id.E1, 3);
    sViewsWithIds.put(R.id.d5, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.L3, 6);
    sViewsWithIds.put(R.id.v5, 7);
    sViewsWithIds.put(R.id.b4, 8);
    sViewsWithIds.put(R.id.l5, 9);
    sViewsWithIds.put(R.id.B2, 10);
    sViewsWithIds.put(R.id.Z, 11);
    sViewsWithIds.put(R.id.m5, 12);
    sViewsWithIds.put(R.id.n5, 13);
    sViewsWithIds.put(R.id.C2, 14);
    sViewsWithIds.put(R.id.a0, 15);
    sViewsWithIds.put(R.id.o5, 16);
    sViewsWithIds.put(R.id.Y3, 17);
    sViewsWithIds.put(R.id.u4, 18);
    sViewsWithIds.put(R.id.V3, 19);
    sViewsWithIds.put(R.id.m0, 20);
    sViewsWithIds.put(R.id.q0, 21);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public HomeScreenBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 22 slots: the root at index 0 plus the 21 ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private HomeScreenBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Argument order must match the superclass constructor, not slot order: slot 11 goes first and
    // slot 1 eighth. The local field count is 0 because nothing is observed.
    super(bindingComponent, root, 0, (ImageView)bindings[11], (ImageView)bindings[15], (RecyclerView)bindings[20], (ImageView)bindings[21], (GeometryClockView)bindings[3], (ImageView)bindings[10], (ImageView)bindings[14], (View)bindings[1], (FrameLayout)bindings[2], (ImageView)bindings[6], (TextView)bindings[19], (TextView)bindings[17], (TextView)bindings[8], (RecyclerView)bindings[18], (Toolbar)bindings[5], (FrameLayout)bindings[4], (RelativeLayout)bindings[9], (TextView)bindings[12], (RelativeLayout)bindings[13], (TextView)bindings[16], (LinearLayout)bindings[7]);
    // All bits are set here, then invalidateAll below narrows the value to 0x1.
    this.dirtyFlags = -1;
    rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag that data binding placed on the root view; setRootTag then attaches this
    // binding to root.
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id without storing the value.
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit marks a pending rebind; requestRebind schedules executeBindings, which clears it
      // again.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the dirty bits; no view values are written.
      this.dirtyFlags = 0;
    }
    // batch finished
  }
}
