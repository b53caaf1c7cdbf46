/*
 * Binds the grid clock layout: a background image, two text clocks, a summary line and seven day
 * rows, each row a container with a detail text and a label text. mapBindings finds the views
 * once, and they are passed in a fixed order to AbstractClockGridBinding; unlike ClockFullBinding,
 * there are no guidelines. dirtyFlags is the only state: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it, each under the instance lock.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.ClockLayoutIds;

@SuppressWarnings("unchecked")
public class ClockGridBinding extends AbstractClockGridBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Day n uses slots 3n+2 (container), 3n+3 (detail) and 3n+4 (label), so day 1 gets 5, 6 and 7,
     * and day 7 gets 23, 24 and 25.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ClockLayoutIds.backgroundImage, 1);
        viewIds.put(ClockLayoutIds.primaryTextClock, 2);
        viewIds.put(ClockLayoutIds.secondaryTextClock, 3);
        viewIds.put(ClockLayoutIds.summaryText, 4);
        viewIds.put(ClockLayoutIds.dayContainer1, 5);
        viewIds.put(ClockLayoutIds.dayDetail1, 6);
        viewIds.put(ClockLayoutIds.dayLabel1, 7);
        viewIds.put(ClockLayoutIds.dayContainer2, 8);
        viewIds.put(ClockLayoutIds.dayDetail2, 9);
        viewIds.put(ClockLayoutIds.dayLabel2, 10);
        viewIds.put(ClockLayoutIds.dayContainer3, 11);
        viewIds.put(ClockLayoutIds.dayDetail3, 12);
        viewIds.put(ClockLayoutIds.dayLabel3, 13);
        viewIds.put(ClockLayoutIds.dayContainer4, 14);
        viewIds.put(ClockLayoutIds.dayDetail4, 15);
        viewIds.put(ClockLayoutIds.dayLabel4, 16);
        viewIds.put(ClockLayoutIds.dayContainer5, 17);
        viewIds.put(ClockLayoutIds.dayDetail5, 18);
        viewIds.put(ClockLayoutIds.dayLabel5, 19);
        viewIds.put(ClockLayoutIds.dayContainer6, 20);
        viewIds.put(ClockLayoutIds.dayDetail6, 21);
        viewIds.put(ClockLayoutIds.dayLabel6, 22);
        viewIds.put(ClockLayoutIds.dayContainer7, 23);
        viewIds.put(ClockLayoutIds.dayDetail7, 24);
        viewIds.put(ClockLayoutIds.dayLabel7, 25);
    }

    private long dirtyFlags = -1L;

    public ClockGridBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 26 slots: the root at 0 plus the 25 mapped ids numbered 1 to 25.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 26, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag. No variable or field feeds any view, so there is nothing else to
        // apply.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings write under, so a flag
        // set on another thread is seen here.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
    private ClockGridBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows AbstractClockGridBinding's constructor: image, slot 0, labels 7 to 25 in
        // steps of 3, details 6 to 24, containers 5 to 23, then primaryTextClock (2),
        // secondaryTextClock (3) and summaryText (4). These indices must stay in step with
        // viewIds.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
                , (TextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[22]
                , (TextView) bindings[25]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[18]
                , (TextView) bindings[21]
                , (TextView) bindings[24]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[8]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[14]
                , (ConstraintLayout) bindings[17]
                , (ConstraintLayout) bindings[20]
                , (ConstraintLayout) bindings[23]
                , (TextClock) bindings[2]
                , (TextClock) bindings[3]
                , (TextView) bindings[4]
        );
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Comes last so that the dirty flag is set and a rebind is scheduled only after every view
        // field is assigned.
        invalidateAll();
    }

}
