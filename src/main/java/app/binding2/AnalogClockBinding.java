/*
 * Gives typed, public access to the views of one clock layout: two AnalogClock widgets and the
 * ConstraintLayout that holds them. Callers inflate through the static helpers, which let the data
 * binding library build the concrete subclass and return it under this base type. The constructor
 * only runs from such a subclass.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class AnalogClockBinding extends ViewDataBinding {

    @NonNull
    public final AnalogClock analogClock;

    @NonNull
    public final AnalogClock analogClockDail;

    @NonNull
    public final ConstraintLayout container;

    protected AnalogClockBinding(@Nullable Object bindingComponent, @NonNull View root
            , int localFieldCount
            , @NonNull AnalogClock analogClock
            , @NonNull AnalogClock analogClockDail
            , @NonNull ConstraintLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.analogClock = analogClock;
        this.analogClockDail = analogClockDail;
        this.container = container;
    }

    @NonNull
    public static AnalogClockBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to calling inflateWithComponent with the default component from
        // DataBindingUtil, so both helpers share one inflation path.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AnalogClockBinding inflateWithComponent(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The library picks the binding class registered for this layout id. The cast throws
        // ClassCastException if that class does not extend AnalogClockBinding.
        return (AnalogClockBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.analogClock, root, attachToRoot, bindingComponent);
    }
}
