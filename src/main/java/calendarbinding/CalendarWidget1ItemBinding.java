/*
 * Binds one day cell: the constructor finds the background image and the day text by id and
 * exposes them as public fields for callers to fill. There are no variables or observed fields, so
 * invalidateAll, hasPendingBindings and executeBindings only set, read and clear a dirty flag.
 */
package calendarbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/** Binding of nice_calendar_widget_1_item, one day cell of the calendar widgets. */
public class CalendarWidget1ItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.calendar_day_background, 1);
        sViewsWithIds.put(R.id.calendar_day_text, 2);
    }

    @NonNull
    public final android.widget.ImageView dayBackground;
    @NonNull
    public final android.widget.TextView dayText;
    private long mDirtyFlags = -1L;

    public CalendarWidget1ItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the background at 1 and the text at 2, matching the indexes
        // put in sViewsWithIds. Changing an id's index means changing the matching cast in the
        // private constructor too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CalendarWidget1ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        dayBackground = (android.widget.ImageView) bindings[1];
        dayText = (android.widget.TextView) bindings[2];
        // The root's own tag is cleared before setRootTag attaches this binding to it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
