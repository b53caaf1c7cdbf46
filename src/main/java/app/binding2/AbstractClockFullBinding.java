/*
 * Gives typed access to the views of calendar_time_widget_layout_7 once it is inflated. The static
 * inflate methods inflate that layout through ViewDataBinding and cast the binding that the
 * data-binding mapper builds for it. That concrete subclass locates the views and passes them up
 * through the protected constructor, which stores each in a final field. Code that fills the
 * widget then reads the fields directly, with no view lookups, and each field is marked non-null.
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
 * Views of the clock, calendar and weather widget's seventh style (calendar_time_widget_layout_7): the
 * time and date clocks over a week of days, each with its label and its day of the month.
 */
public abstract class AbstractClockFullBinding extends ViewDataBinding {
    /**
     * Material ShapeableImageView: an ImageView whose outline follows a shape appearance declared
     * in the layout.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView backgroundImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    @NonNull
    public final android.widget.TextView dayLabel1;

    @NonNull
    public final android.widget.TextView dayLabel2;

    @NonNull
    public final android.widget.TextView dayLabel3;

    @NonNull
    public final android.widget.TextView dayLabel4;

    @NonNull
    public final android.widget.TextView dayLabel5;

    @NonNull
    public final android.widget.TextView dayLabel6;

    @NonNull
    public final android.widget.TextView dayLabel7;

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
     * Guidelines are invisible ConstraintLayout helpers that give other views a line to constrain
     * to; they draw nothing themselves.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline firstGuideline;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline secondGuideline;

    /**
     * One ConstraintLayout for each numbered slot from 1 to 7, alongside the seven label fields
     * and the seven text fields.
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
     * TextClock keeps its own text current from the system time through its format, so no code
     * here sets the time.
     */
    @NonNull
    public final android.widget.TextClock clockView;

    /**
     * Also a TextClock, so its text also follows the clock on its own.
     */
    @NonNull
    public final android.widget.TextClock calendarView;

    /**
     * Plain TextView: unlike the clocks, its text comes from the layout or from code that sets it.
     */
    @NonNull
    public final android.widget.TextView weekText;

    /**
     * Protected, so it is reached from the generated subclass that found these views in the
     * inflated tree. Arguments are positional and most share a type with their neighbours, so a
     * reordered argument still compiles but stores the wrong view in a field.
     */
    protected AbstractClockFullBinding(Object bindingComponent, View root, int localFieldCount,
            com.google.android.material.imageview.ShapeableImageView backgroundImage,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            android.widget.TextView dayLabel1,
            android.widget.TextView dayLabel2,
            android.widget.TextView dayLabel3,
            android.widget.TextView dayLabel4,
            android.widget.TextView dayLabel5,
            android.widget.TextView dayLabel6,
            android.widget.TextView dayLabel7,
            android.widget.TextView dayText1,
            android.widget.TextView dayText2,
            android.widget.TextView dayText3,
            android.widget.TextView dayText4,
            android.widget.TextView dayText5,
            android.widget.TextView dayText6,
            android.widget.TextView dayText7,
            androidx.constraintlayout.widget.Guideline firstGuideline,
            androidx.constraintlayout.widget.Guideline secondGuideline,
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
        // Java requires super first; localFieldCount sets how many observable local fields the
        // base binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.dayLabel1 = dayLabel1;
        this.dayLabel2 = dayLabel2;
        this.dayLabel3 = dayLabel3;
        this.dayLabel4 = dayLabel4;
        this.dayLabel5 = dayLabel5;
        this.dayLabel6 = dayLabel6;
        this.dayLabel7 = dayLabel7;
        this.dayText1 = dayText1;
        this.dayText2 = dayText2;
        this.dayText3 = dayText3;
        this.dayText4 = dayText4;
        this.dayText5 = dayText5;
        this.dayText6 = dayText6;
        this.dayText7 = dayText7;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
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
    public static AbstractClockFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which stays null unless setDefaultComponent
        // was called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractClockFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates this layout id and returns the binding the data-binding mapper
        // makes for it; the cast throws ClassCastException if that binding does not extend this
        // class. With attachToRoot true the new view is added to root; with a null root nothing is
        // attached and the view gets no layout params from a parent.
        return (AbstractClockFullBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.calendar_time_widget_layout_7, root, attachToRoot, bindingComponent);
    }
}
