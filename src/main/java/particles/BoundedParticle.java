/*
 * Moves a particle at a steady speed along a random heading, turning away whenever the shared
 * OverlapTracker reports a collision. It never finishes, so its setup runs only on the first
 * update. Each update proposes a step along swayAngle and writes the particle's footprint into the
 * rectangle it got from the tracker. While the tracker reports that rectangle out of bounds or
 * overlapping, the heading is re-rolled, up to 20 times. Size and starting spot depend on
 * typeIndex 0 to 3, and initialize gives the tracker its box once.
 */
package particles;

import android.graphics.RectF;

public class BoundedParticle extends Particle {
	/**
	 * Shared with the other particles built on the same tracker, so collisions are judged across
	 * all of them.
	 */
	private OverlapTracker bounds;
	/**
	 * Footprint rectangle from the tracker's addRect; it is changed in place by setParticleRect on
	 * every move and never replaced.
	 */
	private RectF particleRect;
	private RectF boundsRect;
	/**
	 * setIndexToType is passed on as fixedTexture, so chooseTexture is skipped and textureIndex
	 * stays textureIndexes[type] for this particle's life.
	 */
	protected BoundedParticle(int[] textures, int[] widths, int[] heights, int type, int[] textureIndexes,
			boolean setIndexToType, OverlapTracker bounds) {
		super(textures, widths, heights, type, textureIndexes, setIndexToType);

		this.bounds = bounds;
		this.particleRect = bounds.addRect();
		this.boundsRect = new RectF();
	}

	/**
	 * A reported collision raises both speeds by 10%, so each retry in updatePosition tries a
	 * longer step; updatePosition restores the speeds afterwards.
	 */
	private boolean bounceOnBounds() {
		boolean bounced = bounds.overlapsAny(particleRect);
		if (bounced) {
			speedX += speedX * .1f;
			speedY += speedY * .1f;
		}
		return bounced;
	}

	/**
	 * Like bounceOnBounds, but the test is isOutOfBounds on the given rectangle, using the box set
	 * in initialize.
	 */
	private boolean bounceOnRect(RectF rect) {
		boolean bounced = bounds.isOutOfBounds(rect);
		if (bounced) {
			speedX += speedX * .1f;
			speedY += speedY * .1f;
		}

		return bounced;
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
			case 0: {
				size = (int) (Math.min(viewWidth, viewHeight) / 4f);
				break;
			}
			case 1: {
				size = (int) (Math.min(viewWidth, viewHeight) / 3f);
				break;
			}
			case 2: {
				size = (int) (Math.min(viewWidth, viewHeight) / 3f);
				break;
			}
			case 3: {
				size = (int) (Math.min(viewWidth, viewHeight) * 2f / 3f);
				break;
			}
		}
	}

	@Override
	protected void randomizeSpin() {
		spinSpeed = .125f + (random.nextFloat() * .125f);
		spinSpeed = random.nextBoolean() ? spinSpeed : -spinSpeed;
	}

	@Override
	protected void setupSpeedX() {
		speedX = unitWidth / 400f;
	}

	@Override
	protected void setupSpeedY() {
		speedY = unitHeight / 400f;
	}

	@Override
	protected void randomizePosition() {
		switch (typeIndex) {
			case 0: {
				posX = 0;
				posY = 0;
				break;
			}
			case 1: {
				posX = -unitWidth;
				posY = unitHeight - (1f * getHeight() / viewHeight * unitHeight);
				break;
			}
			case 2: {
				posX = unitWidth;
				posY = unitHeight - (1f * getHeight() / viewHeight * unitHeight);
				break;
			}
			case 3: {
				posX = unitWidth - (1f * getWidth() / viewWidth * unitWidth);
				posY = -unitHeight + (1f * getHeight() / viewHeight * unitHeight);
				break;
			}

		}

		// Gives the tracker a footprint before the first move.
		setParticleRect(particleRect, posX, posY);
	}

	@Override
	protected void updateAlpha() {
		alpha = 1;
	}

	@Override
	protected void updateAngle() {
		angle += spinSpeed;
		// Only positive spin ever passes 360 and wraps here.
		if (angle > 360) {
			angle = 0;

		}

	}

	@Override
	protected void updatePosition() {
		// swayAngle 0 moves straight down (y falls), and 90 moves right.
		float newX = (float) (posX + (speedX * Math.sin(Math.toRadians(swayAngle))));
		float newY = (float) (posY - (speedY * Math.cos(Math.toRadians(swayAngle))));

		setParticleRect(particleRect, newX, newY);

		float initialSpeedX = speedX;
		float initialSpeedY = speedY;
		// pick a new direction while the particle collides, at most 20 times
		int tries = 0;
		// bounceOnRect short-circuits bounceOnBounds, so each try raises speed once; after 3 tries
		// the step is 1.1^3, about 1.33 times the base. After 20 failed tries the last candidate
		// is used anyway.
		while (tries < 20 && (bounceOnRect(particleRect) || bounceOnBounds())) {
			tries++;
			randomizeSway();
			newX = (float) (posX + speedX * Math.sin(Math.toRadians(swayAngle)));
			newY = (float) (posY - speedY * Math.cos(Math.toRadians(swayAngle)));

			setParticleRect(particleRect, newX, newY);
		}
		// Undoes the retry boosts, so the next update starts again from unitWidth / 400 and
		// unitHeight / 400.
		speedX = initialSpeedX;
		speedY = initialSpeedY;

		posX = newX;
		posY = newY;
	}

	@Override
	protected void updateScale() {
		scale = 1;
	}

	private void setParticleRect(RectF rect, float posX, float posY) {
		// Half-extents in units are pixels / viewWidth * unitWidth. The rectangle is then shrunk
		// by a fifteenth of the half-width on each side, and top is the larger y. At 540 by 960
		// with size 135, the half-width is about 0.1406 and the border about 0.0094.
		float border = 1f * getWidth() / viewWidth * unitWidth / 15f;
		rect.set(posX - ((1f * getWidth() / viewWidth * unitWidth)) + border,
				posY + (1f * getHeight() / viewHeight * unitHeight) - border, posX
						+ ((1f * getWidth() / viewWidth * unitWidth)) - border, posY
						- ((1f * getHeight() / viewHeight * unitHeight)) + border);
	}


	protected void randomizeSway() {
		// Any heading in [0, 360) degrees.
		swayAngle = random.nextFloat() * 360;
	}

	@Override
	protected void initialize() {
		super.initialize();
		// The box reaches 2 units from the centre in every direction, twice the visible extent,
		// with top as the larger y like the footprints. super.initialize must still run, for the
		// interpolators and durations.
		boundsRect.set(-2 * unitWidth, 2 * unitHeight, 2 * unitWidth, -2 * unitHeight);
		bounds.setBounds(boundsRect);
	}

	@Override
	protected void setupDurations() {
		// Unused for ending, since isFinished is always false.
		minDuration = 5000;
		maxDuration = 13000;
	}
}
