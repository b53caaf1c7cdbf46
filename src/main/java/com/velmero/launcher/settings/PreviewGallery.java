/*
 * A Gallery that moves one item per fling and ignores key input. onFling turns the gesture into a
 * left or right D-pad step on the base class, while this class's onKeyDown and onKeyUp swallow
 * real keys. onInterceptTouchEvent watches for a horizontal drag past half the touch slop. When it
 * sees one, it sets swallowNextScroll, so the next onScroll restarts the gesture as a fresh down
 * instead of moving from where the drag began.
 */
package com.velmero.launcher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;
import android.widget.Scroller;

class PreviewGallery extends Gallery {

    private boolean swallowNextScroll = false;

    public PreviewGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setUnselectedAlpha(1.0f);
    }

    public PreviewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUnselectedAlpha(1.0f);

        // Half of this slop is the drag threshold used while intercepting.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Used only on ACTION_DOWN, to tell whether a scroll is still running.
        scroller = new Scroller(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityX > 0) {
            // A positive velocityX is a rightward swipe, which steps to the previous item.
            return super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            return super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    private float lastTouchX;
    private int touchSlop;
    private Scroller scroller;
    private int activePointerId = -1;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_RUBBER_BAND = 1;

    private int touchState = TOUCH_STATE_REST;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        // Once the state has left REST, later moves are taken from child views.
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_MOVE: {

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final int xDiff = (int) Math.abs(x - lastTouchX);

                // A slop of 16 px gives a threshold of 8, so a 9 px horizontal move enters the
                // rubber-band state.
                if (xDiff > touchSlop / 2) {

                    swallowNextScroll = true;
                    touchState = TOUCH_STATE_RUBBER_BAND;
                    lastTouchX = x;

                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {

                final float x = ev.getX();

                lastTouchX = x;
                activePointerId = ev.getPointerId(0);
                // A scroller that has not finished means the gallery is still moving, so this
                // touch joins that motion rather than starting from rest.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_RUBBER_BAND;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {

                touchState = TOUCH_STATE_REST;
                activePointerId = -1;
                break;
            }

            default:
                break;
        }

        // Returns false here so events also reach children; only the early return above
        // intercepts.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // The flag is cleared at once, so only the first scroll after a detected drag is turned
        // into a down.
        if (swallowNextScroll) {

            swallowNextScroll = false;

            // treat the current event as a new down instead of scrolling
            return super.onDown(e2);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
