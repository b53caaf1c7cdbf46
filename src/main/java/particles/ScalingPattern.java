/*
 * Defines a particle pinned near the right edge at 70 percent of unitHeight. Its y bobs by a tiny
 * 0.005 unitHeight through a piecewise interpolator, and its angle rocks with an amplitude of 5.
 * Its size is 17 percent of the view width, it reports itself as bounded, it uses gravity, and it
 * lives 8 to 10 seconds.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.PiecewiseInterpolator;

public class ScalingPattern extends Particle {

	protected ScalingPattern(final int[] points, final int[] values,
			final int[] sizes) {
		super(points, values, sizes);
	}

	@Override
	protected boolean isBounded() {
		return true;
	}

	@Override
	protected boolean isFinished() {
		return this.elapsedMs > duration;
	}

	@Override
	protected void setupMotion() {
		offsetX = paddingX = scaleWidth(getWidth());
		// Vertical padding and offset are 0.8 of scaleWidth applied to the particle height.
		offsetY = paddingY = scaleWidth(getHeight()) * 0.8f;
		offsetZ = 0;
		paddingZ = 1;
	}

	@Override
	protected void computeSize() {
		// size depends on the view width only
		size = (int) (viewWidth * 0.17f);
	}

	@Override
	protected void randomizeAngle() {
		// Only startAngle is set here, and updateAngle uses it as the rocking amplitude.
		startAngle = 5.f;
	}

	@Override
	protected void updateAngle() {
		angle = startAngle * rotationInterpolator.getInterpolation(progress);
	}

	@Override
	protected void updatePosition() {
		posX = unitWidth - scaleWidth(getWidth());
		// x never changes. y moves by at most 0.005 unitHeight times the interpolator value,
		// around the 0.7 unitHeight baseline.
		posY = unitHeight * 0.7f + yInterpolator.getInterpolation(progress)
				* unitHeight * 0.005f;
	}

	@Override
	protected void updateScale() {
		scale = 1;
	}

	@Override
	protected void setupInterpolators() {
		xInterpolator = new LinearInterpolator();
		yInterpolator = new PiecewiseInterpolator(0, 1, 0, 1, 0, 1, 0);
		scaleInterpolator = xInterpolator;
		depthInterpolator = xInterpolator;

		rotationInterpolator = new PiecewiseInterpolator(0, 1, 0, 1, 0);
	}

	@Override
	protected void setupDurations() {
		maxDuration = 10000;
		minDuration = 8000;
	}

	@Override
	protected boolean usesGravity() {
		return true;
	}
}
