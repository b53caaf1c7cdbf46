package com.midelor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Extension of PagedView that has the ability to handle touch down events.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements
        View.OnLongClickListener, View.OnTouchListener {
    private boolean longPressHandled;

    private Context hostContext;
    private View touchedView;

    /**
     * True between initial touch down and clearing state.
     */
    private boolean touchActive;

    /**
     * Ratio vertical/horizontal displacement before switching to drag.
     */
    private float dragSlopeThreshold;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostContext = context;
    }

    /**
     * Runs from both intercept and onTouchEvent, so the same event can pass through here twice.
     * Down clears old drag state before marking the touch active.
     */
    private void handleTouch(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                resetDragState();
                touchActive = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState != 1 && !longPressHandled
                        && touchActive) {
                    checkDragSlop(ev);
                }
                break;
        }
    }

    /**
     * Marks the long press as handled.
     *
     * @return True if the long press had not been handled before.
     */
    protected boolean tryStartDrag(View v) {
        // Returns true only on the first call after resetDragState, so a long press and a slope
        // gesture can't both start a drag.
        boolean started = longPressHandled;
        longPressHandled = true;
        return !started;
    }

    protected void resetDragState() {
        longPressHandled = false;
        touchedView = null;
        touchActive = false;
    }

    protected void checkDragSlop(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        float x = ev.getX(index);
        float y = ev.getY(index);

        int xDiff = (int) Math.abs(x - downMotionX);
        int yDiff = (int) Math.abs(y - downMotionY);

        // Tests vertical movement beyond the touch slop.
        final boolean xMoved = yDiff > touchSlop;

        // With no horizontal movement this is Infinity, which passes any finite threshold.
        // Example: yDiff 30, xDiff 10 gives slope 3.
        float slope = ((float) yDiff) / xDiff;
        // Needs a view recorded by onTouch. It also cancels the current page's pending long press
        // so no second action fires.
        if (slope > dragSlopeThreshold && xMoved && touchedView != null) {
            tryStartDrag(touchedView);
            if (allowLongPress) {
                allowLongPress = false;
                View currentPageView = getPageAt(currentPage);
                if (currentPageView != null) {
                    currentPageView.cancelLongPress();
                }
            }
        }
    }

    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        // Once a long press has started a drag, page scrolling is never started for this gesture.
        if (!longPressHandled) {
            super.determineScrollingStart(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        resetDragState();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View v) {
        if (!v.isInTouchMode()) {
            return false;
        }

        // Starts a drag only when no page change is pending.
        if (nextPage == -1) {
            return tryStartDrag(v);
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        touchedView = v;
        touchActive = true;
        // Returns false so the touched view still handles the event itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    public void setDragSlopeThreshold(float dragSlopeThreshold) {
        this.dragSlopeThreshold = dragSlopeThreshold;
    }
}
