package app.weather.sprite;

import buffer.BufferUtil;

import math.Vector3;

import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class ProjectileSprite extends BaseSprite {
	public float acceleration;
	public int phase = 0;
	public long elapsedTime;
	public float flightTime;
	public float peakHeight;
	public Vector3 origin2;
	public float spin;
	public Vector3 velocity4;

	public ProjectileSprite() {
		this.acceleration = 0.0F;
		this.velocity4 = new Vector3();
		this.flightTime = 0.0F;
		this.elapsedTime = 0L;
		this.peakHeight = 0.0F;
		this.origin2 = new Vector3();
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
	}

	/**
	 * Starting speed is |origin.y| / 50, and acceleration is chosen so the height peaks at peakHeight
	 * after flightTime. Origin.y 500 with peakHeight 100 gives speed 10, acceleration -0.5 and
	 * flightTime 20. peakHeight and origin.y must be nonzero.
	 */
	public void computeTrajectory() {
		float originY = this.origin.y;
		this.acceleration = (-1.0F * originY * originY / (this.peakHeight * 2.0F * 50.0F * 50.0F));
		float twiceHeight = this.peakHeight * 2.0F;
		float speed = Math.abs(originY) / 50.0F;
		this.flightTime = (twiceHeight / speed);
	}

	public float getHeightAt(long time) {
		// Each call advances 50 before evaluating, so the first call gives the height at 50. After
		// flightTime, peakHeight is returned.
		this.elapsedTime += 50L;
		if ((float) this.elapsedTime <= this.flightTime) {
			float speed = Math.abs(getOrigin().y) / 50.0F;
			float elapsed = (float) this.elapsedTime;
			float rise = speed * elapsed;
			float slowdown = elapsed * (elapsed * (0.5F * this.acceleration));
			return rise + slowdown;
		}
		return this.peakHeight;
	}

	public Vector3 getVelocity() {
		// Returns the internal vector, so changes to it change this sprite's velocity.
		return this.velocity4;
	}

	public float getLandingX() {
		// The offset is peakHeight scaled by origin x over y and signed by origin.x. peakHeight 100 with
		// origin (30, -60) gives +50.
		float offset = Math.abs(this.peakHeight * getOrigin().x / getOrigin().y);
		float signedOffset = offset;
		if (getOrigin().x <= 0.0F)
			signedOffset = -offset;
		return this.position.x + signedOffset;
	}

	public float getTargetY() {
		return this.position.y - this.peakHeight;
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		this.translationMatrix.setIdentity();
		this.translationMatrix.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.modelMatrix.set(this.translationMatrix);
		this.rotationMatrix.setIdentity();
		this.rotationMatrix.rotZ(SceneRotation.angle);
		this.modelMatrix.mul(this.rotationMatrix);
		gl.glMultMatrixf(this.modelMatrix.asFloatBuffer());
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		float drawAlpha = brightness * this.alpha;
		this.renderAlpha = drawAlpha;
		gl.glColor4f(drawAlpha, drawAlpha, drawAlpha, drawAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	public void setPeakHeight(float height) {
		this.peakHeight = height;
	}

	public void setVelocity(Vector3 velocity) {
		this.velocity4.copyFrom(velocity);
		// Resetting elapsedTime restarts getHeightAt.
		this.elapsedTime = 0L;
	}
}
