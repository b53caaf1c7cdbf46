package particles;

/**
 * A still picture on one of three layers (typeIndex 0 to 2) under the moving particles of a
 * layered effect: 0 across the top, 1 across the bottom, 2 in the top left corner where the
 * falling particles start. It never finishes, so it stays for the whole effect.
 */
public class LayeredParticle extends Particle {

	protected LayeredParticle(int[] textures, int[] widths, int[] heights, int typeIndex,
			int[] textureIndexes, boolean fixedTexture) {
		super(textures, widths, heights, typeIndex, textureIndexes, fixedTexture);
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
		switch (typeIndex) {
			case 0:
			case 1:
				size = Math.min(viewWidth, viewHeight);
				break;
			default:
				size = (int) (Math.min(viewWidth, viewHeight) / 2.5f);
				break;
		}
	}

	@Override
	protected void updateAngle() {
		angle = 0;
	}

	@Override
	protected void updateScale() {
		scale = 1;
	}

	@Override
	protected void updatePosition() {
		switch (typeIndex) {
			case 0:
				posX = 0;
				posY = unitHeight - 1f * getHeight() / viewHeight * unitHeight;
				break;
			case 1:
				posX = 0;
				posY = -unitHeight + 1f * getHeight() / viewHeight * unitHeight;
				break;
			default:
				posX = -unitWidth + 1f * getWidth() / viewWidth * unitWidth;
				posY = unitHeight - 1f * getHeight() / viewHeight * unitHeight;
				break;
		}
	}
}
