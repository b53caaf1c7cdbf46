/*
 * A data-binding class for the nice_calendar_widget_layout_4 layout that holds three header texts,
 * seven weekday texts and a calendar grid as final fields. Its static inflate overloads all reach
 * inflateInternal with that layout id, and bind attaches to views that already exist. The shorter
 * overloads supply the default component, and the shortest also uses no parent and no attaching.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/** Binding of the calendar widget layout nice_calendar_widget_layout_4. */
public abstract class AssetUtil extends ViewDataBinding {
    /**
     * Three header text views, numbered 1 to 3.
     */
    @NonNull
    public final android.widget.TextView headerText1;

    @NonNull
    public final android.widget.TextView headerText2;

    @NonNull
    public final android.widget.TextView headerText3;

    /**
     * Seven weekday text views, numbered 1 to 7.
     */
    @NonNull
    public final android.widget.TextView weekdayText1;

    @NonNull
    public final android.widget.TextView weekdayText2;

    @NonNull
    public final android.widget.TextView weekdayText3;

    @NonNull
    public final android.widget.TextView weekdayText4;

    @NonNull
    public final android.widget.TextView weekdayText5;

    @NonNull
    public final android.widget.TextView weekdayText6;

    @NonNull
    public final android.widget.TextView weekdayText7;

    @NonNull
    public final android.widget.GridView calendarGrid;

    /**
     * Only stores the given views; the root, component and observed-field count go to the
     * superclass.
     */
    protected AssetUtil(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView headerText1, android.widget.TextView headerText2, android.widget.TextView headerText3, android.widget.TextView weekdayText1, android.widget.TextView weekdayText2, android.widget.TextView weekdayText3, android.widget.TextView weekdayText4, android.widget.TextView weekdayText5, android.widget.TextView weekdayText6, android.widget.TextView weekdayText7, android.widget.GridView calendarGrid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText1 = headerText1;
        this.headerText2 = headerText2;
        this.headerText3 = headerText3;
        this.weekdayText1 = weekdayText1;
        this.weekdayText2 = weekdayText2;
        this.weekdayText3 = weekdayText3;
        this.weekdayText4 = weekdayText4;
        this.weekdayText5 = weekdayText5;
        this.weekdayText6 = weekdayText6;
        this.weekdayText7 = weekdayText7;
        this.calendarGrid = calendarGrid;
    }

    @NonNull
    public static AssetUtil inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, which is null unless one was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AssetUtil inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast holds when the binding the library creates for this layout is an AssetUtil.
        return (AssetUtil) ViewDataBinding.inflateInternal(inflater, R.layout.nice_calendar_widget_layout_4, root, attachToRoot, component);
    }

    @NonNull
    public static AssetUtil inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached: the caller places the returned root view itself.
        return inflate(inflater, null, false);
    }

    public static AssetUtil bind(@NonNull View view) {
        // Wraps views already inflated from this layout rather than inflating new ones.
        return (AssetUtil) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nice_calendar_widget_layout_4);
    }
}
