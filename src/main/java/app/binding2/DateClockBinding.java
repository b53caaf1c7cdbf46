package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the date_clock layout. Note that titleText comes first in the constructor.
 */
public abstract class DateClockBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView separatorText;
    @NonNull
    public final android.widget.TextClock hourClock;
    @NonNull
    public final android.widget.TextClock minuteClock;
    @NonNull
    public final android.widget.TextClock weekdayClock;

    /**
     * The parameter order is the contract for subclasses. hourClock, minuteClock and weekdayClock
     * share a type, so swapped arguments still compile.
     */
    protected DateClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, android.widget.TextView titleText,com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout rootLayout,android.widget.TextView separatorText,android.widget.TextClock hourClock,android.widget.TextClock minuteClock,android.widget.TextClock weekdayClock) {
        super(component, root, fieldBindingsCount);
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.separatorText = separatorText;
        this.hourClock = hourClock;
        this.minuteClock = minuteClock;
        this.weekdayClock = weekdayClock;
    }
    @NonNull
    public static DateClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DateClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates date_clock through the data binding runtime. root may be null.
        return androidx.databinding.ViewDataBinding.<DateClockBinding>inflateInternal(inflater, app.resources.LayoutIds.date_clock, root, attachToRoot, bindingComponent);
    }
}
