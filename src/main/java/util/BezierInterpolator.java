package util;

import android.view.animation.Interpolator;

/**
 * Cubic Bezier easing from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), the curve
 * PathInterpolator draws on newer platforms.
 */
public class BezierInterpolator implements Interpolator {

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        // x(t) rises monotonically for control x in [0,1], so bisection finds t for this x.
        float lo = 0f;
        float hi = 1f;
        float t = input;
        for (int i = 0; i < 24; i++) {
            t = (lo + hi) / 2f;
            if (bezier(t, x1, x2) < input) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return bezier(t, y1, y2);
    }
}
