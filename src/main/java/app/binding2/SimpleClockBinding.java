/*
 * Holds references to the simple clock layout's avatar, root layout, four clocks and title, and
 * inflates that layout through the data binding library. Both inflate overloads reach
 * inflateInternal with LayoutIds.simple_clock; the shorter one supplies DataBindingUtil's default
 * component. A subclass such as TimeOnlyBindingImpl passes the mapped views to the protected
 * constructor, which fixes each in a final field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleClockBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.TextClock clockTime1;
    @NonNull
    public final android.widget.TextClock clockTime2;
    @NonNull
    public final android.widget.TextClock clockTime3;
    @NonNull
    public final android.widget.TextClock clockTime4;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * clockTime1 to clockTime4 share the TextClock type, so a swap among them compiles but moves
     * content. TimeOnlyBindingImpl passes its date, hour, am/pm and weekday clocks in that order.
     */
    protected SimpleClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout contentLayout,android.widget.TextClock clockTime1,android.widget.TextClock clockTime2,android.widget.TextClock clockTime3,android.widget.TextClock clockTime4,android.widget.TextView titleText) {
        super(component, root, fieldBindingsCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.clockTime1 = clockTime1;
        this.clockTime2 = clockTime2;
        this.clockTime3 = clockTime3;
        this.clockTime4 = clockTime4;
        this.titleText = titleText;
    }
    @NonNull
    public static SimpleClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component, null unless one has been set, and defers to the full
        // overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SimpleClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a null root or attachToRoot false, the inflated view is returned detached.
        return androidx.databinding.ViewDataBinding.<SimpleClockBinding>inflateInternal(inflater, app.resources.LayoutIds.simple_clock, root, attachToRoot, bindingComponent);
    }
}
