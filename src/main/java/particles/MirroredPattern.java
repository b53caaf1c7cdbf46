/*
 * Places up to seven fixed particles, chosen by typeIndex 0 to 6, at set spots in unit space,
 * sized as fractions of the view's smaller side. The particles never finish and report themselves
 * as bounded. Types 0 and 1 never rotate, while types 2 to 6 spin slowly. Types 0 and 1 sit where
 * StaticPattern puts them but flipped top to bottom, and types 2 to 6 are flipped left to right.
 */
package particles;

public class MirroredPattern extends Particle {

	protected MirroredPattern(final int[] points, final int[] values,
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
		return false;
	}

	@Override
	protected void computeSize() {
		// For a 1080x1920 view the smaller side is 1080, so type 0 gets 540, type 1 gets 469 and
		// type 4 gets 127. A typeIndex outside 0 to 6 leaves size unchanged.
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
		// Each particle spins half a unit per update, and the direction is chosen at random.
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
				// Angle grows by spinSpeed on every update. Once its magnitude passes 360 (after
				// 721 steps at 0.5) it snaps back to 0.
				angle += spinSpeed;
				if (Math.abs(angle) > 360) {
					angle = 0;
				}
				break;
		}
	}

	@Override
	protected void updatePosition() {
		// Each case anchors the particle near a view edge and insets it by a multiple of its width
		// and height expressed in unit space. For example, with getWidth 200, viewWidth 1000 and
		// unitWidth 1, case 2 gives posX = -1 + 1.5 × 0.2 = -0.7.
		switch(typeIndex) {
			case 0:
				posX = unitWidth - 1f * getWidth() / viewWidth * unitWidth * 7.f / 8.f;
				posY = -unitHeight + 1f * getHeight() / viewHeight * unitHeight;
				break;
			case 1:
				posX = -unitWidth + 1f * getWidth() / viewWidth * unitWidth * 7.f / 8.f;
				posY = unitHeight - 1f * getHeight() / viewHeight * unitHeight;
				break;
			case 2:
				posX = -unitWidth + 1.5f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 3f * getHeight() / viewHeight * unitHeight;
				break;
			case 3:
				posX = -unitWidth + 1.2f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 4f * getHeight() / viewHeight * unitHeight;
				break;
			case 4:
				posX = -unitWidth + 3.5f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 1.5f * getHeight() / viewHeight * unitHeight;
				break;
			case 5:
				posX = unitWidth - 0.8f * getWidth() / viewWidth * unitWidth;
				posY = -unitHeight + 3f * getHeight() / viewHeight * unitHeight;
				break;
			case 6:
				posX = unitWidth - 1.f * getWidth() / viewWidth * unitWidth;
				posY = -unitHeight + 1.2f * getHeight() / viewHeight * unitHeight;
				break;
		}
	}

	@Override
	protected void updateScale() {
		scale = 1;
	}
}
