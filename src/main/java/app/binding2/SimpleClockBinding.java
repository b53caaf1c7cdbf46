package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the simple_clock layout, which are passed in by subclasses in constructor
 * order.
 */
public abstract class SimpleClockBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextClock dateClock;
    @NonNull
    public final android.widget.TextClock hourClock;
    @NonNull
    public final android.widget.TextClock amPmClock;
    @NonNull
    public final android.widget.TextClock weekdayClock;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The parameter order is the contract. Four of the parameters are TextClock, so a swap still
     * compiles but shows the wrong clock.
     */
    protected SimpleClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout rootLayout,android.widget.TextClock dateClock,android.widget.TextClock hourClock,android.widget.TextClock amPmClock,android.widget.TextClock weekdayClock,android.widget.TextView titleText) {
        super(component, root, fieldBindingsCount);
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.dateClock = dateClock;
        this.hourClock = hourClock;
        this.amPmClock = amPmClock;
        this.weekdayClock = weekdayClock;
        this.titleText = titleText;
    }
    @NonNull
    public static SimpleClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SimpleClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates simple_clock through the data binding runtime. root may be null.
        return androidx.databinding.ViewDataBinding.<SimpleClockBinding>inflateInternal(inflater, app.resources.LayoutIds.simple_clock, root, attachToRoot, bindingComponent);
    }
}
