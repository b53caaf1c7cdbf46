/*
 * Defines a randomly colored particle that enters from the left edge or the top edge and travels
 * in a straight line at a fixed 40 degree heading for twice the view's unit diagonal. Depth is
 * fixed per run, and scale is held at 1. The particle is finished when its time runs out or when
 * it leaves past 1.1 units to the right or below. initialize computes radius, and
 * randomizePosition needs that value to place the end point.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class DriftPattern extends Particle {

	/**
	 * Travel distance, set in initialize to twice the unit-space diagonal; for unitWidth =
	 * unitHeight = 1 it is about 2.83.
	 */
	private float radius;

	private final float spreadRange = 40f;

	/**
	 * true if the particle starts on the -unitWidth edge, false if it starts
	 * on the unitHeight edge
	 */
	private boolean clockwise;

	protected DriftPattern(final int[] points, final int[] values,
			final int[] sizes) {
		super(points, values, sizes);
	}

	@Override
	protected boolean isFinished() {
		// Any one of three conditions ends the particle: time used up, drifted beyond 1.1
		// unitWidth to the right, or dropped below -1.1 unitHeight.
		return elapsedMs >= duration || posX > unitWidth * 1.1f || posY < -unitHeight * 1.1f;
	}

	@Override
	protected void resetColor() {
		// Each channel is drawn independently from [0, 1).
		red = random.nextFloat();
		green = random.nextFloat();
		blue = random.nextFloat();
	}

	@Override
	protected void randomizeScale() {
	}

	@Override
	protected void randomizeAngle() {
		startAngle = 0;
		endAngle = random.nextFloat() * 360f * 8f;
	}

	@Override
	protected void randomizePosition() {
		clockwise = random.nextBoolean();
		// When clockwise, x starts on the left edge; otherwise x is uniform in [-unitWidth,
		// unitWidth).
		startX = clockwise ? -unitWidth : (random.nextFloat() * 2 - 1) * unitWidth;

		// When clockwise, y is uniform in [-unitHeight, unitHeight); otherwise y starts on the top
		// edge.
		startY = clockwise ? (random.nextFloat() * 2 - 1) * unitHeight : unitHeight;

		// 0.6981317007977318 rad = 40 degrees
		endX = startX + (float) (radius * Math.cos(0.6981317007977318));
		// With radius 2.83 the end point is about (+2.17, -1.82) from the start, which carries the
		// particle off screen before it arrives.
		endY = startY - (float) (radius * Math.sin(0.6981317007977318));

		// randomize Z
		startDepth = randomBetween(0f, maxDepth);
		// Start and end depth match, so the particle keeps one depth for its whole run.
		endDepth = startDepth;
	}

	@Override
	protected void updateAngle() {
		super.updateAngle();
	}

	@Override
	protected void updateScale() {
		scale = 1;
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Twice the length of the diagonal from the centre to a corner, so the straight path
		// always covers the whole view.
		radius = (float) Math.sqrt(unitWidth * unitWidth + unitHeight
				* unitHeight) * 2f;
	}

	@Override
	protected void updateAlpha() {
		alpha = alphaInterpolator.getInterpolation(progress);
	}

	@Override
	protected void setupInterpolators() {
		xInterpolator = new LinearInterpolator();
		yInterpolator = new LinearInterpolator();
		// Depth reuses the same LinearInterpolator object as x.
		depthInterpolator = xInterpolator;
		scaleInterpolator = new LinearInterpolator();
		rotationInterpolator = new LinearInterpolator();
		alphaInterpolator = new EdgeInterpolator(
				0.125f);
	}

	@Override
	protected void setupDurations() {
		/*
		 * Set minimum and maximum duration in milliseconds.
		 */
		minDuration = 8000;
		maxDuration = 16000;
	}
}
