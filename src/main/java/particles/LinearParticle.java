/*
 * Sends a randomly coloured particle in a straight line across the view over 8 to 16 seconds,
 * spinning up to four turns at a constant depth. It then restarts with fresh values when its time
 * runs out. randomizeX picks one of two routes and stores the choice in mirrored, which
 * setVerticalRange then reads. The base randomizePosition calls them in that order.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class LinearParticle extends Particle {
	private boolean mirrored = false;
	protected LinearParticle(int[] textures, int[] widths, int[] heights) {
		// The base constructor uses type 0 and no textureIndexes, so the texture is chosen at
		// random on every reset.
		super(textures, widths, heights);

	}

	@Override
	protected boolean isFinished() {
		// Once true, the base update sets needsReset and re-rolls everything on that same call.
		return elapsedMs >= duration;

	}

	@Override
	protected void resetColor() {
		red = random.nextFloat();
		green = random.nextFloat();
		blue = random.nextFloat();
	}

	@Override
	protected void randomizeAngle() {
		startAngle = 0;
		// Spins from 0 up to 1440 degrees over the run, at a constant rate because the rotation
		// interpolator is linear.
		endAngle = 360 * 4 * random.nextFloat();
	}

	@Override
	protected void randomizeScale() {

	}

	@Override
	protected void randomizeX() {
		mirrored = random.nextBoolean();
		// Mirrored runs go from the left edge to the right edge. Others start in (-unitWidth, 0]
		// and end in [0, unitWidth), because the two negatives cancel.
		startX = mirrored ? -unitWidth : -unitWidth * random.nextFloat();
		endX = mirrored ? unitWidth : -random.nextFloat() * -unitWidth;
	}

	@Override
	protected void setVerticalRange() {
		// Mirrored runs start in the upper half and end in the lower half. Others run from the top
		// edge to the bottom edge.
		startY = mirrored ? unitHeight * random.nextFloat() : unitHeight;
		endY = mirrored ? -unitHeight * random.nextFloat() : -unitHeight;
	}

	@Override
	protected void resetDepth() {
		// startDepth is in [0, maxDepth) and equal to endDepth, so depth stays fixed for the whole
		// run.
		startDepth = randomBetween(0, maxDepth);
		endDepth = startDepth;
	}

	@Override
	protected void updateAlpha() {
		alpha = alphaInterpolator.getInterpolation(progress);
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
	protected void setupInterpolators() {
		xInterpolator = new LinearInterpolator();
		yInterpolator = new LinearInterpolator();
		// Both fields share one stateless linear instance.
		depthInterpolator = xInterpolator;
		scaleInterpolator = new LinearInterpolator();
		rotationInterpolator = new LinearInterpolator();
		alphaInterpolator = new EdgeInterpolator(.125f);
	}

	@Override
	protected void setupDurations() {
		minDuration = 8000;
		maxDuration = 16000;
	}
}
