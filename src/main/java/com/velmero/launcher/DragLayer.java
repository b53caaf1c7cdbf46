/*
 * Root container of the launcher window that routes touches and places views at pixel positions.
 * Each press is recorded in lastTouchDown and may first dismiss an open resize frame or folder;
 * the gesture then goes to the DragController, whose isDragging state decides whether this layer
 * keeps the events. Its coordinate helpers map descendants into this layer's space, which the
 * controller uses to place a DragView. One drop animation at a time runs through dropAnim and
 * dropView: starting another cancels the current one, and clearAnimatedView removes its view. The
 * nested LayoutParams lets onLayout put children with customPosition at exact pixel rectangles.
 */
package com.velmero.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.midelor.ItemInfo;

/**
 * The launcher window's root: it holds the workspace, the dock and the bars, hands touches to the
 * DragController while an item is dragged, and places dragged and animated views at pixel
 * positions (DragLayer.LayoutParams with customPosition).
 */
public class DragLayer extends FrameLayout {

    /**
     * End styles for animateView: only ANIMATION_END_DISAPPEAR removes the view when the animation
     * ends; any other value leaves it in place.
     */
    public static final int ANIMATION_END_DISAPPEAR = 0;
    public static final int ANIMATION_END_REMAIN_VISIBLE = 2;

    private DragController dragController;
    private Launcher launcher;
    /**
     * The latest system insets; getInsets returns this object itself, so callers see later
     * updates.
     */
    private final Rect insets = new Rect();
    private final int[] tmpXY = new int[2];
    private final int[] lastTouchDown = new int[]{-1, -1};
    /**
     * The single running drop animation and the view it moves; clearAnimatedView clears both
     * together.
     */
    private ValueAnimator dropAnim;
    private View dropView;
    private AppWidgetResizeFrame resizeFrame;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Events of a multi-touch gesture are not split across children, so one target sees the
        // whole gesture.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Until this runs, the null checks keep touch handling passive and leave folders and drags
     * alone.
     */
    public void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        this.dragController = controller;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // Only the system window insets are taken, and the insets are returned as received.
        setInsets(new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom()));
        return windowInsets;
    }

    /** Hands the system insets to the children that fit themselves to them. */
    public void setInsets(Rect newInsets) {
        // Each receiver gets its own copy, so a child changing it alters neither the other
        // children nor the stored insets.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof InsetsReceiver) {
                ((InsetsReceiver) child).setInsets(new Rect(newInsets));
            }
        }
        insets.set(newInsets);
    }

    public Rect getInsets() {
        return insets;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the press is checked here; every other event goes straight to the controller.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchDown[0] = (int) ev.getX();
            lastTouchDown[1] = (int) ev.getY();
            if (resizeFrame != null) {
                Rect hit = new Rect();
                resizeFrame.getHitRect(hit);
                if (!hit.contains((int) ev.getX(), (int) ev.getY())) {
                    // A touch beside the widget being resized ends the resizing.
                    clearResizeFrame();
                }
            }
            // A touch outside the open folder closes it.
            View folder = launcher == null ? null : launcher.getFolderTabHost();
            // While a drag runs, a press outside the folder does not close it.
            if (folder != null && (dragController == null || !dragController.isDragging())) {
                Rect r = new Rect();
                getDescendantRectRelativeToSelf(folder, r);
                if (!r.contains(lastTouchDown[0], lastTouchDown[1])) {
                    launcher.closeFolder();
                    // Returning true takes the gesture, so the press that closes the folder
                    // reaches nothing beneath it.
                    return true;
                }
            }
        }
        // With no controller set, every touch passes on to the children.
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    /**
     * Shows the resize frame over a widget on the page (one at a time): its edges change the cells
     * the widget spans. A touch outside it takes it away.
     */
    public void addResizeFrame(ItemInfo itemInfo, View widget, CellLayout cellLayout) {
        // Any old frame is removed first, so at most one shows.
        clearResizeFrame();
        resizeFrame = new AppWidgetResizeFrame(getContext(), widget, cellLayout, this);
        resizeFrame.snapToWidget();
        addView(resizeFrame);
    }

    /** Takes the resize frame away, if one shows. */
    public void clearResizeFrame() {
        if (resizeFrame != null) {
            removeView(resizeFrame);
            resizeFrame = null;
        }
    }

    public AppWidgetResizeFrame getResizeFrame() {
        return resizeFrame;
    }

    /** Where the last touch went down, in this layer's coordinates (-1 before any touch). */
    public int[] getLastTouchDown() {
        return lastTouchDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.isDragging()) {
            // This layer consumes touches only during a drag; otherwise they stay unhandled.
            return dragController.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Claims arrow-key focus moves during a drag, so focus stays put while the item moves.
        return dragController != null && dragController.isDragging();
    }

    /**
     * Writes the view's rectangle in this layer's coordinates into r and returns the scale from
     * the view to this layer.
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        // Starting from (0, 0) makes the helper return the descendant's top-left; its size is
        // scaled by the same factor. Offset (100, 200), scale 0.5 and size 80x80 give (100, 200,
        // 140, 240).
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        r.set(tmpXY[0], tmpXY[1],
                (int) (tmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (tmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    public float getLocationInDragLayer(View child, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        return getDescendantCoordRelativeToSelf(child, loc);
    }

    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        return FeatureFlags.getDescendantCoordRelativeToAncestor(descendant, this, coord, false);
    }

    /** The rectangle of a direct child (such as a DragView) from its position and size. */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        // Subtracting this layer's window position from the view's gives the view's offset inside
        // this layer; the size is the measured size, unscaled.
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        v.getLocationInWindow(loc);
        int vX = loc[0];
        int vY = loc[1];
        int left = vX - x;
        int top = vY - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    /**
     * Runs a DragView through the update listener for the duration, then calls onComplete; the
     * view disappears at the end unless animationEndStyle is ANIMATION_END_REMAIN_VISIBLE.
     */
    public void animateView(final DragView view, ValueAnimator.AnimatorUpdateListener updateCb, int duration,
            TimeInterpolator interpolator, final Runnable onCompleteRunnable, final int animationEndStyle,
            View anchorView) {
        // Cancelling also fires the old animation's onAnimationEnd, so its completion runs and,
        // with ANIMATION_END_DISAPPEAR, clears the old view before the new one is stored.
        if (dropAnim != null) {
            dropAnim.cancel();
        }
        dropView = view;
        dropAnim = new ValueAnimator();
        dropAnim.setInterpolator(interpolator);
        dropAnim.setDuration(duration);
        // The animator only yields a fraction from 0 to 1; updateCb turns that fraction into
        // changes of the view.
        dropAnim.setFloatValues(0f, 1f);
        dropAnim.addUpdateListener(updateCb);
        dropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
                if (animationEndStyle == ANIMATION_END_DISAPPEAR) {
                    clearAnimatedView();
                }
            }
        });
        dropAnim.start();
    }

    /**
     * Moves a view from the source to the destination rectangle (both in this layer), taking its
     * alpha from 1 to finalAlpha and its scale from the initial to the final values.
     */
    public void animateView(final View view, final Rect from, final Rect to, final float finalAlpha,
            final float initScaleX, final float initScaleY, final float finalScaleX, final float finalScaleY,
            int duration, final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            final Runnable onCompleteRunnable, final int animationEndStyle, View anchorView) {
        // The start alpha is read when this method is called, and each frame blends from it.
        final float initialAlpha = view.getAlpha();
        ValueAnimator.AnimatorUpdateListener updateCb = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                float alphaPercent = alphaInterpolator == null ? percent : alphaInterpolator.getInterpolation(percent);
                float motionPercent = motionInterpolator == null ? percent : motionInterpolator.getInterpolation(percent);
                // Example: from.left 100, to.left 300 and motion fraction 0.5 give x 200;
                // translation is taken relative to the view's layout position, so the view ends at
                // the target rectangle's corner.
                int x = (int) (from.left + (to.left - from.left) * motionPercent);
                int y = (int) (from.top + (to.top - from.top) * motionPercent);
                view.setTranslationX(x - view.getLeft());
                view.setTranslationY(y - view.getTop());
                // Scale follows the plain fraction, while position and alpha may each use their
                // own interpolator.
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * percent);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * percent);
                view.setAlpha(initialAlpha + (finalAlpha - initialAlpha) * alphaPercent);
            }
        };
        if (dropAnim != null) {
            dropAnim.cancel();
        }
        dropView = view;
        dropAnim = new ValueAnimator();
        dropAnim.setDuration(duration);
        dropAnim.setFloatValues(0f, 1f);
        // This decelerating curve shapes the fraction that every per-property interpolator then
        // receives.
        dropAnim.setInterpolator(new DecelerateInterpolator(1f));
        dropAnim.addUpdateListener(updateCb);
        dropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
                if (animationEndStyle == ANIMATION_END_DISAPPEAR) {
                    clearAnimatedView();
                }
            }
        });
        dropAnim.start();
    }

    public void clearAnimatedView() {
        if (dropAnim != null) {
            dropAnim.cancel();
            dropAnim = null;
        }
        if (dropView != null) {
            // A DragView is removed through its own remove; any other view only while it is still
            // a direct child of this layer.
            if (dropView instanceof DragView) {
                ((DragView) dropView).remove();
            } else if (dropView.getParent() == this) {
                removeView(dropView);
            }
        }
        dropView = null;
        // Redraws so that the removed view disappears at once.
        invalidate();
    }

    public View getAnimatedView() {
        return dropView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children with customPosition are laid out again after the normal frame layout, replacing
        // its placement.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                LayoutParams flp = (LayoutParams) lp;
                if (flp.customPosition) {
                    // width and height serve as pixel sizes here, so they must hold real sizes;
                    // MATCH_PARENT is -1.
                    child.layout(flp.x, flp.y, flp.x + flp.width, flp.y + flp.height);
                }
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any FrameLayout params pass the check; generateLayoutParams converts other kinds into
        // this class.
        return p instanceof FrameLayout.LayoutParams;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the whole layer.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** A child placed at x, y with the given size when customPosition is set. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Pixel left and top in this layer, read only when customPosition is true.
         */
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }
}
