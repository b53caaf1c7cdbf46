/*
 * Simulates one swaying particle for the falling and fluttering sprites. A spawn picks a random
 * position, velocity, depth and size from the mode. Each step then moves the particle under the
 * constant acceleration in normal and turns a direction vector that sets the quad's tilt. Sprites
 * call create once, then alternate buildMatrixBuffer with one update method and may feed wind
 * through setWind or applyWind. Both updates respawn the particle once y falls below minus half
 * the height, and one Random shared by every instance is reseeded on each spawn.
 */
package app.weather.sprite;

import com.dutils.math.Matrix4f;

import math.Vector3;

import java.nio.FloatBuffer;
import java.util.Random;

public class SwingSimulation {
	/**
	 * Used only as the far end of distance calls, so each distance is a vector's length.
	 */
	private static final Vector3 ORIGIN_AXIS = Vector3.ZERO;
	private static final Random random = new Random();
	private static final Vector3 DOWN = new Vector3(0.0F, -1.0F, 0.0F);
	private Vector3 position = new Vector3();
	private Vector3 velocity = new Vector3();
	private Vector3 direction = new Vector3();
	private Vector3 normal = new Vector3();
	private Vector3 pivot = new Vector3(0.0F, 0.0F, 0.0F);
	// shared scratch vector, reused for every step
	private Vector3 delta = Vector3.TEMP;
	private Matrix4f transform = new Matrix4f();
	private Matrix4f pivotMatrix = new Matrix4f();
	private Matrix4f rotationMatrix = new Matrix4f();
	/**
	 * initialize and restart overwrite this before any step. The updates use normal, which is
	 * derived from it.
	 */
	private Vector3 gravity = new Vector3(0.0F, -500.0F, 0.0F);
	/**
	 * normal is gravity divided by this, and scale never changes here, so normal equals gravity.
	 */
	private float scale = 1.0F;
	/**
	 * randomizeSize picks this at each spawn, and the sprites read it as opacity.
	 */
	private float size = 1.0F;
	private float startTime = 0.0F;
	private float lastTime = 0.0F;
	/**
	 * Wind accumulated by setWind and applyWind. Only initialize and applySpeed turn it into
	 * motion.
	 */
	private float speed = 0.0F;
	private float lastWind = 0.0F;
	private int mode = 0;
	/**
	 * startDecay sets these and decay shrinks them. While decaying is false, decay returns 0.
	 */
	private boolean decaying = false;
	private float decayFactor = 1.0F;
	private float lastWindTime = 0.0F;
	private float width;
	private float height;

	/**
	 * Both randomHeight and falling take the falling flag, and fromTop is false. A falling
	 * particle starts between 0.5 and 1.5 times height with decay running, and a fluttering one
	 * starts between 0.6 and 1.8 times height.
	 */
	private SwingSimulation(float width, float height, float time, boolean falling) {
		this.width = width;
		this.height = height;
		initialize(time, falling, falling, false);
	}

	/**
	 * This is the respawn for the clamped path. It always starts at half the height with gravity
	 * (0, -10, 0) and ignores accumulated speed, then zeroes speed and the wind time so no earlier
	 * gust carries over.
	 */
	private void restart(float time) {
		// random is static, so reseeding also restarts the sequence that every other instance
		// draws from.
		random.setSeed(System.nanoTime());
		this.position.x = ((nextFloat() - 0.5F) * this.width);
		this.position.y = (this.height * 0.5F);
		startDecay();
		randomizeDepth(0.5F, 0.3F, 0.1F, -0.2F, -0.3F, -0.4F);
		this.velocity.copyFrom(Vector3.ZERO);
		randomizeVelocityY();
		this.direction.copyFrom(this.velocity);
		this.gravity.set(0.0F, -10.0F, 0.0F);
		this.normal.set(this.gravity.x / this.scale, this.gravity.y
				/ this.scale, this.gravity.z / this.scale);
		randomizeSize();
		this.startTime = time;
		this.lastTime = 0.0F;
		this.speed = 0.0F;
		this.lastWindTime = 0.0F;
	}

	/**
	 * Returns radians as the acos of the dot product over both lengths. DOWN with (1, -1, 0) gives
	 * acos(1/√2) ≈ 0.785, and a zero-length vector gives NaN.
	 */
	private float angleBetween(Vector3 first, Vector3 second) {
		float dot = first.dot(second);
		float lengths = Vector3.distance(first, ORIGIN_AXIS)
				* Vector3.distance(second, ORIGIN_AXIS);
		return (float) Math.acos(dot / lengths);
	}

	/**
	 * startTime is stamped with the same doubled-seconds clock the sprites pass to the updates, so
	 * the first step's elapsed time is near 0.
	 */
	public static SwingSimulation create(float width, float height,
			boolean falling) {
		return new SwingSimulation(width, height,
				System.nanoTime() * 2.0F / 1.0E+09F, falling);
	}

	/**
	 * Turns accumulated speed into sideways gravity. Magnitudes under 0.01 snap to 0, others drop
	 * to a fifth, and the result is clamped to ±300. Speed 50 becomes 10, giving gravity.x 10 when
	 * falling and -10 + 10 = 0 when fluttering.
	 */
	private void applySpeed(boolean falling) {
		if (Math.abs(this.speed) < 0.01F)
			this.speed = 0.0F;
		else
			this.speed = dampSpeed(this.speed);
		float magnitude = Math.abs(this.speed);
		float clamped;
		if (magnitude > 300.0F)
			clamped = 300.0F * (this.speed / magnitude);
		else
			clamped = this.speed;
		if (falling) {
			this.gravity.x = clamped;
			return;
		}
		// Fluttering particles keep a constant pull of -10 along x on top of the wind.
		this.gravity.x = (-10.0F + clamped);
	}

	/**
	 * The caller stores the damped value back into speed, so each applySpeed call shrinks it
	 * again.
	 */
	private float dampSpeed(float value) {
		return 0.2F * value;
	}

	private float nextFloat() {
		return random.nextFloat();
	}

	/**
	 * Shared spawn routine in which the flags choose the start height and the velocity rule.
	 * randomHeight takes priority over fromTop, and only that branch starts decay.
	 */
	private void initialize(float time, boolean randomHeight,
			boolean falling, boolean fromTop) {
		random.setSeed(System.nanoTime());
		this.position.x = ((nextFloat() - 0.5F) * this.width);
		if (randomHeight) {
			this.position.y = ((0.5F + nextFloat()) * this.height);
			startDecay();
		} else if (fromTop)
			this.position.y = (this.height * 0.5F);
		else
			this.position.y = ((0.5F + nextFloat()) * this.height * 1.2F);
		randomizeDepth(0.5F, 0.3F, 0.1F, -0.2F, -0.3F, -0.4F);
		float magnitude = Math.abs(this.speed);
		// Horizontal velocity is the accumulated speed clamped to ±150, so speed -400 gives -150.
		float clamped = magnitude > 150.0F ? 150.0F * (this.speed / magnitude) : this.speed;
		this.velocity.set(clamped, 0.0F, 0.0F);
		if (falling) {
			randomizeVelocityY();
			this.gravity.set(0.0F, -10.0F, 0.0F);
		} else {
			// Fluttering spawns draw vertical speed with the decay term and fall under -500,
			// against -10 for falling spawns.
			randomizeVelocityWithDecay();
			this.gravity.set(0.0F, -500.0F, 0.0F);
		}
		// direction starts along the initial velocity, which sets the first frame's tilt.
		this.direction.copyFrom(this.velocity);
		// This must follow the gravity.set calls above, because they zero x and this call writes
		// the wind into it.
		applySpeed(falling);
		// normal is the acceleration both updates use. It is refreshed only here, in restart and
		// in applyWind.
		float normalX = this.gravity.x / this.scale;
		float normalY = this.gravity.y / this.scale;
		float normalZ = this.gravity.z / this.scale;
		this.normal.set(normalX, normalY, normalZ);
		randomizeSize();
		this.startTime = time;
		this.lastTime = 0.0F;
	}

	/**
	 * z is 1.2 × height times a random fraction between the mode's bounds. The switch falls
	 * through from case 1 to the line after it. Mode 0 spans -0.4 to -0.3, mode 1 spans -0.2 to
	 * 0.1, and other modes span 0.3 to 0.5, so height 1000 in mode 0 gives z from -480 to -360.
	 */
	private void randomizeDepth(float defaultMax, float defaultMin,
			float mode1Max, float mode1Min, float mode0Max,
			float mode0Min) {
		float depth = 1.2F * this.height;
		switch (this.mode) {
		default:
			this.position.z = (depth * (defaultMin + nextFloat()
					* (defaultMax - defaultMin)));
			return;
		case 0:
			this.position.z = (depth * (mode0Min + nextFloat()
					* (mode0Max - mode0Min)));
			return;
		case 1:
		}
		this.position.z = (depth * (mode1Min + nextFloat()
				* (mode1Max - mode1Min)));
	}

	/**
	 * Mode 0 gives sizes from 0.4 to 0.5, mode 1 from 0.5 to 0.65, and any other mode from 0.6 to
	 * 0.8.
	 */
	private void randomizeSize() {
		switch (this.mode) {
		default:
			this.size = (0.6F + 0.2F * nextFloat());
			return;
		case 0:
			this.size = (0.4F + 0.1F * nextFloat());
			return;
		case 1:
		}
		this.size = (0.5F + 0.15F * nextFloat());
	}

	/**
	 * The result is negative. Mode 0 uses -0.3 to -0.6 × height and other modes use -0.6 to -0.8.
	 * Mode 1 uses -0.4 to -0.7 and subtracts decay(height/2, 0.2), which adds extra downward speed
	 * while decay is active.
	 */
	private void randomizeVelocityWithDecay() {
		switch (this.mode) {
		default:
			this.velocity.y = (-(0.6F + 0.2F * nextFloat()) * this.height);
			return;
		case 0:
			this.velocity.y = (-(0.3F + 0.3F * nextFloat()) * this.height);
			return;
		case 1:
		}
		Vector3 target = this.velocity;
		float factor = -(0.4F + 0.3F * nextFloat());
		float height = this.height;
		target.y = (factor * height - decay(height * 0.5F, 0.2F));
	}

	/**
	 * Mode 0 gives -0.2 to -0.3 × height, mode 1 gives -0.2 to -0.4, and other modes give -0.25 to
	 * -0.36.
	 */
	private void randomizeVelocityY() {
		switch (this.mode) {
		default:
			this.velocity.y = (-(0.25F + 0.11F * nextFloat()) * this.height);
			return;
		case 0:
			this.velocity.y = (-(0.2F + 0.1F * nextFloat()) * this.height);
			return;
		case 1:
		}
		this.velocity.y = (-(0.2F + 0.2F * nextFloat()) * this.height);
	}

	/**
	 * While decaying, each call multiplies decayFactor by e^-rate and scales amount by it. Once
	 * the factor falls below 0.01, decay stops and the factor resets to 1. At rate 0.2 this takes
	 * 24 calls.
	 */
	private float decay(float amount, float rate) {
		if (this.decaying) {
			this.decayFactor = ((float) (this.decayFactor * Math
					.exp(-rate)));
			if (this.decayFactor < 0.01F) {
				this.decaying = false;
				this.decayFactor = 1.0F;
			}
		} else {
			return 0.0F;
		}
		return amount * this.decayFactor;
	}

	private void startDecay() {
		this.decaying = true;
		this.decayFactor = 1.0F;
	}

	public float getSize() {
		return this.size;
	}

	/**
	 * The tilt is the angle from straight down to direction, negated when direction.x is
	 * non-negative. The matrix is translation × rotation × pivot shift, so vertices drop by the
	 * pivot, rotate, then move to position. The quad therefore swings about a point half the pivot
	 * height above its origin.
	 */
	public FloatBuffer buildMatrixBuffer() {
		float angle = angleBetween(DOWN, this.direction);
		float rotation;
		if (this.direction.x >= 0.0F)
			rotation = -angle;
		else
			rotation = angle;
		this.transform.setIdentity();
		this.pivotMatrix.setIdentity();
		this.rotationMatrix.setIdentity();
		this.transform.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.rotationMatrix.rotate(rotation, 0.0F, 0.0F, 1.0F);
		this.transform.mul(this.rotationMatrix);
		this.pivotMatrix.setTranslation(-this.pivot.x, -this.pivot.y,
				-this.pivot.z);
		this.transform.mul(this.pivotMatrix);
		return this.transform.asFloatBuffer();
	}

	/**
	 * Returns 0 or 1.
	 */
	public int randomSign() {
		return random.nextInt(2);
	}

	/**
	 * Clears the accumulated wind and restarts decay. Gravity and velocity already set by
	 * applyWind keep their values.
	 */
	public void resetWind() {
		startDecay();
		this.speed = 0.0F;
		this.lastWind = 0.0F;
	}

	public void setPivotHeight(float pivotHeight) {
		// The pivot sits at half the given height, and buildMatrixBuffer rotates about that point.
		this.pivot.set(0.0F, pivotHeight / 2.0F, 0.0F);
	}

	/**
	 * A repeated value adds nothing. Winds 5, 5 and 8 in turn raise speed by 13.
	 */
	public void setWind(float wind) {
		if (wind != this.lastWind)
			this.speed = (wind + this.speed);
		this.lastWind = wind;
	}

	/**
	 * Accumulates a changed wind into speed, as setWind does, and records the first change's time
	 * until restart clears it. It also sets sideways acceleration to 0.8 × wind and sideways
	 * velocity to 0.6 × wind, so wind 10 gives 8 and 6.
	 */
	public void applyWind(float wind) {
		if (wind != this.lastWind) {
			this.speed = (wind + this.speed);
			if (this.lastWindTime <= 0.0F)
				this.lastWindTime = (System.nanoTime() * 2.0F / 1.0E+09F);
		}
		this.lastWind = wind;
		this.gravity.x = (0.8F * wind);
		this.velocity.x = (wind * 0.6F);
		this.normal.set(this.gravity.x / this.scale, this.gravity.y
				/ this.scale, this.gravity.z / this.scale);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Performs a constant-acceleration step measured from startTime. lastTime keeps the elapsed
	 * time so the next call continues from it, and direction gains normal × dt so the tilt follows
	 * the accumulated velocity.
	 */
	public void updatePhysics(float time) {
		// initialize with fromTop puts the particle at +height/2 and resets startTime and
		// lastTime. The dt of this same call is therefore 0.
		if (this.position.y < -this.height / 2.0F)
			initialize(time, false, false, true);
		float elapsed = time - this.startTime;
		float previous = this.lastTime;
		// dt is the time since the previous step, measured from startTime after a respawn. With
		// previous 1 and dt 0.5, accelTime is 0.625.
		float dt = elapsed - previous;
		// acceleration term: ((previous + dt)^2 - previous^2) / 2
		float accelTime = (dt * dt + previous * 2.0F * dt) * 0.5F;
		this.delta.x = (this.velocity.x * dt + this.normal.x * accelTime);
		this.delta.y = (this.velocity.y * dt + this.normal.y * accelTime);
		this.delta.z = (this.velocity.z * dt + this.normal.z * accelTime);
		// delta is a shared scratch vector, so position must take it before delta is reused for
		// the direction change.
		this.position.add(this.delta);
		this.delta.x = (this.normal.x * dt);
		this.delta.y = (this.normal.y * dt);
		this.delta.z = (this.normal.z * dt);
		this.direction.add(this.delta);
		this.lastTime = (time - this.startTime);
	}

	/**
	 * Takes the same step as updatePhysics but respawns through restart. When sideways
	 * acceleration is negligible it moves direction.x by a fixed 3 toward 0 each call instead of
	 * by normal.x × dt.
	 */
	public void updatePhysicsClamped(float time) {
		// restart zeroes lastTime and sets startTime to this time, so this call's dt is 0.
		if (this.position.y < -this.height / 2.0F)
			restart(time);
		float elapsed = time - this.startTime;
		float previous = this.lastTime;
		float dt = elapsed - previous;
		// acceleration term: ((previous + dt)^2 - previous^2) / 2
		float accelTime = (dt * dt + previous * 2.0F * dt) * 0.5F;
		this.delta.x = (this.velocity.x * dt + this.normal.x * accelTime);
		this.delta.y = (this.velocity.y * dt + this.normal.y * accelTime);
		this.delta.z = (this.velocity.z * dt + this.normal.z * accelTime);
		this.position.add(this.delta);
		this.delta.x = (this.normal.x * dt);
		// without sideways acceleration, push the direction back towards vertical
		if ((Math.abs(this.normal.x) < 0.01F)
				&& (Math.abs(this.direction.x) > 0.01F)) {
			if (this.direction.x >= 0.01F)
				this.delta.x = -3.0F;
			else
				this.delta.x = 3.0F;
		}
		this.delta.y = (this.normal.y * dt);
		this.delta.z = (this.normal.z * dt);
		this.direction.add(this.delta);
		this.lastTime = (time - this.startTime);
	}
}
