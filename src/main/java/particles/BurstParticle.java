/*
 * Bounded particle of fixed size that travels in a straight line from near the corner (-unitWidth,
 * unitHeight) to a point past the opposite corner (unitWidth, -unitHeight). It spins up to two
 * turns either way, fades through an EdgeInterpolator, keeps scale 1, and lives 8 to 16 seconds.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class BurstParticle extends Particle {

    protected BurstParticle(int[] textures, int[] widths, int[] heights) {
        super(textures, widths, heights);
    }

    @Override
    protected boolean isBounded() {
        return true;
    }

    @Override
    protected boolean isFinished() {
        // Ends exactly when elapsedMs reaches duration.
        return elapsedMs >= duration;
    }

    @Override
    protected void computeSize() {
        // A quarter of the smaller view side; a 1080x1920 view gives 270.
        size = (int)(Math.min( viewWidth, viewHeight ) / 4f );
    }

    @Override
    protected void randomizeAngle() {
        startAngle = 0;
        // The end angle is uniform in -720..720.
        endAngle = (2 * random.nextFloat() - 1) * 360 * 2;
    }

    @Override
    protected void randomizePosition() {
        // A coin picks the start: x fixed at -unitWidth with y in 0.75..1 unitHeight, or y fixed
        // at unitHeight with x in -1..-0.75 unitWidth.
        boolean topOrBottom = random.nextBoolean();
        startX = topOrBottom
            ? -unitWidth
            : random.nextFloat() * -unitWidth / 4 - unitWidth * 3 / 4;
        startY = topOrBottom
            ? random.nextFloat() * unitHeight / 4 + unitHeight * 3 / 4
            : unitHeight;

        // A second, independent coin picks the end: x at 1.2 unitWidth with y in -1..-0.75
        // unitHeight, or y at -1.2 unitHeight with x in 0.75..1 unitWidth.
        topOrBottom = random.nextBoolean();
        endX = topOrBottom
            ? unitWidth * 1.2f
            : random.nextFloat() * unitWidth / 4 + unitWidth * 3 / 4;
        endY = topOrBottom
            ? -random.nextFloat() * unitHeight / 4 - unitHeight * 3 / 4
            : -unitHeight * 1.2f;
    }

    @Override
    protected void randomizeScale() {
        // constant size is used on each particle
    }

    @Override
    protected void updateAlpha() {
        alpha = alphaInterpolator.getInterpolation( progress );
    }

    @Override
    protected void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected void updateScale() {
        // Scale is fixed at 1, which matches the empty randomizeScale.
        scale = 1;
    }

    @Override
    protected void setupInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        scaleInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
        alphaInterpolator = new EdgeInterpolator( 1/6f, 1f );
    }

    @Override
    protected void setupDurations() {
        minDuration = 8000;
        maxDuration = 16000;
    }
}
