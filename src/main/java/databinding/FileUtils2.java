/*
 * Holds the single grid view of the third calendar widget layout. Every inflate overload ends in
 * the four-argument one, which uses ViewDataBinding.inflateInternal with the default binding
 * component unless one is given, and bind wraps a view that is already inflated. The cast in each
 * factory relies on the framework mapping this layout to a subclass of this abstract type.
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

/** Binding of the calendar widget layout nice_calendar_widget_layout_3. */
public abstract class FileUtils2 extends ViewDataBinding {
    @NonNull
    public final android.widget.GridView calendarGrid;

    protected FileUtils2(Object _bindingComponent, View _root, int _localFieldCount, android.widget.GridView calendarGrid) {
        // The superclass keeps the component and the root, and tracks the given number of
        // observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarGrid = calendarGrid;
    }

    @NonNull
    public static FileUtils2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FileUtils2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast throws ClassCastException if the layout id maps to another binding type.
        return (FileUtils2) ViewDataBinding.inflateInternal(inflater, R.layout.nice_calendar_widget_layout_3, root, attachToRoot, component);
    }

    @NonNull
    public static FileUtils2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is left unattached and its XML layout params are not resolved.
        return inflate(inflater, null, false);
    }

    public static FileUtils2 bind(@NonNull View view) {
        return (FileUtils2) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nice_calendar_widget_layout_3);
    }
}
