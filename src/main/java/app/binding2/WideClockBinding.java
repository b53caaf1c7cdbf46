/*
 * Holds references to the wide clock layout's views, including three row containers, four
 * TextClocks and a custom digital clock, and inflates that layout through the data binding
 * library. Both inflate overloads end in inflateInternal with LayoutIds.wide_clock, the shorter
 * one using DataBindingUtil's default component. A subclass such as CompactClockBindingImpl builds
 * the view array and passes each view to the protected constructor, which fixes it in a final
 * field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so a subclass must supply all fourteen views in the constructor's order.
 */
public abstract class WideClockBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout weatherRow;
    @NonNull
    public final android.widget.TextView tempText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.LinearLayout summaryRow;
    @NonNull
    public final android.widget.TextView separatorText;
    @NonNull
    public final android.widget.TextClock clockTime1;
    @NonNull
    public final android.widget.LinearLayout timeRow;
    @NonNull
    public final android.widget.TextClock clockTime2;
    @NonNull
    public final android.widget.TextClock clockTime3;
    /**
     * CompactClockBindingImpl fills this from the digital_clock slot.
     */
    @NonNull
    public final com.weather.widget.CustomInspectLiuDigitalClock digitalClock;
    @NonNull
    public final android.widget.TextClock clockTime4;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Each view field is final and set only here. Subclasses rely on the parameter order.
     * Reordering could silently swap same-typed views, such as clockTime2, clockTime3 and
     * clockTime4, which are all TextClock.
     */
    protected WideClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout contentLayout,android.widget.LinearLayout weatherRow,android.widget.TextView tempText,android.widget.ImageView iconImage,android.widget.LinearLayout summaryRow,android.widget.TextView separatorText,android.widget.TextClock clockTime1,android.widget.LinearLayout timeRow,android.widget.TextClock clockTime2,android.widget.TextClock clockTime3,com.weather.widget.CustomInspectLiuDigitalClock digitalClock,android.widget.TextClock clockTime4,android.widget.TextView titleText) {
        // Base setup runs first; the fields below are null until this constructor assigns them.
        super(component, root, fieldBindingsCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.weatherRow = weatherRow;
        this.tempText = tempText;
        this.iconImage = iconImage;
        this.summaryRow = summaryRow;
        this.separatorText = separatorText;
        this.clockTime1 = clockTime1;
        this.timeRow = timeRow;
        this.clockTime2 = clockTime2;
        this.clockTime3 = clockTime3;
        this.digitalClock = digitalClock;
        this.clockTime4 = clockTime4;
        this.titleText = titleText;
    }
    @NonNull
    public static WideClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component, null unless one has been registered.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WideClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root serves as the parent only when attachToRoot is true; a null root returns a detached
        // view.
        return androidx.databinding.ViewDataBinding.<WideClockBinding>inflateInternal(inflater, app.resources.LayoutIds.wide_clock, root, attachToRoot, bindingComponent);
    }
}
