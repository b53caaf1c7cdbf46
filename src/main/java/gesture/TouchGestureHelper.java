package gesture;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * Recognises the home-screen gestures in a stream of touch events: one-finger swipes up and down,
 * double tap, two-finger pinch in and out, two-finger swipes up and down and two-finger rotation.
 * A recognised gesture is reported once per touch through GestureListener.onStateChanged, with
 * the gesture's number as app.flush.GestureActions takes it.
 */
public class TouchGestureHelper {

    public static final int STATE_NONE = 0;
    public static final int STATE_SWIPE_UP = 3;
    public static final int STATE_SWIPE_DOWN = 4;
    public static final int STATE_PINCH_IN = 5;
    public static final int STATE_PINCH_OUT = 6;
    public static final int STATE_DOUBLE_TAP = 7;
    public static final int STATE_TWO_FINGERS_UP = 10;
    public static final int STATE_TWO_FINGERS_DOWN = 11;
    public static final int STATE_ROTATE_CCW = 12;
    public static final int STATE_ROTATE_CW = 13;

    /** Travel (dp) a swipe needs, and the largest move (dp) a tap may make. */
    private static final float SWIPE_DISTANCE_DP = 48f;
    private static final float TAP_SLOP_DP = 16f;
    /** A pinch changes the finger distance by this factor. */
    private static final float PINCH_RATIO = 0.3f;
    /** A rotation turns the line between the fingers by this many degrees. */
    private static final float ROTATE_DEGREES = 30f;
    private static final long DOUBLE_TAP_TIMEOUT = 300;
    private static final long TAP_TIMEOUT = 250;

    /** Told when the touch being tracked turns out to be a gesture. */
    public interface GestureListener {
        void onStateChanged(int newState);
    }

    private GestureListener listener;
    private final float swipeDistance;
    private final float tapSlop;

    private int state = STATE_NONE;
    private boolean tracking;
    private boolean multiTouch;
    private float downX;
    private float downY;
    private long downTime;
    private float startDistance;
    private float startAngle;
    private float startMidY;
    private long lastTapTime;
    private float lastTapX;
    private float lastTapY;

    public TouchGestureHelper() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        swipeDistance = SWIPE_DISTANCE_DP * density;
        tapSlop = TAP_SLOP_DP * density;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /** The gesture of the current touch, STATE_NONE while none was recognised. */
    public int getState() {
        return state;
    }

    /**
     * Takes the next event of a touch. A touch whose down event was not seen (the view started
     * taking events in the middle of it) starts where the first event seen lies.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!tracking) {
                    startTouch(ev);
                }
                if (ev.getPointerCount() == 2 && state == STATE_NONE) {
                    multiTouch = true;
                    startDistance = distance(ev);
                    startAngle = angle(ev);
                    startMidY = (ev.getY(0) + ev.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    startTouch(ev);
                }
                if (state == STATE_NONE) {
                    detectMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && state == STATE_NONE && !multiTouch) {
                    detectTap(ev);
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return state != STATE_NONE;
    }

    private void startTouch(MotionEvent ev) {
        tracking = true;
        multiTouch = ev.getPointerCount() > 1;
        state = STATE_NONE;
        downX = ev.getX(0);
        downY = ev.getY(0);
        downTime = ev.getEventTime();
        if (multiTouch) {
            startDistance = distance(ev);
            startAngle = angle(ev);
            startMidY = (ev.getY(0) + ev.getY(1)) / 2;
        }
    }

    private void detectMove(MotionEvent ev) {
        if (multiTouch) {
            if (ev.getPointerCount() < 2) {
                return;
            }
            float turn = angle(ev) - startAngle;
            if (turn > 180) {
                turn -= 360;
            } else if (turn < -180) {
                turn += 360;
            }
            float ratio = startDistance > 0 ? distance(ev) / startDistance : 1f;
            float dy = (ev.getY(0) + ev.getY(1)) / 2 - startMidY;
            if (Math.abs(turn) >= ROTATE_DEGREES) {
                // Screen y grows downwards, so a growing angle turns clockwise.
                setState(turn > 0 ? STATE_ROTATE_CW : STATE_ROTATE_CCW);
            } else if (ratio <= 1f - PINCH_RATIO) {
                setState(STATE_PINCH_IN);
            } else if (ratio >= 1f + PINCH_RATIO) {
                setState(STATE_PINCH_OUT);
            } else if (Math.abs(dy) >= swipeDistance) {
                setState(dy < 0 ? STATE_TWO_FINGERS_UP : STATE_TWO_FINGERS_DOWN);
            }
            return;
        }
        float dx = ev.getX(0) - downX;
        float dy = ev.getY(0) - downY;
        if (Math.abs(dy) >= swipeDistance && Math.abs(dy) > 2 * Math.abs(dx)) {
            setState(dy < 0 ? STATE_SWIPE_UP : STATE_SWIPE_DOWN);
        }
    }

    private void detectTap(MotionEvent ev) {
        float x = ev.getX(0);
        float y = ev.getY(0);
        if (Math.abs(x - downX) > tapSlop || Math.abs(y - downY) > tapSlop
                || ev.getEventTime() - downTime > TAP_TIMEOUT) {
            lastTapTime = 0;
            return;
        }
        if (lastTapTime != 0 && downTime - lastTapTime <= DOUBLE_TAP_TIMEOUT
                && Math.abs(x - lastTapX) <= 2 * tapSlop && Math.abs(y - lastTapY) <= 2 * tapSlop) {
            lastTapTime = 0;
            setState(STATE_DOUBLE_TAP);
            return;
        }
        lastTapTime = ev.getEventTime();
        lastTapX = x;
        lastTapY = y;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
