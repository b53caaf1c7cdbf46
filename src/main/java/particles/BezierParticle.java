/*
 * Particle that moves along the curve BezierCurve.at gives for progress between a start point and
 * an end point, with two control points re-randomized in randomizeX. The four PointF objects are
 * allocated in initialize and then mutated in place by randomizeX and setVerticalRange, so those
 * hooks depend on initialize having run. It always runs from y = unitHeight to y = -unitHeight. It
 * ends by leaving the area, not by time.
 */
package particles;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.anim.BezierCurve;
import app.anim.EdgeInterpolator;

public class BezierParticle extends Particle {

    /**
     * Reused objects: randomizeX and setVerticalRange overwrite their coordinates instead of
     * allocating new points.
     */
    private PointF startPoint;
    private PointF endPoint;
    private PointF control1;
    private PointF control2;
    private BezierCurve bezier;

    protected BezierParticle(int[] textures, int[] widths, int[] heights) {
        super(textures, widths, heights);
    }

    @Override
    protected boolean isFinished() {
        // Ends once y drops strictly below -unitHeight or x leaves ±unitWidth; elapsed time plays
        // no part here.
        return posY < -unitHeight || Math.abs( posX ) > unitWidth;
    }

    @Override
    protected void randomizeAngle() {
        startAngle = 0;
        // The end angle falls in 0..720, up to two turns in one direction.
        endAngle = random.nextFloat() * 720;
    }

    @Override
    protected void randomizeScale() {
        endScale = startScale = 1;
    }

    @Override
    protected void randomizeX() {
        // startX is uniform in ±unitWidth and endX adds another ±unitWidth, so endX can reach ±2
        // unitWidth; e.g. draws 0.75 and 0.9 give startX 0.5w and endX 1.3w.
        startX = ( 2 * random.nextFloat() - 1 ) * unitWidth;
        endX = startX  + ( 2 * random.nextFloat() - 1 ) * unitWidth;
        startPoint.x = startX;
        endPoint.x = endX;
        // Each control point lands anywhere in the ±unitWidth by ±unitHeight box and is handed
        // back to the curve after both are set.
        control1.x = ( 2 * random.nextFloat() - 1 ) * unitWidth;
        control1.y = ( 2 * random.nextFloat() - 1 ) * unitHeight;
        control2.x = ( 2 * random.nextFloat() - 1 ) * unitWidth;
        control2.y = ( 2 * random.nextFloat() - 1 ) * unitHeight;
        bezier.setControlPoints( control1, control2 );
    }

    @Override
    protected void setVerticalRange() {
        startY = unitHeight;
        endY = -unitHeight;
        startPoint.y = startY;
        endPoint.y = endY;
    }

    @Override
    protected void resetDepth() {
        // Equal start and end depth keep depth constant for the whole flight.
        startDepth = randomBetween( 0, maxDepth );
        endDepth = startDepth;
    }

    @Override
    protected void updateAlpha() {
        alpha = alphaInterpolator.getInterpolation( progress );
    }

    @Override
    protected void updatePosition() {
        PointF pos = bezier.at( progress, startPoint, endPoint );
        posX = pos.x;
        posY = pos.y;
        // When set, depth is blended between startDepth and endDepth by the depth interpolator's
        // output.
        if ( depthInterpolator != null ) {
            float fraction = depthInterpolator.getInterpolation( progress );
            depth = lerp( startDepth, endDepth, fraction );
        }
    }

    @Override
    protected void initialize() {
        // Points are created after super.initialize returns; the control points start at opposite
        // corners (-w, h) and (w, -h).
        super.initialize();
        startPoint = new PointF();
        endPoint = new PointF();
        control1 = new PointF( -unitWidth, unitHeight );
        control2 = new PointF( unitWidth, -unitHeight );
    }

    @Override
    protected void setupInterpolators() {
        xInterpolator = new DecelerateInterpolator();
        yInterpolator = new LinearInterpolator();
        // Depth shares the DecelerateInterpolator with x, while scale and rotation share the
        // linear y interpolator.
        depthInterpolator = xInterpolator;
        scaleInterpolator = yInterpolator;
        rotationInterpolator = yInterpolator;
        bezier = new BezierCurve( control1, control2 );
        alphaInterpolator = new EdgeInterpolator( 1/12f, 1f );
    }

    @Override
    protected void setupDurations() {
        minDuration = 8000;
        maxDuration = 16000;
    }
}
