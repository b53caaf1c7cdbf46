package gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Which touches the gesture helper takes for which gesture, and which it lets pass. */
@RunWith(RobolectricTestRunner.class)
public class TouchGestureHelperTest {

    private final List<Integer> states = new ArrayList<>();
    private final TouchGestureHelper helper = new TouchGestureHelper();
    private long time = 1000;

    {
        helper.setListener(states::add);
    }

    private void event(long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent ev = MotionEvent.obtain(downTime, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        helper.onTouchEvent(ev);
        ev.recycle();
    }

    /** One finger from (x0, y0) to (x1, y1), in ten moves over the given time. */
    private void stroke(float x0, float y0, float x1, float y1, long millis) {
        long down = time;
        event(down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            time += millis / 10;
            event(down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        event(down, MotionEvent.ACTION_UP, x1, y1);
        time += 50;
    }

    @Test
    public void oneFingerSwipesAndTapsAreToldApartFromMovesThatAreNeither() {
        stroke(500, 800, 500, 300, 200);
        stroke(500, 300, 520, 900, 200);
        // Mostly sideways: a page turn, not a gesture.
        stroke(100, 500, 900, 700, 200);
        // Two quick taps in one place make a double tap; a third alone does not.
        stroke(400, 400, 400, 400, 50);
        stroke(402, 404, 402, 404, 50);
        time += 1000;
        stroke(400, 400, 400, 400, 50);
        // Two taps too far apart in time are two single taps.
        time += 500;
        stroke(400, 400, 400, 400, 50);
        assertEquals(List.of(TouchGestureHelper.STATE_SWIPE_UP, TouchGestureHelper.STATE_SWIPE_DOWN,
                TouchGestureHelper.STATE_DOUBLE_TAP), states);
    }

    /** Two fingers from their start points to their end points (x, y pairs), in ten moves. */
    private void twoFingers(float[] from, float[] to) {
        long down = time;
        event(down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        for (int i = 1; i <= 10; i++) {
            time += 16;
            float[] at = new float[4];
            for (int k = 0; k < 4; k++) {
                at[k] = from[k] + (to[k] - from[k]) * i / 10;
            }
            event(down, MotionEvent.ACTION_MOVE, at);
        }
        event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to);
        event(down, MotionEvent.ACTION_UP, to[0], to[1]);
        time += 50;
    }

    @Test
    public void twoFingerPinchesSwipesAndTurnsAreEachReportedOnce() {
        twoFingers(new float[]{200, 500, 800, 500}, new float[]{400, 500, 600, 500});
        twoFingers(new float[]{400, 500, 600, 500}, new float[]{100, 500, 900, 500});
        twoFingers(new float[]{300, 900, 600, 900}, new float[]{300, 400, 600, 400});
        twoFingers(new float[]{300, 400, 600, 400}, new float[]{300, 900, 600, 900});
        // Turned 45 degrees clockwise (y grows downwards), then back.
        twoFingers(new float[]{300, 500, 700, 500}, new float[]{359, 359, 641, 641});
        twoFingers(new float[]{359, 359, 641, 641}, new float[]{300, 500, 700, 500});
        // Two fingers that hardly move are no gesture.
        twoFingers(new float[]{300, 500, 700, 500}, new float[]{310, 520, 690, 510});
        assertEquals(List.of(TouchGestureHelper.STATE_PINCH_IN, TouchGestureHelper.STATE_PINCH_OUT,
                TouchGestureHelper.STATE_TWO_FINGERS_UP, TouchGestureHelper.STATE_TWO_FINGERS_DOWN,
                TouchGestureHelper.STATE_ROTATE_CW, TouchGestureHelper.STATE_ROTATE_CCW), states);
    }
}
