package com.velmero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A row of full-size pages the user swipes through horizontally. A swipe past a third of a page,
 * or a fling, moves one page; otherwise the view settles back on the current page. Subclasses
 * that build their pages from data implement syncPages and syncPageItems.
 */
public abstract class PagedView extends ViewGroup {

    protected static final int INVALID_PAGE = -1;
    protected static final int INVALID_POINTER = -1;

    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;

    /** Duration of a settle, and the most a fling may take, in ms. */
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    /** A drag this far into the next page (fraction of the page width) moves there on release. */
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.33f;
    /** A fling this fast (dp per second) moves one page whatever its distance. */
    private static final int FLING_THRESHOLD_VELOCITY = 500;
    private static final int MIN_FLING_VELOCITY = 250;

    protected int currentPage;
    protected int nextPage = INVALID_PAGE;
    protected int touchState = TOUCH_STATE_REST;
    protected int touchSlop;
    protected float downMotionX;
    protected float downMotionY;
    protected float lastMotionX;
    protected float totalMotionX;
    protected int activePointerId = INVALID_POINTER;
    protected boolean allowLongPress = true;
    protected int maxScrollX;
    protected boolean isPageMoving;
    protected int pageSpacing;
    protected boolean contentIsRefreshable = true;
    protected boolean dataReady;
    protected ArrayList<Boolean> dirtyPageContent = new ArrayList<Boolean>();

    protected Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int flingThresholdVelocity;
    private final int minFlingVelocity;
    private final int maximumVelocity;
    private OnPageSwitchListener pageSwitchListener;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator(1.5f));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = getResources().getDisplayMetrics().density;
        flingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * density);
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
        setHapticFeedbackEnabled(false);
    }

    /** Builds the page views (empty) for the data the subclass shows. */
    public abstract void syncPages();

    /** Fills one page built by syncPages with its items. */
    public abstract void syncPageItems(int page, boolean immediateAndOnly);

    /** Told the size available for the pages when it changes. */
    protected void updateContentSize(int[] containerSize) {
    }

    /** Rebuilds every page from the data. */
    public void invalidatePageData() {
        invalidatePageData(-1);
    }

    protected void invalidatePageData(int currentPageIndex) {
        if (!dataReady || !contentIsRefreshable) {
            return;
        }
        scroller.forceFinished(true);
        nextPage = INVALID_PAGE;
        syncPages();
        dirtyPageContent.clear();
        for (int i = 0; i < getPageCount(); i++) {
            dirtyPageContent.add(true);
        }
        if (currentPageIndex > -1) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPageIndex));
        }
        updatePages();
        requestLayout();
    }

    /** Fills the pages that are still empty. */
    public void updatePages() {
        for (int i = 0; i < getPageCount(); i++) {
            if (i >= dirtyPageContent.size() || dirtyPageContent.get(i)) {
                syncPageItems(i, false);
                if (i < dirtyPageContent.size()) {
                    dirtyPageContent.set(i, false);
                }
            }
        }
    }

    public void setDataReady() {
        dataReady = true;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    public int indexOfPage(View page) {
        return indexToPage(indexOfChild(page));
    }

    /** The child index of page i (the same index unless a subclass keeps its pages reversed). */
    protected int indexToPage(int i) {
        return i;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The page the view is settling on, or the current one when it is at rest. */
    public int getNextPage() {
        return nextPage != INVALID_PAGE ? nextPage : currentPage;
    }

    public void setPageSpacing(int spacing) {
        pageSpacing = spacing;
        requestLayout();
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    public void setOnPageSwitchListener(OnPageSwitchListener listener) {
        pageSwitchListener = listener;
    }

    /** Width of one page: the view's width inside its padding. */
    protected int getPageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** The scroll position that shows the page. */
    public int getScrollForPage(int index) {
        return index * (getPageWidth() + pageSpacing);
    }

    /** Jumps to the page without animation. */
    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getPageCount() == 0) {
            return;
        }
        int oldPage = currentPage;
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(getScrollForPage(currentPage), 0);
        nextPage = INVALID_PAGE;
        if (oldPage != currentPage) {
            notifyPageSwitch(oldPage);
        }
        invalidate();
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    public void snapToPage(int whichPage, int duration) {
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        int delta = getScrollForPage(whichPage) - getScrollX();
        nextPage = whichPage;
        pageBeginMoving();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    public void scrollLeft() {
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    public void scrollRight() {
        if (getNextPage() < getPageCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (!scroller.isFinished()) {
                invalidate();
                return;
            }
        }
        if (nextPage != INVALID_PAGE) {
            int oldPage = currentPage;
            currentPage = Math.max(0, Math.min(nextPage, getPageCount() - 1));
            nextPage = INVALID_PAGE;
            if (oldPage != currentPage) {
                notifyPageSwitch(oldPage);
            }
            if (touchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
        }
    }

    private void notifyPageSwitch(int oldPage) {
        onPageSwitched(oldPage, currentPage);
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageSwitch(getPageAt(currentPage), currentPage);
        }
    }

    /** Called once the current page changed. */
    protected void onPageSwitched(int oldPage, int newPage) {
    }

    protected void pageBeginMoving() {
        if (!isPageMoving) {
            isPageMoving = true;
            onPageBeginMoving();
        }
    }

    protected void pageEndMoving() {
        if (isPageMoving) {
            isPageMoving = false;
            onPageEndMoving();
        }
    }

    protected void onPageBeginMoving() {
    }

    protected void onPageEndMoving() {
    }

    public boolean isPageMoving() {
        return isPageMoving;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int pageWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int pageHeight = heightSize - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthMode = lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            int childHeightMode = lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, pageWidth), childWidthMode),
                    MeasureSpec.makeMeasureSpec(Math.max(0, pageHeight), childHeightMode));
        }
        setMeasuredDimension(widthSize, heightSize);
        updateContentSize(new int[]{pageWidth, pageHeight});
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pageWidth = getPageWidth();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getPageAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childLeft = getPaddingLeft() + getScrollForPage(i)
                    + (pageWidth - child.getMeasuredWidth()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        maxScrollX = getChildCount() > 0 ? getScrollForPage(getChildCount() - 1) : 0;
        if (scroller.isFinished() && nextPage == INVALID_PAGE && getChildCount() > 0) {
            currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
            scrollTo(getScrollForPage(currentPage), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        acquireVelocityTrackerAndAddMovement(ev);
        if (getPageCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = lastMotionX = ev.getX();
                downMotionY = ev.getY();
                totalMotionX = 0;
                activePointerId = ev.getPointerId(0);
                allowLongPress = true;
                // A touch on a settling view catches it where it is.
                boolean finishedScrolling = scroller.isFinished()
                        || Math.abs(scroller.getFinalX() - scroller.getCurrX()) < touchSlop;
                touchState = finishedScrolling ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                if (!finishedScrolling) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    /** Starts a page scroll once the finger moved sideways more than the slop and more than it moved up or down. */
    protected void determineScrollingStart(MotionEvent ev) {
        int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            return;
        }
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        int xDiff = (int) Math.abs(x - downMotionX);
        int yDiff = (int) Math.abs(y - downMotionY);
        if (xDiff > touchSlop && xDiff > yDiff) {
            touchState = TOUCH_STATE_SCROLLING;
            totalMotionX += Math.abs(lastMotionX - x);
            lastMotionX = x;
            allowLongPress = false;
            cancelCurrentPageLongPress();
            pageBeginMoving();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    protected void cancelCurrentPageLongPress() {
        View page = getPageAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getPageCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTrackerAndAddMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downMotionX = lastMotionX = ev.getX();
                downMotionY = ev.getY();
                totalMotionX = 0;
                activePointerId = ev.getPointerId(0);
                if (touchState == TOUCH_STATE_SCROLLING) {
                    pageBeginMoving();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        return true;
                    }
                    float x = ev.getX(pointerIndex);
                    float deltaX = lastMotionX - x;
                    totalMotionX += Math.abs(deltaX);
                    lastMotionX = x;
                    int newScroll = (int) (getScrollX() + deltaX);
                    // Pulled past the first or last page, the view follows at a third of the finger.
                    if (newScroll < 0 || newScroll > maxScrollX) {
                        newScroll = (int) (getScrollX() + deltaX / 3);
                    }
                    scrollTo(newScroll, 0);
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    float x = pointerIndex == -1 ? lastMotionX : ev.getX(pointerIndex);
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    int deltaX = (int) (x - downMotionX);
                    int pageWidth = getPageWidth() + pageSpacing;
                    boolean isSignificantMove = pageWidth > 0
                            && Math.abs(deltaX) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD;
                    boolean isFling = totalMotionX > touchSlop && Math.abs(velocityX) > flingThresholdVelocity;
                    int finalPage = currentPage;
                    if ((isSignificantMove && deltaX > 0 && !isFling)
                            || (isFling && velocityX > minFlingVelocity)) {
                        finalPage = currentPage - 1;
                    } else if ((isSignificantMove && deltaX < 0 && !isFling)
                            || (isFling && velocityX < -minFlingVelocity)) {
                        finalPage = currentPage + 1;
                    }
                    snapToPage(Math.max(0, Math.min(finalPage, getPageCount() - 1)));
                } else {
                    onUnhandledTap(ev);
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToPage(currentPage);
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return true;
    }

    /** A touch that ended without scrolling the pages. */
    protected void onUnhandledTap(MotionEvent ev) {
    }

    private void resetTouchState() {
        releaseVelocityTracker();
        touchState = TOUCH_STATE_REST;
        activePointerId = INVALID_POINTER;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = downMotionX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int page = indexOfPage(child);
        if (page >= 0 && page != getCurrentPage() && !isInTouchMode()) {
            snapToPage(page);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Layout parameters of a page. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** A page whose items can be dropped and counted. */
    public interface Page {
        int getPageChildCount();

        void clearPage();

        /** The view holding the page's items, when it is not the page itself. */
        default View getContainer() {
            return null;
        }
    }

    /**
     * How the pages move while the view scrolls: screenScrolled places one page for its scroll
     * progress (-1 when a whole page to the left of the screen, 0 on screen, 1 to the right).
     */
    public abstract static class TransitionEffect {
        protected final PagedView pagedView;

        protected TransitionEffect(PagedView pagedView) {
            this.pagedView = pagedView;
        }

        public abstract void screenScrolled(View page, int index, float scrollProgress);

        /** The leaving page of a stack shrinks and fades behind the coming one. */
        public static class Stack extends TransitionEffect {
            private final ZoomInInterpolator zoomInInterpolator = new ZoomInInterpolator();
            private final DecelerateInterpolator leftScreenAlphaInterpolator = new DecelerateInterpolator(4);

            public Stack(PagedView pagedView) {
                super(pagedView);
            }

            @Override
            public void screenScrolled(View page, int index, float scrollProgress) {
                float interpolatedProgress;
                float translationX;
                float maxScrollProgress = Math.max(0, scrollProgress);
                float minScrollProgress = Math.min(0, scrollProgress);
                if ((pagedView.getLayoutDirection() == LAYOUT_DIRECTION_RTL)) {
                    translationX = maxScrollProgress * page.getMeasuredWidth();
                    interpolatedProgress = zoomInInterpolator.getInterpolation(Math.abs(maxScrollProgress));
                } else {
                    translationX = minScrollProgress * page.getMeasuredWidth();
                    interpolatedProgress = zoomInInterpolator.getInterpolation(Math.abs(minScrollProgress));
                }
                float scale = (1 - interpolatedProgress) + interpolatedProgress * 0.76f;
                float alpha;
                if ((pagedView.getLayoutDirection() == LAYOUT_DIRECTION_RTL) ? scrollProgress > 0 : scrollProgress < 0) {
                    alpha = scrollProgress < 0 ? leftScreenAlphaInterpolator.getInterpolation(1 - Math.abs(scrollProgress)) : 1f;
                } else {
                    alpha = 1f;
                }
                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(alpha);
                // The leaving page goes behind the next one.
                page.setVisibility(alpha <= 0 ? INVISIBLE : VISIBLE);
            }
        }

        /** Eases the zoom of the stack: slow at first, then faster. */
        public static class ZoomInInterpolator implements android.view.animation.Interpolator {
            private final android.view.animation.DecelerateInterpolator decelerate =
                    new android.view.animation.DecelerateInterpolator(3);
            private final android.view.animation.AccelerateInterpolator accelerate =
                    new android.view.animation.AccelerateInterpolator(0.9f);

            @Override
            public float getInterpolation(float input) {
                return decelerate.getInterpolation(accelerate.getInterpolation(input));
            }
        }
    }

    /** Told when the current page changes. */
    public interface OnPageSwitchListener {
        void onPageSwitch(View newPage, int newPageIndex);
    }
}
