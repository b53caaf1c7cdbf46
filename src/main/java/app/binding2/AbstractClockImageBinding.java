/*
 * Gives typed access to the views of calendar_time_widget_layout_9 once inflated. The static
 * inflate methods inflate that layout and cast the binding that the data-binding mapper builds for
 * it. That generated subclass looks up each view and passes it through the protected constructor
 * into a final, non-null field. In place of day labels it holds seven ImageView markers next to
 * the seven day texts and the seven day containers, plus two clocks and a week text.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

/**
 * Views of the ninth style (calendar_time_widget_layout_9): the time and date clocks over the week's
 * days, today marked by a picture.
 */
public abstract class AbstractClockImageBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView backgroundImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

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

    /**
     * One ImageView per numbered slot; what it shows is set by the layout or by code that reads
     * this field.
     */
    @NonNull
    public final android.widget.ImageView dayMarker1;

    @NonNull
    public final android.widget.ImageView dayMarker2;

    @NonNull
    public final android.widget.ImageView dayMarker3;

    @NonNull
    public final android.widget.ImageView dayMarker4;

    @NonNull
    public final android.widget.ImageView dayMarker5;

    @NonNull
    public final android.widget.ImageView dayMarker6;

    @NonNull
    public final android.widget.ImageView dayMarker7;

    /**
     * Seven ConstraintLayout containers, numbered like the text fields and the marker fields.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout1;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout2;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout3;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout4;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout5;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout6;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayLayout7;

    /**
     * TextClock refreshes its own text from the system time through its format, so it needs no
     * code here.
     */
    @NonNull
    public final android.widget.TextClock clockView;

    /**
     * The second TextClock, which updates itself in the same way.
     */
    @NonNull
    public final android.widget.TextClock calendarView;

    /**
     * Plain TextView whose text comes only from the layout or from code.
     */
    @NonNull
    public final android.widget.TextView weekText;

    /**
     * Protected, so it is reached from the generated subclass or this package. Parameters are
     * taken by position: the seven TextViews, then the seven ImageViews, then the seven
     * containers. A swap within one group still compiles but binds the wrong view.
     */
    protected AbstractClockImageBinding(Object bindingComponent, View root, int localFieldCount,
            com.google.android.material.imageview.ShapeableImageView backgroundImage,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            android.widget.TextView dayText1,
            android.widget.TextView dayText2,
            android.widget.TextView dayText3,
            android.widget.TextView dayText4,
            android.widget.TextView dayText5,
            android.widget.TextView dayText6,
            android.widget.TextView dayText7,
            android.widget.ImageView dayMarker1,
            android.widget.ImageView dayMarker2,
            android.widget.ImageView dayMarker3,
            android.widget.ImageView dayMarker4,
            android.widget.ImageView dayMarker5,
            android.widget.ImageView dayMarker6,
            android.widget.ImageView dayMarker7,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout1,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout2,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout3,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout4,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout5,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout6,
            androidx.constraintlayout.widget.ConstraintLayout dayLayout7,
            android.widget.TextClock clockView,
            android.widget.TextClock calendarView,
            android.widget.TextView weekText) {
        // Java puts super first; localFieldCount sets how many observable local fields the base
        // binding watches.
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.dayText1 = dayText1;
        this.dayText2 = dayText2;
        this.dayText3 = dayText3;
        this.dayText4 = dayText4;
        this.dayText5 = dayText5;
        this.dayText6 = dayText6;
        this.dayText7 = dayText7;
        this.dayMarker1 = dayMarker1;
        this.dayMarker2 = dayMarker2;
        this.dayMarker3 = dayMarker3;
        this.dayMarker4 = dayMarker4;
        this.dayMarker5 = dayMarker5;
        this.dayMarker6 = dayMarker6;
        this.dayMarker7 = dayMarker7;
        this.dayLayout1 = dayLayout1;
        this.dayLayout2 = dayLayout2;
        this.dayLayout3 = dayLayout3;
        this.dayLayout4 = dayLayout4;
        this.dayLayout5 = dayLayout5;
        this.dayLayout6 = dayLayout6;
        this.dayLayout7 = dayLayout7;
        this.clockView = clockView;
        this.calendarView = calendarView;
        this.weekText = weekText;
    }

    @NonNull
    public static AbstractClockImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Defaults the component to DataBindingUtil.getDefaultComponent(), which is null until
        // setDefaultComponent is called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractClockImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates layout 9 and returns the mapper's binding for that id; the cast
        // throws ClassCastException if that binding is not a subclass of this class. A true
        // attachToRoot adds the view to root, while a null root attaches nothing and supplies no
        // parent layout params.
        return (AbstractClockImageBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.calendar_time_widget_layout_9, root, attachToRoot, bindingComponent);
    }
}
