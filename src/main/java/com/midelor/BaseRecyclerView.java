/*
 * Owns a BaseRecyclerViewFastScrollBar and wires it into the list three ways: every touch passes
 * through this view's item-touch listener to the bar, which answers whether the thumb is being
 * dragged; every scroll calls the subclass's onUpdateScrollbar, where it can place the thumb
 * through synchronizeScrollBarThumbOffsetToViewScroll; and dispatchDraw paints the thumb over the
 * children. Subclasses supply the list's geometry through the two abstract methods and
 * backgroundPadding, and turning the scrollbar off stops both the drawing and the touch handling.
 */
package com.midelor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.BaseRecyclerViewFastScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with the launcher's fast scroller: a thumb on the right edge that follows the
 * scroll position and can be dragged to jump through the list.
 */
public abstract class BaseRecyclerView extends RecyclerView
        implements RecyclerView.OnItemTouchListener {

    public BaseRecyclerViewFastScrollBar fastScrollBar;
    /**
     * Insets of the thumb's track: it runs from top down to the height minus bottom, and keeps
     * right clear at the right edge.
     */
    protected final Rect backgroundPadding = new Rect();
    private final List<BaseRecyclerViewFastScrollBar.IGetDraggingThumbState> thumbListeners = new ArrayList<>();
    private boolean useScrollbar = true;
    /**
     * Where the current gesture went down and the y of the event before, handed to the bar with
     * each event.
     */
    private int downX;
    private int downY;
    private int lastY;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fastScrollBar = new BaseRecyclerViewFastScrollBar(this, getResources());
        addOnItemTouchListener(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onUpdateScrollbar(dy);
            }
        });
    }

    public void setUseScrollbar(boolean useScrollbar) {
        this.useScrollbar = useScrollbar;
        invalidate();
    }

    public boolean isUsingScrollbar() {
        return useScrollbar;
    }

    public int getMaxScrollbarWidth() {
        return fastScrollBar.getThumbMaxWidth();
    }

    public Rect getBackgroundPadding() {
        return backgroundPadding;
    }

    /** The listener is told when a drag of the thumb starts or ends. */
    public void addScrollListener(BaseRecyclerViewFastScrollBar.IGetDraggingThumbState listener) {
        if (listener != null && !thumbListeners.contains(listener)) {
            thumbListeners.add(listener);
        }
    }

    /** Makes the listener the only one told of thumb drags. */
    public void setScrollListener(BaseRecyclerViewFastScrollBar.IGetDraggingThumbState listener) {
        thumbListeners.clear();
        addScrollListener(listener);
    }

    public void onDraggingThumbStateChanged(boolean dragging) {
        // Loops over a copy so a listener may add or remove listeners from its callback without
        // breaking the loop.
        for (BaseRecyclerViewFastScrollBar.IGetDraggingThumbState listener : new ArrayList<>(thumbListeners)) {
            listener.onDraggingThumbStateChanged(this, dragging);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent ev) {
        return handleTouchEvent(ev);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent ev) {
        handleTouchEvent(ev);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        if (!useScrollbar) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            // lastY starts at the down point, so the first move's change is measured from there.
            downY = lastY = y;
        }
        boolean dragging = fastScrollBar.handleTouchEvent(ev, downX, downY, lastY);
        // Updated after the call so the bar always gets the previous event's y, not the current
        // one.
        lastY = y;
        // True while the thumb is dragged; returned from onInterceptTouchEvent it takes the
        // gesture away from the list's children.
        return dragging;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (useScrollbar) {
            fastScrollBar.draw(canvas);
        }
    }

    /** Places the thumb for the current scroll position. */
    protected void synchronizeScrollBarThumbOffsetToViewScroll(int scrollY, int availableScrollHeight) {
        // A list with nothing to scroll would divide by zero below, so the bar gets -1, -1 instead
        // of a position.
        if (availableScrollHeight <= 0) {
            fastScrollBar.setThumbOffset(-1, -1);
            return;
        }
        int top = backgroundPadding.top;
        int trackHeight = getHeight() - top - backgroundPadding.bottom - fastScrollBar.getThumbHeight();
        // E.g. height 1000, padding 20 top and 30 bottom, thumb 50: track 900; scrollY 500 of 2000
        // gives 0.25 * 900 = 225, so thumbY is 245. The min keeps a scroll past the end at the
        // track's bottom.
        int thumbY = top + (int) (Math.min(1f, scrollY / (float) availableScrollHeight) * trackHeight);
        int thumbX = getWidth() - backgroundPadding.right - fastScrollBar.getThumbMaxWidth();
        fastScrollBar.setThumbOffset(thumbX, thumbY);
    }

    /** Scrolls so that the given fraction (0 top, 1 bottom) of the list is in view. */
    public abstract void scrollToPositionAtProgress(float touchFraction);

    /** Moves the thumb after the list scrolled by dy. */
    public abstract void onUpdateScrollbar(int dy);
}
