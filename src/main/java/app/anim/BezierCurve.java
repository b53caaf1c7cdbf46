/*
 * Evaluates a cubic Bezier curve. The two inner control points are kept as state and can be
 * replaced with setControlPoints, while start and end are passed on each call, and every call to
 * at returns a newly allocated PointF.
 */
package app.anim;

import android.graphics.PointF;

public class BezierCurve {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierCurve(PointF controlPoint1, PointF controlPoint2) {
        super();
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    // Cubic Bezier point at t between start and end, using the two control points.
    public PointF at(float t, PointF start, PointF end) {
        PointF point = new PointF();
        // With t=0 only start keeps a weight, and with t=1 only end. At t=0.5 the four weights are
        // 0.125, 0.375, 0.375 and 0.125.
        float inverse = 1f - t;
        point.x = start.x * (inverse * inverse * inverse) + inverse * 3f * inverse * t * this.controlPoint1.x + 
                3f * inverse * t * t * this.controlPoint2.x + t * t * t * end.x;
        point.y = inverse * inverse * inverse * start.y + inverse * 3f * inverse * t * this.controlPoint1.y + 
                3f * inverse * t * t * this.controlPoint2.y + t * t * t * end.y;
        return point;
    }

    public void setControlPoints(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }
}
