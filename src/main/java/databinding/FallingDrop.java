/*
 * Holds the views of a calendar widget layout: a grid, a background image and three header texts,
 * stored by the constructor. The three-argument and one-argument inflate both end in the
 * four-argument inflate, which inflates the layout through ViewDataBinding.inflateInternal with
 * the default binding component unless one is given. bind wraps a view of the same layout that is
 * already inflated. The class is abstract, so the object returned is a subclass that the
 * data-binding framework maps to this layout, and the cast depends on that mapping.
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

/** Binding of the calendar widget layout nice_calendar_widget_layout_1. */
public abstract class FallingDrop extends ViewDataBinding {
    @NonNull
    public final android.widget.GridView calendarGrid;

    @NonNull
    public final android.widget.ImageView backgroundImage;

    @NonNull
    public final android.widget.TextView headerText1;

    @NonNull
    public final android.widget.TextView headerText2;

    @NonNull
    public final android.widget.TextView headerText3;

    protected FallingDrop(Object _bindingComponent, View _root, int _localFieldCount, android.widget.GridView calendarGrid, android.widget.ImageView backgroundImage, android.widget.TextView headerText1, android.widget.TextView headerText2, android.widget.TextView headerText3) {
        // The superclass keeps the component and the root, and tracks the given number of
        // observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarGrid = calendarGrid;
        this.backgroundImage = backgroundImage;
        this.headerText1 = headerText1;
        this.headerText2 = headerText2;
        this.headerText3 = headerText3;
    }

    @NonNull
    public static FallingDrop inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the component set app-wide through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FallingDrop inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // If the framework maps this layout id to another binding type, the cast throws
        // ClassCastException.
        return (FallingDrop) ViewDataBinding.inflateInternal(inflater, R.layout.nice_calendar_widget_layout_1, root, attachToRoot, component);
    }

    @NonNull
    public static FallingDrop inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the root's XML layout params are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of this same layout, because the framework looks up the binding by
     * layout id.
     */
    public static FallingDrop bind(@NonNull View view) {
        return (FallingDrop) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nice_calendar_widget_layout_1);
    }
}
