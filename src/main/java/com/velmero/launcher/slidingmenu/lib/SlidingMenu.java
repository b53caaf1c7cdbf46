/*
 * Slides a menu out from under the content on the left, with one number, openDistance, driving
 * both layers. The content layer spans the full width, and the menu frame sits at startOffset with
 * the width left after both offsets. applyDistance moves the content right by openDistance and the
 * menu by a scaled share of the gap still to open. Touches go through onInterceptTouchEvent, which
 * takes over a horizontal drag from the children, then onTouchEvent, which adds the finger's
 * movement to openDistance. On release, settle opens or closes the menu by fling speed or by the
 * halfway point. CustomViewAbove.childTouchEnabled is cleared while a drag or settle runs and set
 * again by finishSettle.
 */
package com.velmero.launcher.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the content on the left and is uncovered by dragging the content to the
 * right. The content sits in a {@link CustomViewAbove}; the menu in a plain frame behind it.
 */
public class SlidingMenu extends ViewGroup {

    /** A drag may start only within the margin threshold of the left edge. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A drag may start anywhere. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No drag starts here. */
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int SETTLE_DURATION = 250;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnDistanceListener {
        void onDistanceChanged(int distance);
    }

    private final CustomViewAbove viewAbove;
    private final FrameLayout viewBehind;

    /**
     * The above mode governs drags that start while the menu is closed; the behind mode governs
     * drags that start while it is at least partly open.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int marginThreshold;
    private boolean slidingEnabled = true;
    private int startOffset;
    private int endOffset;
    private float behindScrollScale = 0.33f;

    private OnOpenListener openListener;
    private OnClosedListener closedListener;
    private OnDistanceListener distanceListener;

    /** How far the content is moved aside: 0 closed, the menu width when open. */
    private int openDistance;
    /**
     * Set at the start of settle to the state being moved to, so during an animation it reports
     * the target, not where the menu is now.
     */
    private boolean menuShowing;
    private ValueAnimator settleAnimator;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragAllowed;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        viewBehind = new FrameLayout(context);
        // Hidden while closed; applyDistance shows it once openDistance is above zero.
        viewBehind.setVisibility(View.INVISIBLE);
        viewAbove = new CustomViewAbove(context);
        // The menu is added first so the content draws over it and gets touches first.
        addView(viewBehind);
        addView(viewAbove);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a brisk fling decides the outcome; slower
        // releases use the halfway rule.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        // The default margin is 48 dp in pixels, e.g. 96 px at density 2.
        marginThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        viewAbove.setContent(view);
    }

    public View getContent() {
        return viewAbove.getContent();
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, viewBehind, false));
    }

    public void setMenu(View view) {
        // Any earlier menu is dropped; getMenu returns the first child, so only one menu view is
        // held.
        viewBehind.removeAllViews();
        viewBehind.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return viewBehind.getChildCount() > 0 ? viewBehind.getChildAt(0) : null;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    public void setTouchmodeMarginThreshold(int threshold) {
        marginThreshold = threshold;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    /**
     * Room left free of the menu at its start (left) and end (right) edge: the menu is as wide as
     * this view less both offsets, and the end offset is the part of the content still seen when
     * the menu is open.
     */
    public void setMenuOffsets(int start, int end) {
        startOffset = start;
        endOffset = end;
        requestLayout();
    }

    /** How fast the menu moves against the content: 0 stands still, 1 moves along with it. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyDistance();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnDistanceListener(OnDistanceListener listener) {
        distanceListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        settle(true, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        settle(false, animate);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getMenuWidth() {
        // Clamped at zero, so offsets wider than the view give no menu at all; e.g. width 1080,
        // start 0, end 216 gives 864.
        return Math.max(0, getWidth() - startOffset - endOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec's size for EXACTLY and AT_MOST, and 0 when unspecified.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        viewAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Same formula as getMenuWidth, but with the width just measured, since getWidth still
        // holds the old size until layout.
        int menuWidth = Math.max(0, width - startOffset - endOffset);
        viewBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        viewAbove.layout(0, 0, width, height);
        viewBehind.layout(startOffset, 0, startOffset + viewBehind.getMeasuredWidth(), height);
        // After a size change, an open menu is pinned to its new full distance; during an
        // animation the animator keeps control. This sets the field directly, so the distance
        // listener is not called.
        if (menuShowing && settleAnimator == null) {
            openDistance = getMenuWidth() + startOffset;
        }
        applyDistance();
    }

    private void setOpenDistance(int distance) {
        // Full open is menu width plus start offset. It is zero when the menu has no width, so
        // nothing can open.
        int max = getMenuWidth() == 0 ? 0 : getMenuWidth() + startOffset;
        distance = Math.max(0, Math.min(max, distance));
        // Unchanged values return early, so the listener hears only real changes.
        if (distance == openDistance) {
            return;
        }
        openDistance = distance;
        applyDistance();
        if (distanceListener != null) {
            distanceListener.onDistanceChanged(distance);
        }
    }

    private void applyDistance() {
        viewAbove.setTranslationX(openDistance);
        int full = getMenuWidth() + startOffset;
        // E.g. full 864 and scale 0.33: closed puts the menu at about -285, half open (432) at
        // about -143, and fully open at 0, flush with its slot.
        viewBehind.setTranslationX((openDistance - full) * behindScrollScale);
        viewBehind.setVisibility(openDistance > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void settle(final boolean open, boolean animate) {
        // The cancelled animator's listener sees its cancelled flag and skips finishSettle; the
        // field is replaced further down.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        boolean wasShowing = menuShowing;
        menuShowing = open;
        // onOpen fires as opening begins and only on a change from closed; onClosed fires from
        // finishSettle when closing ends, even if the menu was already closed.
        if (open && !wasShowing && openListener != null) {
            openListener.onOpen();
        }
        final int target = open ? getMenuWidth() + startOffset : 0;
        // Without animation, or when already at the target, the distance jumps and the settle
        // finishes at once.
        if (!animate || target == openDistance) {
            setOpenDistance(target);
            finishSettle(open);
            return;
        }
        CustomViewAbove.childTouchEnabled = false;
        final ValueAnimator animator = ValueAnimator.ofInt(openDistance, target);
        animator.setDuration(SETTLE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame goes through setOpenDistance, so clamping and the distance listener apply
        // throughout.
        animator.addUpdateListener(a -> setOpenDistance((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Clears the field only if no newer settle has replaced this animator.
                if (settleAnimator == animator) {
                    settleAnimator = null;
                }
                // A cancelled run leaves childTouchEnabled false for the drag or settle that
                // cancelled it to reset.
                if (!cancelled) {
                    finishSettle(open);
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private void finishSettle(boolean open) {
        CustomViewAbove.childTouchEnabled = true;
        if (!open && closedListener != null) {
            closedListener.onClosed();
        }
    }

    /** Whether a drag may start at x, by the touch mode of the layer under the finger. */
    private boolean canStartDrag(float x) {
        if (!slidingEnabled) {
            return false;
        }
        if (openDistance > 0) {
            // A point at or right of openDistance lies on the content still in view.
            if (x >= openDistance) {
                // On the content that is still seen: it can always be pushed back.
                return true;
            }
            switch (touchModeBehind) {
                case TOUCHMODE_FULLSCREEN:
                    return true;
                case TOUCHMODE_MARGIN:
                    // Within the margin left of the content's edge; e.g. openDistance 864 and
                    // threshold 96 accepts x from 768 up.
                    return x >= openDistance - marginThreshold;
                default:
                    return false;
            }
        }
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                // While closed, margin mode accepts only the strip from the left edge up to the
                // threshold.
                return x <= marginThreshold;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down itself is never taken here, so children still receive it, unless a
                // settle is under way.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragAllowed = canStartDrag(downX);
                // A finger landing on a menu in motion catches it: the animation stops and
                // dragging starts at once, so this down is intercepted.
                if (settleAnimator != null && dragAllowed) {
                    settleAnimator.cancel();
                    settleAnimator = null;
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragAllowed && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Only a move that is mainly horizontal and past the slop counts, and while
                    // closed only a rightward one; e.g. dx 20, dy 5 and slop 16 starts a drag.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && (openDistance > 0 || dx > 0)) {
                        startDrag(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children.
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        CustomViewAbove.childTouchEnabled = false;
        if (getParent() != null) {
            // Keeps enclosing scrolling views from taking the drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Shown at drag start because setOpenDistance skips applyDistance when the distance does
        // not change.
        viewBehind.setVisibility(View.VISIBLE);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; returning dragAllowed decides whether the
                // moves that follow come here.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragAllowed = canStartDrag(downX);
                return dragAllowed;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!dragAllowed) {
                        return false;
                    }
                    float dx = ev.getX() - downX;
                    // Unlike the intercept path, the vertical movement is not checked here.
                    if (Math.abs(dx) > touchSlop && (openDistance > 0 || dx > 0)) {
                        startDrag(ev);
                    }
                    // Keeps the gesture while the finger has not yet passed the slop.
                    return true;
                }
                velocityTracker.addMovement(ev);
                float x = ev.getX();
                // The finger's step is added; e.g. 300 with a step from x 500 to 540 gives 340,
                // then clamped.
                setOpenDistance(openDistance + (int) (x - lastX));
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    boolean open;
                    // A fast fling wins, and rightward means open; otherwise the menu opens only
                    // if past half, e.g. more than 432 of 864.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        open = velocity > 0;
                    } else {
                        open = openDistance > (getMenuWidth() + startOffset) / 2;
                    }
                    settle(open, true);
                    return true;
                }
                return false;
        }
        // Reached for actions not listed, such as a second finger, and reports whether a drag is
        // running.
        return dragging;
    }
}
