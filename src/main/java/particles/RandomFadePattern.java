/*
 * Defines a particle that keeps the base class's rotation, angle and x randomization, picks
 * independent start and end y values across the full height, and keeps one random scale for its
 * whole life. Alpha comes from an EdgeInterpolator, and durations run 5 to 10 seconds.
 */
package particles;

import app.anim.EdgeInterpolator;

public class RandomFadePattern extends Particle {

	protected RandomFadePattern(final int[] points, final int[] values,
			final int[] sizes) {
		super(points, values, sizes);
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
		super.randomizeRotation();
	}

	@Override
	protected void randomizeAngle() {
		super.randomizeAngle();
	}

	@Override
	protected void randomizeScale() {
		// Start and end scale are the same value in [0.3, 1.0), so the particle does not grow or
		// shrink.
		startScale = endScale = 0.3f + random.nextFloat() * 0.7f;
	}

	@Override
	protected void randomizeX() {
		super.randomizeX();
	}

	@Override
	protected void setVerticalRange() {
		// Start and end y are each uniform in [-unitHeight, unitHeight), so the particle may drift
		// up, down or barely move.
		startY = (random.nextFloat() * 2 - 1) * unitHeight;
		endY = (random.nextFloat() * 2 - 1) * unitHeight;
	}

	@Override
	protected void updateAlpha() {
		alpha = alphaInterpolator.getInterpolation(progress);
	}

	@Override
	protected void setupInterpolators() {

		super.setupInterpolators();

		// Only alpha is replaced; every other interpolator comes from the base setup.
		alphaInterpolator = new EdgeInterpolator(0.125f);
	}

	@Override
	protected void setupDurations() {
		minDuration = 5000;
		maxDuration = 10000;
	}
}
