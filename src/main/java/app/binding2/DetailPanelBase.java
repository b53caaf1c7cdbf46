/*
 * Gives typed access to the views of calendar_time_widget_layout_5 after inflation. The static
 * inflate methods inflate that layout and cast the binding that the data-binding mapper builds for
 * it. Its generated subclass passes each view through the protected constructor into a final,
 * non-null field.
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
 * Views of the fifth style (calendar_time_widget_layout_5): the hour over the week's days with their
 * labels.
 */
public abstract class DetailPanelBase extends ViewDataBinding {
    /**
     * Material ShapeableImageView; its outline follows a shape appearance set in the layout.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;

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
     * The one TextClock here; it updates its own text from the system time.
     */
    @NonNull
    public final android.widget.TextClock clockView;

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

    /**
     * Protected, so it is reached from the generated subclass or this package. The seven day texts
     * come before the clock and the seven labels after it. All fourteen are TextViews matched by
     * position, so a swap compiles but binds the wrong view.
     */
    protected DetailPanelBase(Object bindingComponent, View root, int localFieldCount,
            com.google.android.material.imageview.ShapeableImageView avatarImage,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            android.widget.TextView dayText1,
            android.widget.TextView dayText2,
            android.widget.TextView dayText3,
            android.widget.TextView dayText4,
            android.widget.TextView dayText5,
            android.widget.TextView dayText6,
            android.widget.TextView dayText7,
            android.widget.TextClock clockView,
            android.widget.TextView dayLabel1,
            android.widget.TextView dayLabel2,
            android.widget.TextView dayLabel3,
            android.widget.TextView dayLabel4,
            android.widget.TextView dayLabel5,
            android.widget.TextView dayLabel6,
            android.widget.TextView dayLabel7) {
        // Java requires super first; localFieldCount sets how many observable local fields the
        // base binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.dayText1 = dayText1;
        this.dayText2 = dayText2;
        this.dayText3 = dayText3;
        this.dayText4 = dayText4;
        this.dayText5 = dayText5;
        this.dayText6 = dayText6;
        this.dayText7 = dayText7;
        this.clockView = clockView;
        this.dayLabel1 = dayLabel1;
        this.dayLabel2 = dayLabel2;
        this.dayLabel3 = dayLabel3;
        this.dayLabel4 = dayLabel4;
        this.dayLabel5 = dayLabel5;
        this.dayLabel6 = dayLabel6;
        this.dayLabel7 = dayLabel7;
    }

    @NonNull
    public static DetailPanelBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless setDefaultComponent was
        // called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailPanelBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates layout 5 and returns the mapper's binding for that id; a
        // ClassCastException follows if it does not extend this class. With a null root nothing is
        // attached, whatever attachToRoot says.
        return (DetailPanelBase) ViewDataBinding.inflateInternal(inflater, LayoutIds.calendar_time_widget_layout_5, root, attachToRoot, bindingComponent);
    }
}
