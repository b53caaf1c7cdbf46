/*
 * Forwards this layout's pressed and hovered state to another view, named by the targetViewId
 * attribute and found through the parent. The target is cached once found, and the layout's own
 * hover events are left unconsumed.
 */
package com.velmero.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout that proxies its pressed and hovered state to another view.
 */
public class DrawableStateProxyView extends LinearLayout {
    private int targetId;
    private View targetView;

    public DrawableStateProxyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableStateProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableStateProxyView,
                defStyleAttr, 0);
        // The value is -1 when the attribute is absent. The lookup then finds nothing and no state
        // is forwarded.
        targetId = a.getResourceId(R.styleable.DrawableStateProxyView_targetViewId, -1);
        a.recycle();

        setFocusable(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (targetView == null) {
            // The target is looked up here rather than in the constructor. A failed lookup is
            // retried on every later state change until it succeeds.
            targetView = ((View) getParent()).findViewById(targetId);
        }

        if (targetView != null) {
            targetView.setPressed(isPressed());
            targetView.setHovered(isHovered());
        }
    }

    // Ignore hover events
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Returning false leaves every hover event unconsumed.
        return false;
    }
}
