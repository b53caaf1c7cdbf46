/*
 * Holds typed references to the views of the compact clock layout and inflates that layout through
 * the data binding library. Both static inflate overloads end in inflateInternal with
 * LayoutIds.compact_clock; the three-argument one only adds DataBindingUtil's default component. A
 * subclass maps the inflated view tree and passes each view to the protected constructor. The
 * constructor stores each view in a final field, so every field is set once and keeps that view
 * for the life of the binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so instances come from inflate or from a subclass constructor. Either way, that
 * constructor must supply every view in the parameter order described below.
 */
public abstract class CompactClockBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView weekText;
    @NonNull
    public final android.widget.TextView highText;
    @NonNull
    public final android.widget.TextView lowText;
    @NonNull
    public final android.widget.TextView humidityText;
    @NonNull
    public final android.widget.TextView windText;
    @NonNull
    public final android.widget.ImageView separatorImage;
    @NonNull
    public final android.widget.TextClock clockTime1;
    @NonNull
    public final android.widget.TextClock clockTime2;
    @NonNull
    public final android.widget.TextClock clockTime3;
    @NonNull
    public final android.widget.TextClock clockTime4;

    /**
     * The parameter order is the contract. titleText..windText are all TextView and the four clocks
     * are all TextClock, so a reordering compiles but shows the wrong content.
     */
    protected CompactClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout contentLayout,android.widget.TextView titleText,android.widget.TextView dateText,android.widget.TextView weekText,android.widget.TextView highText,android.widget.TextView lowText,android.widget.TextView humidityText,android.widget.TextView windText,android.widget.ImageView separatorImage,android.widget.TextClock clockTime1,android.widget.TextClock clockTime2,android.widget.TextClock clockTime3,android.widget.TextClock clockTime4) {
        // The base class gets the component, the root view and the count of observed fields before
        // any view field is assigned. DateClockBindingImpl passes zero for that count.
        super(component, root, fieldBindingsCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.dateText = dateText;
        this.weekText = weekText;
        this.highText = highText;
        this.lowText = lowText;
        this.humidityText = humidityText;
        this.windText = windText;
        this.separatorImage = separatorImage;
        this.clockTime1 = clockTime1;
        this.clockTime2 = clockTime2;
        this.clockTime3 = clockTime3;
        this.clockTime4 = clockTime4;
    }
    @NonNull
    public static CompactClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's process-wide default component, which is null unless one has
        // been set, then defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompactClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout with root as the prospective parent. It attaches only when
        // attachToRoot is true and root is non-null. The resulting binding is returned cast to
        // this type.
        return androidx.databinding.ViewDataBinding.<CompactClockBinding>inflateInternal(inflater, app.resources.LayoutIds.compact_clock, root, attachToRoot, bindingComponent);
    }
}
