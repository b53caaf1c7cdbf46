/*
 * Base for animated particles, driven by update, which is called once per frame with the view's
 * centerX and centerY. Measures are scaled so the height is 1 unit and the width is centerX /
 * centerY units. On its first call update runs initialize, for interpolators and durations. When
 * the particle is finished it re-rolls all start and end values through the resetParticle hooks.
 * It then turns wall-clock time into progress and runs the update hooks in a fixed order.
 * Subclasses override these protected hooks. fadeIn and fadeOut add a 500 ms fade that getAlpha
 * multiplies in.
 */
package particles;

import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.Random;

public abstract class Particle {
	protected static final Random random = new Random();
	protected int[] widths;
	protected int[] heights;
	protected int size;
	protected int overrideSize;
	protected int maxFrame;
	protected int minFrame;
	protected int viewWidth;
	protected int viewHeight;
	/**
	 * Milliseconds for one run, from randomizeDuration.
	 */
	protected int duration;
	/**
	 * Milliseconds since the start stamp, recomputed every update.
	 */
	protected int elapsedMs;

	protected float posX;
	protected float posY;
	protected float depth;

	protected float startX;
	protected float endX;
	protected float startY;
	protected float endY;
	protected float rangeX;
	protected float startDepth;
	protected float endDepth;
	protected float rangeY;
	protected float scale;

	protected float startScale;
	protected float endScale;
	protected float scaleRange;

	protected float angle;
	protected float startAngle;
	protected float endAngle;
	protected float angleRange;

	protected float rotation;
	protected float startRotation;
	protected float endRotation;
	protected float rotationRange;

	protected float unitWidth;
	protected float unitHeight;
	protected float maxDepth;

	protected Interpolator xInterpolator;
	protected Interpolator yInterpolator;

	protected Interpolator depthInterpolator;

	protected Interpolator rotationInterpolator;
	protected Interpolator scaleInterpolator;
	protected Interpolator alphaInterpolator;

	/**
	 * elapsedMs / duration; it can pass 1 if a subclass never reports itself finished.
	 */
	protected float progress;
	protected float durationRatio;
	protected float alpha = 1;
	private long frameTime;
	private long resumeTime;
	protected float red = 0;
	protected float green = 0;
	protected float blue = 1;

	protected float tintRed;
	protected float tintGreen;
	protected float tintBlue;

	protected float gravity;
	protected float initialSpeed;

	protected int[] textures;
	protected int textureIndex;
	protected int typeIndex;
	protected int minDuration;
	protected int maxDuration;
	protected float offsetX;
	protected float offsetY;
	protected float offsetZ;
	/** A second point beside the offset; SampledPattern turns about the axis padding minus offset. */
	protected float paddingX;
	protected float paddingY;
	protected float paddingZ;
	protected float speedX;
	protected float speedY;
	protected float spinSpeed;
	protected float swayAngle;
	/**
	 * Multiplier from the 500 ms fades, 1 when fully shown.
	 */
	private float fadeFraction = 1;
	/**
	 * Starts true, so the first update always resets.
	 */
	private boolean needsReset = true;
	protected RectF rect;
	/**
	 * Holds the wall-clock start time in milliseconds, not a length of time. 0 means unset, and
	 * update then stamps the current time.
	 */
	protected long elapsed;
	private boolean fadingOut;
	private boolean fadingIn;
	private long fadeStartTime;
	private boolean fixedTexture;
	protected int[] textureIndexes;
	private boolean initialized = false;

	protected Particle(int[] textures, int[] widths, int[] heights) {
		this(textures, widths, heights, 0);
	}

	protected Particle(int[] textures, int[] widths, int[] heights, int typeIndex) {
		this(textures, widths, heights, typeIndex, null, false);
	}

	/**
	 * With textureIndexes, typeIndex selects this particle's texture index; without it,
	 * textureIndex starts at 0.
	 */
	protected Particle(int[] textures, int[] widths, int[] heights, int typeIndex, int[] textureIndexes,
			boolean fixedTexture) {
		this.textures = textures;
		this.heights = heights;
		this.widths = widths;
		this.typeIndex = typeIndex;
		this.textureIndexes = textureIndexes;
		if (textureIndexes != null) {
			textureIndex = textureIndexes[typeIndex];
		}
		this.fixedTexture = fixedTexture;
		rect = new RectF();
	}

	/**
	 * The order matters: computeSize runs before positioning because getWidth and getHeight may
	 * read size, and each range is taken right after its values are drawn. elapsed is cleared so
	 * update stamps a fresh start time.
	 */
	private void resetParticle() {
		elapsed = 0;

		randomizeDuration();

		computeSize();
		setupFrameRange();
		computeOverrideSize();

		randomizeScale();
		scaleRange = rangeBetween(startScale, endScale);
		randomizePosition();
		rangeX = rangeBetween(startX, endX);
		rangeY = rangeBetween(startY, endY);

		randomizeAngle();

		angleRange = rangeBetween(startAngle, endAngle);

		randomizeRotation();
		rotationRange = rangeBetween(startRotation, endRotation);

		setupRotation();

		randomizeSpin();

		setupSpeedX();
		setupSpeedY();
		setupMotion();
		resetColor();

		if (!fixedTexture) {
			chooseTexture();
		}

	}

	/**
	 * Absolute difference, e.g. 1 and -1 give 2.
	 */
	private float rangeBetween(float a, float b) {
		return b >= a ? b - a : a - b;
	}

	private void updateFade() {
		if (fadingOut) {
			// Falls from 1 to 0 over 500 ms, measured from the backdated fadeStartTime.
			fadeFraction = 1 - (System.currentTimeMillis() - fadeStartTime) / 500f;
			if (fadeFraction < 0) {
				fadeFraction = 0;
				fadingOut = false;
			}
		}
		if (fadingIn) {
			fadeFraction = (System.currentTimeMillis() - fadeStartTime) / 500f;
			if (fadeFraction > 1) {
				fadeFraction = 1;
				fadingIn = false;
			}
		}
	}

	protected boolean hasOverrideSize() {
		return false;
	}

	protected boolean isBounded() {
		return false;
	}

	protected static float randomBetween(float a, float b) {
		// Returns a when the range is empty or reversed.
		return a >= b ? a : a + (random.nextFloat() * (b - a));
	}

	protected boolean usesTextureSwap() {
		return false;
	}

	protected boolean usesColorTint() {
		return false;
	}

	protected boolean usesFrameRange() {
		return false;
	}

	protected boolean usesRandomFrame() {
		return false;
	}

	protected boolean hasRotation() {
		return false;
	}

	protected float lerp(float start, float end, float alpha) {
		return start * (1 - alpha) + end * alpha;
	}

	/**
	 * ms is the wall-clock time the pause began. Adding the time since then to the start stamp
	 * leaves the pause out of progress. Paused at 1000 and resumed at 4000 moves elapsed forward
	 * by 3000. 0 does nothing.
	 */
	public void advanceTime(long ms) {
		frameTime = ms;
		if (frameTime != 0) {
			resumeTime = System.currentTimeMillis();
			elapsed += resumeTime - frameTime;
		}
		frameTime = 0;
	}

	protected void randomizeDuration() {
		int deltaDuration = maxDuration - minDuration;
		// nextInt excludes its bound, so 3000 to 5000 gives 3000 to 4999 and a durationRatio of
		// 0.6 to just under 1. Runs after setupDurations, because initialize comes before the
		// first reset.
		duration = deltaDuration > 0 ? random.nextInt(deltaDuration) + minDuration : minDuration;
		durationRatio = (float) duration / maxDuration;
	}

	protected void setupRotation() {

	}

	protected void resetColor() {
		red = 0;
		green = 0;
		blue = 1;
	}

	protected void setupMotion() {

	}

	protected void computeOverrideSize() {

	}

	protected void computeSize() {

	}

	protected void setupFrameRange() {


	}

	protected void randomizeRotation() {
		startRotation = random.nextFloat() * 360;
		endRotation = random.nextFloat() * 360;
	}

	protected void randomizeSpin() {

	}

	protected void setupSpeedX() {

	}

	protected void setupSpeedY() {

	}

	protected void randomizeAngle() {
		startAngle = random.nextFloat() * 360;
		endAngle = random.nextFloat() * 360;
	}

	protected void randomizePosition() {
		randomizeX();
		setVerticalRange();
		resetDepth();
	}

	protected void randomizeScale() {
		startScale = 1 + (random.nextFloat() * 3);
		endScale = .5f + (random.nextFloat() * .5f);
	}

	protected void randomizeX() {
		startX = (random.nextFloat() * 2 - 1) * unitWidth;
		endX = (random.nextFloat() * 2 - 1) * unitWidth;
	}

	protected void setVerticalRange() {
		startY = unitHeight;
		endY = -unitHeight;
	}

	/**
	 * Backdates the start by the part already shown, so a fade that is reversed midway continues
	 * without a jump. At 0.4, the start moves back 200 ms and 200/500 = 0.4.
	 */
	public void fadeIn() {
		if (fadeFraction == 1) {
			return;
		}
		fadeStartTime = System.currentTimeMillis() - (long) (500 * fadeFraction);
		fadingIn = true;
		fadingOut = false;
	}

	protected void resetDepth() {
		startDepth = 0;
		endDepth = 0;
	}

	public void fadeOut() {
		if (fadeFraction == 0) {
			return;
		}
		// At 0.4, the start moves back 300 ms, so 1 - 300/500 = 0.4 at once.
		fadeStartTime = System.currentTimeMillis() - (long) (500 * (1 - fadeFraction));
		fadingOut = true;
		fadingIn = false;
	}

	protected void chooseTexture() {
		if (textures == null) {
			return;
		}
		// Any index into textures; called on each reset unless the texture is fixed.
		textureIndex = random.nextInt(textures.length);
	}

	public float getAlpha() {
		return alpha * fadeFraction;
	}

	public void setTint(float[] color) {
		// Reads indexes 0 to 2, so color needs at least three entries.
		tintRed = color[0];
		tintGreen = color[1];
		tintBlue = color[2];
	}

	abstract protected boolean isFinished();

	public float getAngle() {
		return angle;
	}

	public void update(int centerX, int centerY, float maxDepth) {
		// For example, centerX 540 and centerY 960 give unitWidth 0.5625.
		unitWidth = (float) centerX / centerY;
		unitHeight = 1.0f;

		this.maxDepth = maxDepth;
		viewWidth = centerX;
		viewHeight = centerY;

		if (!initialized) {
			initialize();
			initialized = true;
		}

		// Checked before the reset, so a finished particle restarts on this same call.
		if (isFinished()) {
			needsReset = true;
		}

		if (needsReset) {
			resetParticle();
			needsReset = false;
		}

		if (elapsed == 0) {
			elapsed = System.currentTimeMillis();
		}

		elapsedMs = (int) (System.currentTimeMillis() - elapsed);

		// Without a duration, progress keeps its last value and nothing is divided by zero.
		if (duration > 0) {
			progress = (float) elapsedMs / duration;
		}

		updatePosition();
		updateScale();
		updateAngle();
		if (hasRotation()) {
			updateRotation();
		}
		updateFade();
		updateAlpha();
	}

	/**
	 * Runs once, from the first update; overrides must call it for interpolators and durations.
	 */
	protected void initialize() {
		setupInterpolators();
		setupDurations();

	}

	protected void setupInterpolators() {
		xInterpolator = new LinearInterpolator();
		// No alphaInterpolator is set here; the base updateAlpha doesn't need one.
		yInterpolator = new LinearOutSlowInInterpolator();
		depthInterpolator = xInterpolator;
		scaleInterpolator = new LinearInterpolator();
		rotationInterpolator = new LinearInterpolator();
	}

	protected void setupDurations() {
		maxDuration = 5000;
		minDuration = 3000;
	}

	public float getRed() {
		return red;
	}

	protected void updateAlpha() {
		alpha = 1;
	}

	public float getGreen() {
		return green;
	}

	protected void updateAngle() {
		float t = rotationInterpolator.getInterpolation(progress);
		angle = lerp(startAngle, endAngle, t);

	}

	public float getBlue() {
		return blue;
	}

	public float getOffsetX() {
		return offsetX;
	}

	protected void updatePosition() {
		float t = xInterpolator.getInterpolation(progress);
		float t2 = yInterpolator.getInterpolation(progress);

		posX = lerp(startX, endX, t);
		posY = lerp(startY, endY, t2);

		// Lets a subclass switch off depth by leaving this null.
		if (depthInterpolator != null) {
			float t3 = depthInterpolator.getInterpolation(progress);

			depth = lerp(startDepth, endDepth, t3);
		}
	}

	public float getOffsetY() {
		return offsetY;
	}

	protected void updateRotation() {
		float t = rotationInterpolator.getInterpolation(progress);

		rotation = lerp(startRotation, endRotation, t);
	}

	public float getOffsetZ() {
		return offsetZ;
	}

	protected void updateScale() {
		float t = scaleInterpolator.getInterpolation(progress);

		scale = lerp(startScale, endScale, t);

	}

	protected boolean usesGravity() {
		return false;
	}

	protected float scaleHeight(int height) {
		return (float) height / viewHeight * unitHeight;
	}

	public float getRotation() {
		return rotation;
	}

	public float getScale() {
		return scale;
	}

	public int getTexture() {
		return textures == null ? 0 : textures[textureIndex];
	}

	public int getHeight() {
		if (heights == null) {
			return 0;
		}
		int rawHeight = heights[textureIndex];
		int rawWidth = widths[textureIndex];

		int usedHeight;
		if (isBounded()) {
			usedHeight = size > 0 ? size : rawHeight;
		} else if (usesFrameRange()) {
			// keep the aspect ratio while clamping the width into the frame range
			usedHeight = rawWidth <= maxFrame && rawWidth >= minFrame ? rawHeight
					: (int) (((float) (rawWidth > maxFrame ? maxFrame : minFrame) / rawWidth) * rawHeight);
		} else {
			// overrideSize sets the height; getWidth scales the width to match, so 150 over a raw
			// 300 high by 400 wide texture gives 200.
			usedHeight = hasOverrideSize() && overrideSize > 0 ? overrideSize : rawHeight;
		}
		return usedHeight;
	}

	public int getWidth() {
		if (widths == null) {
			return 0;
		}
		int rawWidth = widths[textureIndex];
		int rawHeight = heights[textureIndex];

		int usedWidth;
		if (isBounded()) {
			usedWidth = size > 0 ? size : rawWidth;
		} else if (usesFrameRange()) {
			usedWidth = (rawWidth <= maxFrame && rawWidth >= minFrame) ? rawWidth : rawWidth > maxFrame ? maxFrame : minFrame;
		} else {
			usedWidth = hasOverrideSize() && overrideSize > 0 ? (int) (((float) overrideSize / rawHeight) * rawWidth) : rawWidth;
		}

		return usedWidth;
	}

	protected float scaleWidth(int width) {
		// Converts a pixel count so that viewWidth pixels equal unitWidth units.
		return (float) width / viewWidth * unitWidth;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public float getDepth() {
		return depth;
	}
}
