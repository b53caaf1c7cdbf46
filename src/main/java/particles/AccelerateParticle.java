/*
 * Particle variant that eases position, depth and scale in with one shared AccelerateInterpolator
 * of factor 2, turns linearly, and takes alpha from an EdgeInterpolator over progress. It travels
 * from x in -1.5..-0.4 and y in 1.2..1.3 unit extents toward x in -0.5..0 and y in 0..0.6, and
 * lives 3 to 8 seconds.
 */
package particles;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class AccelerateParticle extends Particle {

    protected AccelerateParticle(int[] textures, int[] widths, int[] heights) {
        super(textures, widths, heights);
    }

    @Override
    protected boolean isFinished() {
        // The comparison is strict, so the frame where elapsedMs equals duration still draws.
        return elapsedMs > duration;
    }

    @Override
    protected void randomizeAngle() {
        // Start and end angles are drawn independently from -360..360, so the spin can go either
        // way or be almost nothing.
        startAngle = randomBetween(-360, 360);
        endAngle = randomBetween(-360, 360);
    }

    @Override
    protected void randomizePosition() {
        startX = randomBetween(-1.5f * unitWidth, -0.4f * unitWidth);
        endX = randomBetween(-0.5f * unitWidth, 0);
        startY = randomBetween(1.2f * unitHeight, 1.3f * unitHeight);
        endY = randomBetween(0, 0.6f * unitHeight);
    }

    @Override
    protected void updateAlpha() {
        alpha = alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected void updateScale() {
        // Scale stays at 1 even though scaleInterpolator is assigned.
        scale = 1;
    }

    @Override
    protected void setupInterpolators() {
        // One instance drives the x, y, depth and scale channels alike.
        AccelerateInterpolator interpolator = new AccelerateInterpolator( 2 );
        xInterpolator = interpolator;
        yInterpolator = interpolator;
        depthInterpolator = interpolator;
        scaleInterpolator = interpolator;
        alphaInterpolator = new EdgeInterpolator( 0, 0.9f );
        rotationInterpolator = new LinearInterpolator();
    }

    @Override
    protected void setupDurations() {
        // Values are milliseconds.
        maxDuration = 8000;
        minDuration = 3000;
    }
}
