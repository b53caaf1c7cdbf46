/*
 * Concrete binding for the analog clock layout. It locates the root and the two clocks once, hands
 * them to the base class, and keeps a dirty flag that the library's rebind cycle sets and clears.
 * No variables or observable fields are bound, so a rebind changes no view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AnalogClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ClockLayoutIds;

@SuppressWarnings("unchecked")
public class AnalogClockBindingImpl extends AnalogClockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is not listed
     * here; the constructor reads it as the root container.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ClockLayoutIds.secondaryAnalogClock, 1);
        viewIds.put(ClockLayoutIds.primaryAnalogClock, 2);
    }

    /**
     * All bits are set at construction, so hasPendingBindings reports true until the first
     * executeBindings clears the flag.
     */
    private long dirtyFlags = -1L;

    public AnalogClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // An array length of 3 covers slot 0 plus the two mapped clocks, and it must exceed the
        // largest index in viewIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIds));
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

    private AnalogClockBindingImpl(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (primaryAnalogClock) becomes analogClock and slot 1 (secondaryAnalogClock)
        // becomes analogClockDail. Passing 0 observed fields matches onFieldChange ignoring every
        // change.
        super(bindingComponent, root, 0
                , (AnalogClock) bindings[2]
                , (AnalogClock) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
