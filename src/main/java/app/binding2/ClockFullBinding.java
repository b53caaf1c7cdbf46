/*
 * Binds the full clock layout. It finds the background image, two text clocks, a summary line, two
 * guidelines and seven day rows once at construction, then passes them in a fixed order to
 * AbstractClockFullBinding. dirtyFlags is the only state: invalidateAll sets it and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings reads it, each under the instance
 * lock. No variables or observable fields are bound, so rebinding updates no view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.ClockLayoutIds;

@SuppressWarnings("unchecked")
public class ClockFullBinding extends AbstractClockFullBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slot numbers for mapBindings. Each day n takes three consecutive slots: container 3n+4,
     * detail 3n+5 and label 3n+6. Day 1 uses 7, 8 and 9, and day 7 uses 25, 26 and 27.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ClockLayoutIds.backgroundImage, 1);
        viewIds.put(ClockLayoutIds.secondaryTextClock, 2);
        viewIds.put(ClockLayoutIds.primaryTextClock, 3);
        viewIds.put(ClockLayoutIds.firstGuideline, 4);
        viewIds.put(ClockLayoutIds.secondGuideline, 5);
        viewIds.put(ClockLayoutIds.summaryText, 6);
        viewIds.put(ClockLayoutIds.dayContainer1, 7);
        viewIds.put(ClockLayoutIds.dayDetail1, 8);
        viewIds.put(ClockLayoutIds.dayLabel1, 9);
        viewIds.put(ClockLayoutIds.dayContainer2, 10);
        viewIds.put(ClockLayoutIds.dayDetail2, 11);
        viewIds.put(ClockLayoutIds.dayLabel2, 12);
        viewIds.put(ClockLayoutIds.dayContainer3, 13);
        viewIds.put(ClockLayoutIds.dayDetail3, 14);
        viewIds.put(ClockLayoutIds.dayLabel3, 15);
        viewIds.put(ClockLayoutIds.dayContainer4, 16);
        viewIds.put(ClockLayoutIds.dayDetail4, 17);
        viewIds.put(ClockLayoutIds.dayLabel4, 18);
        viewIds.put(ClockLayoutIds.dayContainer5, 19);
        viewIds.put(ClockLayoutIds.dayDetail5, 20);
        viewIds.put(ClockLayoutIds.dayLabel5, 21);
        viewIds.put(ClockLayoutIds.dayContainer6, 22);
        viewIds.put(ClockLayoutIds.dayDetail6, 23);
        viewIds.put(ClockLayoutIds.dayLabel6, 24);
        viewIds.put(ClockLayoutIds.dayContainer7, 25);
        viewIds.put(ClockLayoutIds.dayDetail7, 26);
        viewIds.put(ClockLayoutIds.dayLabel7, 27);
    }

    /**
     * Starts as -1 (all bits set), so a new binding counts as pending until executeBindings runs;
     * invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public ClockFullBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 28 slots: index 0 for the root plus the 27 ids in viewIds, the largest of which is 27.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 28, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        // The same lock guards every read and write of dirtyFlags, so a value written on one
        // thread is seen by the others.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
    private ClockFullBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match AbstractClockFullBinding's constructor: image, slot 0, the
        // seven labels, the seven details, both guidelines, the seven containers, then slot 3
        // (primaryTextClock) before slot 2 (secondaryTextClock), and finally the summary text.
        // Swapping two slots of the same type still compiles but wires the wrong view.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[18]
                , (TextView) bindings[21]
                , (TextView) bindings[24]
                , (TextView) bindings[27]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (TextView) bindings[14]
                , (TextView) bindings[17]
                , (TextView) bindings[20]
                , (TextView) bindings[23]
                , (TextView) bindings[26]
                , (Guideline) bindings[4]
                , (Guideline) bindings[5]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[10]
                , (ConstraintLayout) bindings[13]
                , (ConstraintLayout) bindings[16]
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[22]
                , (ConstraintLayout) bindings[25]
                , (TextClock) bindings[3]
                , (TextClock) bindings[2]
                , (TextView) bindings[6]
        );
        // contentLayout is assigned by the base constructor, so its tag can only be cleared after
        // super returns. setRootTag then records this binding on root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
