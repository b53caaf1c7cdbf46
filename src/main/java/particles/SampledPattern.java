/*
 * Lays out one stationary particle per sample, placing it by typeIndex along the top of the view.
 * Each type gets its own size, its own rocking amplitude, and texture swapping for a chosen subset
 * of types. A particle finishes only once its duration has passed and the tint has shifted by more
 * than 2 in red or green since the last setTint call. That tint jump then sets speedDivisor, which
 * shortens the next randomized duration. setTint therefore feeds both isFinished and
 * randomizeDuration through the previousTint fields.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;
import app.anim.PiecewiseInterpolator;

public class SampledPattern extends Particle {

	/**
	 * Tint values from before the last call to setTint
	 */
	private float previousTintRed;
	private float previousTintGreen;

	/**
	 * Set only when isFinished returns true; randomizeDuration divides by it, so larger tint jumps
	 * make shorter durations.
	 */
	private float speedDivisor = 1;

	/**
	 * The number of samples that we have
	 */
	private int sampleCount = 10;

	protected SampledPattern(final int[] points, final int[] values,
							 final int[] sizes, final int typeIndex, final int[] samples,
							 boolean wantsScaledX) {
		super(points, values, sizes, typeIndex, samples, wantsScaledX);
		// Replaces the default of 10 with the real sample count; a null samples array throws here.
		sampleCount = samples.length;
	}

	@Override
	protected boolean hasOverrideSize() {
		return true;
	}

	@Override
	protected boolean usesTextureSwap() {
		// Texture swap is on for types 1, 3, 7, 9, 11, 13, 14, 15, 17 and 19, and off for every
		// other type.
		if (typeIndex == 1 || typeIndex == 3 || typeIndex == 7 || typeIndex == 9 || typeIndex == 11 || typeIndex == 17 | typeIndex == 19) {
			return true;
		}
		switch (typeIndex) {
			case 13:
			case 14:
			case 15:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected boolean usesRandomFrame() {
		return true;
	}

	@Override
	protected boolean isFinished() {
		float dRed = Math.abs(tintRed - previousTintRed);
		float dGreen = Math.abs(tintGreen - previousTintGreen);

		// Elapsed time alone is not enough. If the tint never moves by more than 2 in red or
		// green, the particle never finishes.
		boolean finished =  elapsedMs > duration && (dRed > 2 || dGreen > 2);
		if (finished) {
			// For example, a red jump of 4 gives divisor 2, which halves the random part of the
			// next duration.
			speedDivisor = Math.max(dRed, dGreen) / 2;
		}

		return finished;
	}

	@Override
	protected void randomizeDuration() {
		// With divisor 1 the duration is 5000 to 7999 ms. With divisor 2 it is 5000 to 6499 ms,
		// and the 5000 ms floor is kept.
		duration = (int) (1f / speedDivisor * random.nextInt(3000) + 5000);
	}

	@Override
	protected void resetColor() {
		// derive the color from the motion offsets
		red = paddingX - offsetX;
		// With the values setupMotion assigns, red is 0, green is 0 (paddingY equals offsetY) and
		// blue is 1.
		green = paddingY - offsetY;
		blue = paddingZ - offsetZ;
	}

	@Override
	protected void setupMotion() {
		paddingX = 0;
		offsetX = 0;
		// Vertical offset and padding both equal the particle height in unit space, and horizontal
		// offset and padding are 0.
		offsetY = paddingY = scaleHeight(getHeight());
		offsetZ = 0;
		paddingZ = 1;
	}

	@Override
	protected void computeOverrideSize() {
		// Sizes are fractions of the view height; a 1000 px view gives 400 for types 0, 9 and 19.
		// Types 10 to 13 and any other unlisted type keep their existing overrideSize.
		switch (typeIndex) {
			case 0:
			case 19:
				overrideSize = (int) (viewHeight / 2.5f);
				break;
			case 1:
				overrideSize = (int) (viewHeight / 4.0f);
				break;
			case 2:
				overrideSize = (int) (viewHeight / 5.0f);
				break;
			case 3:
				overrideSize = (int) (viewHeight / 6.0f);
				break;
			case 4:
				overrideSize = (int) (viewHeight / 7.0f);
				break;
			case 5:
				overrideSize = (int) (viewHeight / 6.0f);
				break;
			case 6:
				overrideSize = (int) (viewHeight / 8.0f);
				break;
			case 7:
				overrideSize = (int) (viewHeight / 5.0f);
				break;
			case 8:
				overrideSize = (int) (viewHeight / 3.0f);
				break;
			case 9:
				overrideSize = (int) (viewHeight / 2.5f);
				break;
			case 14:
				overrideSize = (int) (viewHeight / 7.0f);
				break;
			case 15:
				overrideSize = (int) (viewHeight / 7.8f);
				break;
			case 16:
				overrideSize = (int) (viewHeight / 6.0f);
				break;
			case 17:
				overrideSize = (int) (viewHeight / 5.1f);
				break;
			case 18:
				overrideSize = (int) (viewHeight / 4.0f);
				break;
			default:
				break;
		}
	}

	@Override
	public void setTint(float[] colorMatrix) {
		// The old tint must be saved before the base call replaces it. If the order were swapped,
		// both deltas in isFinished would always be 0.
		previousTintRed = tintRed;
		previousTintGreen = tintGreen;
		super.setTint(colorMatrix);
	}

	@Override
	protected void randomizeScale() {}

	@Override
	protected void randomizePosition() {

		if (typeIndex == 0) { // first sample
			// The first sample sits on the left edge, inset by half its width; the last sample
			// sits on the right edge, inset by its full width.
			startX = endX = -1.f * unitWidth + 1f * scaleWidth(getWidth()) / 2f;
		} else if (typeIndex == sampleCount - 1) { // last sample
			startX = endX = unitWidth - 1f * scaleWidth(getWidth());
		} else {
			// Middle samples are spread evenly around the centre using integer halving. With 10
			// samples, type 3 lands at (3 - 5) / 5 = -0.4 unitWidth.
			startX = endX = 1.f * unitWidth * (typeIndex - sampleCount / 2) / (sampleCount / 2);
		}

		// Start and end coincide on both axes, so the particle holds still and only its angle
		// changes.
		endY = startY = unitHeight - 1f * scaleHeight(getHeight());
	}

	@Override
	protected void updateAngle() {

		// Every listed type scales the same interpolated rock by its own amplitude, from -7 to 9.
		// Type 9 and any unlisted type keep their previous angle.
		switch (typeIndex) {
			case 1:
				angle = rotationInterpolator.getInterpolation(progress)
						* -5f;
				break;
			case 2:
				angle = rotationInterpolator.getInterpolation(progress)
						* 7f;
				break;
			case 3:
				angle = rotationInterpolator.getInterpolation(progress)
						* -7f;
				break;
			case 5:
				angle = rotationInterpolator.getInterpolation(progress)
						* 9f;
				break;
			case 6:
				angle = rotationInterpolator.getInterpolation(progress)
						* -3f;
				break;
			case 4:
				angle = rotationInterpolator.getInterpolation(progress)
						* -4f;
				break;
			case 0:
				angle = rotationInterpolator.getInterpolation(progress)
						* 8f;
				break;
			case 7:
				angle = rotationInterpolator.getInterpolation(progress)
						* 6f;
				break;

			case 8:
					angle = rotationInterpolator.getInterpolation(progress)
							* -7f;
					break;
			case 10:
				angle = rotationInterpolator.getInterpolation(progress)
						* 7f;
				break;
			case 11:
				angle = rotationInterpolator.getInterpolation(progress)
						* -4f;
				break;
			case 12:
				angle = rotationInterpolator.getInterpolation(progress)
						* -5f;
				break;
			case 13:
				angle = rotationInterpolator.getInterpolation(progress)
						* -4f;
				break;
			case 14:
				angle = rotationInterpolator.getInterpolation(progress)
						* 7f;
				break;
			case 15:
				angle = rotationInterpolator.getInterpolation(progress)
						* -7f;
				break;
			case 16:
				angle = rotationInterpolator.getInterpolation(progress)
						* -5f;
				break;
			case 17:
				angle = rotationInterpolator.getInterpolation(progress)
						* 9f;
				break;
			case 18:
				angle = rotationInterpolator.getInterpolation(progress)
						* -4f;
				break;
			case 19:
				angle = rotationInterpolator.getInterpolation(progress)
						* 6f;
				break;
		}
	}

	@Override
	protected void updateAlpha() {
		alpha = 1;
	}

	@Override
	protected void updateScale() {
		/*
		 * Keep the particle at its base size.
		 */
		scale = 1;
	}

	@Override
	protected void setupInterpolators() {
		xInterpolator = new LinearInterpolator();
		yInterpolator = new LinearInterpolator();
		scaleInterpolator = new LinearInterpolator();
		rotationInterpolator = new PiecewiseInterpolator(0, -1, 0, 1, 0);
		alphaInterpolator = new EdgeInterpolator(0.125f);
	}

	@Override
	protected boolean usesGravity() {
		return true;
	}
}
