/*
 * RelativeLayout that takes system window insets and passes them on to its children. Children that
 * are InsetsReceivers get the insets forwarded. Other children have their margins shifted by the
 * change, unless their params set ignoreInsets. The stored insets serve as the old value for each
 * change, and the layout-params overrides give children this class's LayoutParams, so the cast in
 * applyInsets holds.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.midelor.util.Utilities;

import app.palette.StyleableIds;

import com.velmero.launcher.InsetsReceiver;

public class InsettableRelativeLayout extends RelativeLayout implements InsetsReceiver {

    /**
     * Holds the last insets applied. It starts empty, so the first change equals the full insets.
     */
    protected Rect insets = new Rect();

    public InsettableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsettableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Rejecting other params types makes the framework convert them through generateLayoutParams,
     * where ignoreInsets starts false.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        setInsets(insets);
        return true;
    }

    public Rect getInsets() {
        return insets;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A newly added child has had no insets applied, so the old rect is empty. When
        // Utilities.enabledFlag2 is true, this happens only once the layout is attached to a
        // window.
        if (!Utilities.enabledFlag2 || isAttachedToWindow()) {
            applyInsets(child, insets, new Rect());
        }
    }

    /**
     * Margins move by the difference: going from top 0 to 24 adds 24 to topMargin, and a later
     * change to 30 adds only 6. setLayoutParams is called in every case, which requests a new
     * layout.
     */
    public void applyInsets(View child, Rect newInsets, Rect oldInsets) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (child instanceof InsetsReceiver) {
            ((InsetsReceiver) child).setInsets(newInsets);
        } else if (!lp.ignoreInsets) {
            // Offset the insets already applied if any
            lp.topMargin += newInsets.top - oldInsets.top;
            lp.leftMargin += newInsets.left - oldInsets.left;
            lp.rightMargin += newInsets.right - oldInsets.right;
            lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
        }
        child.setLayoutParams(lp);
    }

    @Override
    public void setInsets(Rect insets) {
        // Children are updated before this.insets is overwritten, because it holds the old value
        // each change needs. The values are copied rather than keeping the caller's Rect.
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            applyInsets(getChildAt(i), insets, this.insets);
        }
        this.insets.set(insets);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public boolean ignoreInsets = false;
        public boolean ignoreOverlay = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads ignoreInsets from XML, defaulting to false, and recycles the TypedArray
            // afterwards.
            final TypedArray a = c.obtainStyledAttributes(attrs, StyleableIds.insettableLayout);
            ignoreInsets = a.getBoolean(StyleableIds.insettableLayoutIgnoreInsets, false);
            a.recycle();
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }
}
