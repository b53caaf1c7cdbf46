/*
 * Binds a small clock item layout holding a background image, one text clock and a label, handing
 * them to PanelBinding in constructor order. As in the other clock bindings, the only state is
 * dirtyFlags, and a rebind merely clears it because no variables or observable fields are bound.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.ClockLayoutIds;

@SuppressWarnings("unchecked")
public class ClockItemBinding extends PanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 3 hold the image, the clock and the label. Slot 0 is the root, which the
     * constructor passes second.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ClockLayoutIds.backgroundImage, 1);
        viewIds.put(ClockLayoutIds.itemClock, 2);
        viewIds.put(ClockLayoutIds.itemLabel, 3);
    }

    private long dirtyFlags = -1L;

    public ClockItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 4 slots: the root plus the three mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
    private ClockItemBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 must be a TextClock and slot 3 a TextView, or the casts throw ClassCastException.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextClock) bindings[2]
                , (TextView) bindings[3]
        );
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind once all views are set.
        invalidateAll();
    }

}
