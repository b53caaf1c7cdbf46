/*
 * Particle that crosses from (-unitWidth, -unitHeight) to (unitWidth, unitHeight) with rotation
 * enabled through hasRotation. It takes a random constant scale of 0.5 to 1, spins up to two
 * turns, fades through an EdgeInterpolator, and lives 10 to 14 seconds. Every other interpolator
 * comes from the base setup.
 */
package particles;

import app.anim.EdgeInterpolator;

public class ShakeParticle extends Particle {

    protected ShakeParticle(int[] textures, int[] widths, int[] heights) {
        super(textures, widths, heights);
    }

    @Override
    protected boolean hasRotation() {
        return true;
    }

    @Override
    protected boolean isFinished() {
        return elapsedMs >= duration;
    }

    @Override
    protected void randomizeRotation() {
        // Start and end rotation are each uniform in -360..360, separate from the angle.
        startRotation = ( 2 * random.nextFloat() - 1 ) * 360;
        endRotation = ( 2 * random.nextFloat() - 1 ) * 360;
    }

    @Override
    protected void randomizeAngle() {
        startAngle = 0;
        endAngle = ( 2 * random.nextFloat() - 1 ) * 360 * 2;
    }

    @Override
    protected void randomizeScale() {
        // A draw of 0.4 gives a constant scale of 0.7.
        startScale = endScale = 0.5f + 0.5f * random.nextFloat();
    }

    @Override
    protected void randomizeX() {
        startX = -unitWidth;
        endX = unitWidth;
    }

    @Override
    protected void setVerticalRange() {
        startY = -unitHeight;
        endY = unitHeight;
    }

    @Override
    protected void updateAlpha() {
        alpha = alphaInterpolator.getInterpolation( progress );
    }

    @Override
    protected void setupInterpolators() {
        // The base interpolators are set first, and only alpha is replaced afterwards.
        super.setupInterpolators();
        alphaInterpolator = new EdgeInterpolator( 1/8f );
    }

    @Override
    protected void setupDurations() {
        minDuration = 10000;
        maxDuration = 14000;
    }
}
