/*
 * Binds the image variant of the clock layout: a background image, two text clocks, a summary line
 * and seven day rows in which the detail is an ImageView rather than text. mapBindings collects
 * the views once, and the private constructor casts them and hands them to
 * AbstractClockImageBinding. dirtyFlags tracks whether a rebind is pending, and rebinding only
 * clears that flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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
public class ClockImageBinding extends AbstractClockImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Within each day the label comes before the detail: day n is container 3n+2, label 3n+3 and
     * detail 3n+4, so day 2 gets 8, 9 and 10.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(ClockLayoutIds.backgroundImage, 1);
        viewIds.put(ClockLayoutIds.primaryTextClock, 2);
        viewIds.put(ClockLayoutIds.secondaryTextClock, 3);
        viewIds.put(ClockLayoutIds.summaryText, 4);
        viewIds.put(ClockLayoutIds.dayContainer1, 5);
        viewIds.put(ClockLayoutIds.dayLabel1, 6);
        viewIds.put(ClockLayoutIds.dayDetail1, 7);
        viewIds.put(ClockLayoutIds.dayContainer2, 8);
        viewIds.put(ClockLayoutIds.dayLabel2, 9);
        viewIds.put(ClockLayoutIds.dayDetail2, 10);
        viewIds.put(ClockLayoutIds.dayContainer3, 11);
        viewIds.put(ClockLayoutIds.dayLabel3, 12);
        viewIds.put(ClockLayoutIds.dayDetail3, 13);
        viewIds.put(ClockLayoutIds.dayContainer4, 14);
        viewIds.put(ClockLayoutIds.dayLabel4, 15);
        viewIds.put(ClockLayoutIds.dayDetail4, 16);
        viewIds.put(ClockLayoutIds.dayContainer5, 17);
        viewIds.put(ClockLayoutIds.dayLabel5, 18);
        viewIds.put(ClockLayoutIds.dayDetail5, 19);
        viewIds.put(ClockLayoutIds.dayContainer6, 20);
        viewIds.put(ClockLayoutIds.dayLabel6, 21);
        viewIds.put(ClockLayoutIds.dayDetail6, 22);
        viewIds.put(ClockLayoutIds.dayContainer7, 23);
        viewIds.put(ClockLayoutIds.dayLabel7, 24);
        viewIds.put(ClockLayoutIds.dayDetail7, 25);
    }

    /**
     * -1 marks everything dirty from the start; executeBindings resets it to 0 and invalidateAll
     * sets it to 1.
     */
    private long dirtyFlags = -1L;

    public ClockImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 26 array slots: 0 for the root and 1 to 25 from viewIds. An id mapped to a higher index
        // would not fit.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 26, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, so both the initial -1 and the 1 from
            // invalidateAll return true.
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
    private ClockImageBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // TextView slots 6 to 24 are the labels and ImageView slots 7 to 25 are the details; a
        // cast throws ClassCastException if the layout puts another view type under one of those
        // ids. Order: image, slot 0, labels, details, containers 5 to 23, primaryTextClock,
        // secondaryTextClock, summaryText.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[18]
                , (TextView) bindings[21]
                , (TextView) bindings[24]
                , (ImageView) bindings[7]
                , (ImageView) bindings[10]
                , (ImageView) bindings[13]
                , (ImageView) bindings[16]
                , (ImageView) bindings[19]
                , (ImageView) bindings[22]
                , (ImageView) bindings[25]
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
        // The base constructor has set contentLayout by now. Its tag is cleared before setRootTag
        // stores this binding on root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
