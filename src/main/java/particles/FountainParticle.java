/*
 * Particle with the same easing setup as AccelerateParticle: one AccelerateInterpolator of factor
 * 2 for x, y, depth and scale, linear rotation, and EdgeInterpolator alpha. It uses its own
 * position ranges and a 4 to 10 second duration, and it stays alive ten seconds past that
 * duration.
 */
package particles;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class FountainParticle extends Particle {

    protected FountainParticle(int[] textures, int[] widths, int[] heights) {
        super(textures, widths, heights);
    }

    @Override
    protected boolean isFinished() {
        // Example: a duration of 5000 keeps the particle live until elapsedMs passes 15000.
        return elapsedMs > duration + 10000;
    }

    @Override
    protected void randomizeAngle() {
        startAngle = 0;
        // The end angle lies in 0..1800, up to five turns.
        endAngle = random.nextFloat() * 360 * 5;
    }

    @Override
    protected void randomizePosition() {
        // The value drawn between 1.3 and 1 unitWidth is negated, so the start sits on the
        // negative x side.
        startX = -randomBetween(1.3f * unitWidth, unitWidth);
        endX = randomBetween(0.5f * unitWidth, 0);
        startY = randomBetween(0.7f * unitHeight, 1.2f * unitHeight);
        endY = randomBetween(0, 0.6f * unitHeight);
    }

    @Override
    protected void updateAlpha() {
        alpha = alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected void updateScale() {
        scale = 1;
    }

    @Override
    protected void setupInterpolators() {
        // The same interpolator instance feeds x, y, depth and scale.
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
        maxDuration = 10000;
        minDuration = 4000;
    }
}
