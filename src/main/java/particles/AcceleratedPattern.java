/*
 * Defines a particle that starts just past the right edge (x = 1.1 unitWidth) in the high y band
 * (0.7 to 1 unitHeight) and ends in the low y band near the left half. Its x, y, depth and scale
 * interpolators all share one AccelerateInterpolator with factor 2. It spins up to five turns,
 * takes alpha from an EdgeInterpolator and is given 6 to 12 second durations.
 */
package particles;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class AcceleratedPattern extends Particle {

	protected AcceleratedPattern(final int[] points, final int[] values,
			final int[] sizes) {
		super(points, values, sizes);
	}

	@Override
	protected boolean isFinished() {
		// Strict comparison, so a particle whose elapsedMs equals duration still counts as alive
		// for that update.
		return elapsedMs > duration;
	}

	@Override
	protected void randomizeAngle() {
		startAngle = 0;
		// nextFloat is in [0, 1), so endAngle falls in [0, 1800) and the particle makes just under
		// five full turns at most.
		endAngle = random.nextFloat() * 360f * 5;
	}

	@Override
	protected void randomizePosition() {
		startX = unitWidth * 1.1f;
		endX = randomBetween(0, unitWidth / 2);
		startY = randomBetween(unitHeight * 0.7f, unitHeight);
		endY = randomBetween(0, unitHeight * 0.2f);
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
		AccelerateInterpolator ai = new AccelerateInterpolator(2.0f);
		xInterpolator = ai;
		yInterpolator = ai;
		depthInterpolator = ai;
		scaleInterpolator = ai;
		alphaInterpolator = new EdgeInterpolator(0.0f, 0.9f);

		rotationInterpolator = new LinearInterpolator();
	}

	@Override
	protected void setupDurations() {
		maxDuration = 12000;
		minDuration = 6000;
	}
}
