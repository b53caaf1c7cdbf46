/*
 * Holds references to the views of the date clock layout and inflates it through the data binding
 * library. Both inflate overloads reach inflateInternal with LayoutIds.date_clock; the shorter one
 * supplies DataBindingUtil's default component. A subclass builds the view array and passes each
 * view to the protected constructor, which keeps it in a final field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * SimpleClockBindingImpl fills this type: title_text goes to titleText, the separator view to
 * dateText, and the hour, minute and weekday clocks to clockTime1 through clockTime3.
 */
public abstract class DateClockBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextClock clockTime1;
    @NonNull
    public final android.widget.TextClock clockTime2;
    @NonNull
    public final android.widget.TextClock clockTime3;

    /**
     * The parameter order is the contract for subclasses. clockTime1, clockTime2 and clockTime3
     * share a type, so swapped arguments still compile.
     */
    protected DateClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, android.widget.TextView titleText,com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout contentLayout,android.widget.TextView dateText,android.widget.TextClock clockTime1,android.widget.TextClock clockTime2,android.widget.TextClock clockTime3) {
        // The fields assigned below are still null while the base constructor runs.
        super(component, root, fieldBindingsCount);
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.dateText = dateText;
        this.clockTime1 = clockTime1;
        this.clockTime2 = clockTime2;
        this.clockTime3 = clockTime3;
    }
    @NonNull
    public static DateClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null, then defers to the overload taking an
        // explicit component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DateClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root only acts as the parent when attachToRoot is true. With a null root, the inflated
        // view stays detached.
        return androidx.databinding.ViewDataBinding.<DateClockBinding>inflateInternal(inflater, app.resources.LayoutIds.date_clock, root, attachToRoot, bindingComponent);
    }
}
