/*
 * A data-binding class for the nice_calendar_widget_layout_6 layout, holding three event rows, a
 * permission button and a calendar grid as final fields. Each row has a layout, a title, a time
 * and a colour view. The static inflate overloads all end in inflateInternal with that layout id.
 * The shorter ones supply the default component, no parent and no attaching, and bind wraps views
 * that already exist.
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

/** Binding of the calendar widget layout nice_calendar_widget_layout_6. */
public abstract class DragController extends ViewDataBinding {
    /**
     * First of three event rows; each row's layout, title, time and colour views share the same
     * number.
     */
    @NonNull
    public final android.widget.LinearLayout eventLayout1;

    @NonNull
    public final android.widget.LinearLayout eventLayout2;

    @NonNull
    public final android.widget.LinearLayout eventLayout3;

    @NonNull
    public final android.widget.TextView eventTitle1;

    @NonNull
    public final android.widget.TextView eventTitle2;

    @NonNull
    public final android.widget.TextView eventTitle3;

    @NonNull
    public final android.widget.TextView eventTime1;

    @NonNull
    public final android.widget.TextView eventTime2;

    @NonNull
    public final android.widget.TextView eventTime3;

    /**
     * A plain View per event row, kept beside that row's title and time.
     */
    @NonNull
    public final android.view.View eventColor1;

    @NonNull
    public final android.view.View eventColor2;

    @NonNull
    public final android.view.View eventColor3;

    @NonNull
    public final android.widget.Button permissionButton;

    @NonNull
    public final android.widget.GridView calendarGrid;

    /**
     * Only stores the given views; the root, the component and the observed-field count are
     * handled by the superclass.
     */
    protected DragController(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout eventLayout1, android.widget.LinearLayout eventLayout2, android.widget.LinearLayout eventLayout3, android.widget.TextView eventTitle1, android.widget.TextView eventTitle2, android.widget.TextView eventTitle3, android.widget.TextView eventTime1, android.widget.TextView eventTime2, android.widget.TextView eventTime3, android.view.View eventColor1, android.view.View eventColor2, android.view.View eventColor3, android.widget.Button permissionButton, android.widget.GridView calendarGrid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventLayout1 = eventLayout1;
        this.eventLayout2 = eventLayout2;
        this.eventLayout3 = eventLayout3;
        this.eventTitle1 = eventTitle1;
        this.eventTitle2 = eventTitle2;
        this.eventTitle3 = eventTitle3;
        this.eventTime1 = eventTime1;
        this.eventTime2 = eventTime2;
        this.eventTime3 = eventTime3;
        this.eventColor1 = eventColor1;
        this.eventColor2 = eventColor2;
        this.eventColor3 = eventColor3;
        this.permissionButton = permissionButton;
        this.calendarGrid = calendarGrid;
    }

    @NonNull
    public static DragController inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DragController inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast holds when the binding the library creates for this layout is a DragController.
        return (DragController) ViewDataBinding.inflateInternal(inflater, R.layout.nice_calendar_widget_layout_6, root, attachToRoot, component);
    }

    @NonNull
    public static DragController inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller must add the returned root view.
        return inflate(inflater, null, false);
    }

    public static DragController bind(@NonNull View view) {
        // Binds views already inflated from this layout with the default component, rather than
        // inflating new ones.
        return (DragController) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nice_calendar_widget_layout_6);
    }
}
