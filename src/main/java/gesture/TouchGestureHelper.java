package gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Tells a vertical swipe from the touches it is given: state 3 once a swipe up ends (fast enough
 * or far enough), state 4 for a swipe down. The listener hears every state change.
 */
public class TouchGestureHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWN = 1;
    public static final int STATE_MOVING = 2;
    public static final int STATE_SWIPE_UP = 3;
    public static final int STATE_SWIPE_DOWN = 4;

    /** A swipe needs this much travel (px) or this speed (px per second). */
    private static final float MIN_DISTANCE = 120f;
    private static final float MIN_VELOCITY = 1000f;

    /** Hears the swipe the touches make. */
    public interface GestureListener {
        void onStateChanged(int newState);
    }

    private GestureListener listener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int state = STATE_IDLE;

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                setState(STATE_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_DOWN) {
                    setState(STATE_MOVING);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float dy = event.getY() - downY;
                float dx = event.getX() - downX;
                float vy = velocityTracker.getYVelocity();
                boolean vertical = Math.abs(dy) > Math.abs(dx);
                if (vertical && (dy < -MIN_DISTANCE || vy < -MIN_VELOCITY)) {
                    setState(STATE_SWIPE_UP);
                } else if (vertical && (dy > MIN_DISTANCE || vy > MIN_VELOCITY)) {
                    setState(STATE_SWIPE_DOWN);
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }
}
