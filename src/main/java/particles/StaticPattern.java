/*
 * Places up to seven fixed particles, chosen by typeIndex 0 to 6, at set spots near the view edges
 * and sized as fractions of the view's smaller side. The particles report themselves as bounded
 * and never finish. Types 0 and 1 hold angle 0, and types 2 to 6 spin by ±0.5 per update, wrapping
 * back to 0 past 360. MirroredPattern uses the same sizes and spin but flips these positions.
 */
package particles;

public class StaticPattern extends Particle {

	protected StaticPattern(final int[] points, final int[] values,
			final int[] sizes, final int typeIndex, final int[] samples,
			boolean wantsScaledX) {
		super(points, values, sizes, typeIndex, samples, wantsScaledX);
	}

	@Override
	protected boolean isBounded() {
		return true;
	}

	@Override
	protected boolean isFinished() {
		/*
		 * We don't want this particle to move; disallow dying by
		 * returning false.
		 */
		return false;
	}

	@Override
	protected void computeSize() {
		// With a 1080x1920 view the smaller side is 1080, giving 540 for type 0 and 166 for types
		// 3 and 6. Any other typeIndex leaves size as it was.
		switch(typeIndex) {
			case 0:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 2.0f);
				break;
			case 1:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 2.3f);
				break;
			case 2:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 8.0f);
				break;
			case 3:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 6.5f);
				break;
			case 4:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 8.5f);
				break;
			case 5:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 8.0f);
				break;
			case 6:
				size = (int) (Math.min(viewWidth,
						viewHeight) / 6.5f);
				break;
		}
	}

	@Override
	protected void randomizeSpin() {
		// The spin direction is chosen once at random, and updateAngle applies it on every step.
		spinSpeed = random.nextBoolean() ? 0.5f : -0.5f;
	}

	@Override
	protected void updateAngle() {
		switch (typeIndex) {
			case 0:
			case 1:
				angle = 0;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				angle += spinSpeed;
				// Once the angle passes 360 in either direction it resets to 0 instead of growing
				// without bound.
				if (Math.abs(angle) > 360) {
					angle = 0;
				}
				break;
		}
	}

	@Override
	protected void updatePosition() {
		// Each case places the particle against a view edge, inset by multiples of its size in
		// unit space. With getWidth 200, viewWidth 1000 and unitWidth 1, case 0 gives posX = 1 -
		// 0.2 × 7/8 = 0.825.
		switch(typeIndex) {
			case 0:
				posX = unitWidth - 1f * getWidth() / viewWidth * unitWidth * 7.f / 8.f;
				posY = unitHeight - 1f * getHeight() / viewHeight * unitHeight;
				break;
			case 1:
				posX = -unitWidth + 1f * getWidth() / viewWidth * unitWidth * 7.f / 8.f;
				posY = -unitHeight + 1f * getHeight() / viewHeight * unitHeight;
				break;
			case 2:
				posX = unitWidth - 1.5f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 3f * getHeight() / viewHeight * unitHeight;
				break;
			case 3:
				posX = unitWidth - 1.2f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 4f * getHeight() / viewHeight * unitHeight;
				break;
			case 4:
				posX = unitWidth - 3.5f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 1.5f * getHeight() / viewHeight * unitHeight;
				break;
			case 5:
				posX = -unitWidth + 0.8f * getWidth() / viewWidth * unitWidth;
				posY = -unitHeight + 3f * getHeight() / viewHeight * unitHeight;
				break;
			case 6:
				posX = -unitWidth + 1.f * getWidth() / viewWidth * unitWidth;
				posY = -unitHeight + 1.2f * getHeight() / viewHeight * unitHeight;
				break;
		}
	}

	@Override
	protected void updateScale() {
		scale = 1;
	}
}
