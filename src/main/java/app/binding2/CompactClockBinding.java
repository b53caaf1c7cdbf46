package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the compact_clock layout, which are passed in by subclasses in constructor
 * order.
 */
public abstract class CompactClockBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView dayText1;
    @NonNull
    public final android.widget.TextView dayText2;
    @NonNull
    public final android.widget.TextView dayText3;
    @NonNull
    public final android.widget.TextView dayText4;
    @NonNull
    public final android.widget.TextView dayText5;
    @NonNull
    public final android.widget.TextView dayText6;
    @NonNull
    public final android.widget.TextView dayText7;
    @NonNull
    public final android.widget.ImageView separatorImage;
    @NonNull
    public final android.widget.TextClock dateClock;
    @NonNull
    public final android.widget.TextClock hourClock;
    @NonNull
    public final android.widget.TextClock minuteClock;
    @NonNull
    public final android.widget.TextClock weekdayClock;

    /**
     * The parameter order is the contract. dayText1..dayText7 are all TextView and the four clocks
     * are all TextClock, so a reordering compiles but shows the wrong content.
     */
    protected CompactClockBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout rootLayout,android.widget.TextView dayText1,android.widget.TextView dayText2,android.widget.TextView dayText3,android.widget.TextView dayText4,android.widget.TextView dayText5,android.widget.TextView dayText6,android.widget.TextView dayText7,android.widget.ImageView separatorImage,android.widget.TextClock dateClock,android.widget.TextClock hourClock,android.widget.TextClock minuteClock,android.widget.TextClock weekdayClock) {
        super(component, root, fieldBindingsCount);
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.dayText1 = dayText1;
        this.dayText2 = dayText2;
        this.dayText3 = dayText3;
        this.dayText4 = dayText4;
        this.dayText5 = dayText5;
        this.dayText6 = dayText6;
        this.dayText7 = dayText7;
        this.separatorImage = separatorImage;
        this.dateClock = dateClock;
        this.hourClock = hourClock;
        this.minuteClock = minuteClock;
        this.weekdayClock = weekdayClock;
    }
    @NonNull
    public static CompactClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompactClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates compact_clock through the data binding runtime. root may be null.
        return androidx.databinding.ViewDataBinding.<CompactClockBinding>inflateInternal(inflater, app.resources.LayoutIds.compact_clock, root, attachToRoot, bindingComponent);
    }
}
