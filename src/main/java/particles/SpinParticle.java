/*
 * Bounded particle, a twelfth of the smaller view side, that starts just past -unitWidth near mid
 * height and moves linearly to a point past unitWidth or unitHeight. It spins up to five turns,
 * stays fully opaque at scale 1, and lives 10 to 18 seconds.
 */
package particles;

import android.view.animation.LinearInterpolator;

public class SpinParticle extends Particle {

    protected SpinParticle(int[] textures, int[] widths, int[] heights) {
        super(textures, widths, heights);
    }

    @Override
    protected boolean isBounded() {
        return true;
    }

    @Override
    protected boolean isFinished() {
        return elapsedMs >= duration;
    }

    @Override
    protected void computeSize() {
        // A 1080x1920 view gives a size of 90.
        size = (int)(Math.min( viewWidth, viewHeight ) / 12f );
    }

    @Override
    protected void randomizeAngle() {
        startAngle = 0;
        endAngle = random.nextFloat() * 360 * 5;
    }

    @Override
    protected void randomizePosition() {
        // Start x lies in -1.2..-1.1 unitWidth and start y within ±0.25 unitHeight.
        startX = randomBetween( -1.2f * unitWidth, -1.1f * unitWidth );
        startY = randomBetween( -0.25f * unitHeight, 0.25f * unitHeight );
        // A coin picks the end: x at 1.1 unitWidth with y in 0.75..1 unitHeight, or y at 1.1
        // unitHeight with x in 0.75..1; a draw of 0.5 gives 0.875.
        if ( random.nextBoolean() ) {
            endX = 1.1f * unitWidth;
            endY = 0.75f * unitHeight + 0.25f * unitHeight * random.nextFloat();
        } else {
            endX = 0.75f * unitWidth + 0.25f * unitWidth * random.nextFloat();
            endY = 1.1f * unitHeight;
        }
    }

    @Override
    protected void randomizeScale() {
        // constant size is used on each particle
    }

    @Override
    protected void updateAlpha() {
        alpha = 1;
    }

    @Override
    protected void updateScale() {
        scale = 1;
    }

    @Override
    protected void setupInterpolators() {
        // A single linear instance drives every channel, and no alpha interpolator is set because
        // alpha is fixed at 1.
        LinearInterpolator interpolator = new LinearInterpolator();
        xInterpolator = interpolator;
        yInterpolator = interpolator;
        scaleInterpolator = interpolator;
        rotationInterpolator = interpolator;
    }

    @Override
    protected void setupDurations() {
        minDuration = 10000;
        maxDuration = 18000;
    }
}
