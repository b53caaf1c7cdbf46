package com.midelor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velmero.launcher.PagedView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extension of PagedView that has the ability to handle touch down events.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements
        View.OnLongClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener {
    private boolean longPressHandled;

    protected Context launcherContext;
    private View touchedView;

    /** The grid of every page. */
    protected int numColumns;
    protected int numRows;
    /** Page start and end (keys 2*page, 2*page+1) mapped to the scrubber's sections. */
    protected HashMap<Integer, Integer> pageSectionIndex;
    protected BaseRecyclerViewScrubber sectionContainer;
    protected BaseRecyclerViewScrubber scrubber;
    protected boolean useScrollEffects = true;
    protected boolean searchHighlightEnabled;
    protected final int[] tempVisiblePagesRange = new int[2];
    /** The scroll position including a pull past the first or last page. */
    protected int overScrollX;
    protected boolean forceDrawAllChildrenNextFrame;
    protected final ArrayList<Boolean> highlightedPages = new ArrayList<Boolean>();
    protected boolean centerPagesVertically = true;
    private TransitionEffect transitionEffect;
    private float velocitySlope;
    private boolean desktopLooper;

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
        launcherContext = context;
        setOnHierarchyChangeListener(this);
        init();
    }

    /** Reads the paging settings; subclasses add theirs. */
    protected void init() {
    }

    public void setTransitionEffect(TransitionEffect effect) {
        transitionEffect = effect;
    }

    /** How strongly a fling's speed carries the pages on (kept for the fling; 1 is neutral). */
    public void setVelocitySlope(float slope) {
        velocitySlope = slope;
    }

    /** With looping on, the pages run on past the last one to the first. */
    public void setDesktopLooper(boolean loop) {
        desktopLooper = loop;
    }

    protected boolean isRtlLayout() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * How far the page is from being centred on screen at the given scroll position, in pages:
     * 0 on screen, negative to its right, positive to its left, kept within -1..1.
     */
    protected float getScrollProgress(int scrollX, View page, int pageIndex) {
        int pageWidth = getPageWidth() + getPageSpacing();
        if (pageWidth <= 0) {
            return 0;
        }
        float progress = (scrollX - getScrollForPage(pageIndex)) / (float) pageWidth;
        return Math.max(-1f, Math.min(1f, progress));
    }

    /** The first and last page with part of them on screen. */
    protected void getVisiblePages(int[] range) {
        int pageWidth = getPageWidth() + getPageSpacing();
        int count = getPageCount();
        if (count == 0 || pageWidth <= 0) {
            range[0] = range[1] = -1;
            return;
        }
        int scroll = Math.max(0, Math.min(getScrollX(), getScrollForPage(count - 1)));
        range[0] = scroll / pageWidth;
        range[1] = Math.min(count - 1, (scroll + getPageWidth() - 1) / pageWidth);
    }

    protected boolean isPageVisible(View page) {
        return page.getVisibility() == VISIBLE;
    }

    public void setViewAlpha(float alpha, View page) {
        page.setAlpha(alpha);
    }

    /** Shows which items of the page match the current selection; nothing by default. */
    public void updatePageHighlight(int pageIndex) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollChanged(l);
    }

    /** Moves the pages with the transition effect, and pulls at the ends. */
    protected void onScrollChanged(int scrollX) {
        overScrollX = scrollX;
        if (scrollX < 0) {
            overScroll(scrollX);
        } else if (scrollX > maxScrollX) {
            overScroll(scrollX - maxScrollX);
        }
        if (useScrollEffects && transitionEffect != null) {
            for (int i = 0; i < getPageCount(); i++) {
                View page = getPageAt(i);
                if (page != null) {
                    transitionEffect.screenScrolled(page, i, getScrollProgress(scrollX, page, i));
                }
            }
        }
    }

    protected void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    /** A pull past the end: the pages show it as overScrollX (the pull grows slower than the finger). */
    protected void acceleratedOverScroll(float amount) {
        int screenSize = getMeasuredWidth();
        if (screenSize == 0 || amount == 0) {
            return;
        }
        float fraction = Math.min(1f, Math.abs(amount / screenSize));
        int pull = Math.round(Math.signum(amount) * fraction * fraction * screenSize);
        overScrollX = amount < 0 ? pull : maxScrollX + pull;
        invalidate();
    }

    /** An icon dragged to the edge in edit mode moves the pages along. */
    public void startEditScroll() {
        pageBeginMoving();
    }

    /** The edit-mode drag left the edge: the pages settle on the nearest one. */
    public void stopEditScroll() {
        snapToPage(getNextPage());
    }

    /** Settles after a drag of dist px (deltaX from where it began): on the next page past half the distance. */
    protected void animateToPage(int motionX, int deltaX, int dist) {
        int page = getCurrentPage();
        if (Math.abs(deltaX) > dist / 2) {
            page += deltaX < 0 ? 1 : -1;
        }
        snapToPage(Math.max(0, Math.min(page, getPageCount() - 1)));
    }

    protected int getAssociatedLowerPageBound(int page) {
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        return Math.min(getPageCount() - 1, page + 1);
    }

    /** Fills the pages around the given one. */
    public void loadAssociatedPages(int page) {
        for (int i = getAssociatedLowerPageBound(page); i <= getAssociatedUpperPageBound(page); i++) {
            if (i < dirtyPageContent.size() && dirtyPageContent.get(i)) {
                syncPageItems(i, false);
                dirtyPageContent.set(i, false);
            }
        }
    }

    protected String getCurrentPageDescription() {
        return (getNextPage() + 1) + " / " + getPageCount();
    }

    /** The pages came to rest. */
    protected void onScrollSettled() {
    }

    @Override
    protected void onPageEndMoving() {
        super.onPageEndMoving();
        loadAssociatedPages(getCurrentPage());
        setContentDescription(getCurrentPageDescription());
        onScrollSettled();
    }

    protected void determineDraggingStart(MotionEvent ev) {
        checkDragSlop(ev);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        highlightedPages.add(Boolean.FALSE);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (!highlightedPages.isEmpty()) {
            highlightedPages.remove(highlightedPages.size() - 1);
        }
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
        int scrollX = getScrollX();
        boolean handled = super.onTouchEvent(ev);
        // With looping on, a pull past the last page goes round to the first, and back.
        if (desktopLooper && ev.getActionMasked() == MotionEvent.ACTION_UP && getPageCount() > 1) {
            int threshold = getPageWidth() / 6;
            if (scrollX > maxScrollX + threshold) {
                snapToPage(0);
            } else if (scrollX < -threshold) {
                snapToPage(getPageCount() - 1);
            }
        }
        return handled;
    }

    public void setDragSlopeThreshold(float dragSlopeThreshold) {
        this.dragSlopeThreshold = dragSlopeThreshold;
    }
}
