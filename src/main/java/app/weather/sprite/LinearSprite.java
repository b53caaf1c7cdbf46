/*
 * Moves a textured quad along a path computed from accumulated time alone. x changes linearly, and
 * y follows a starting velocity plus half the acceleration times time squared, both measured from
 * startPosition. update adds each frame's delta to a running total, and reset zeroes it and
 * restores full alpha. Call reset and setStartPosition before a new run.
 */
package app.weather.sprite;

import buffer.BufferUtil;

import math.Vector3;

import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class LinearSprite extends BaseSprite {
	public float acceleration;
	public int elapsedTime;
	public Vector3 startPosition = new Vector3();

	public LinearSprite() {
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
		this.alpha = 1.0F;
	}

	public void update(long delta, float timeScale) {
		this.elapsedTime += (int) delta;
		// Origin x divided by timeScale acts as horizontal velocity. With origin.x 200, timeScale
		// 1000 and 500 elapsed, x moves 100 from the start.
		getPosition().x = (getOrigin().x / timeScale * this.elapsedTime + this.startPosition.x);
		Vector3 target = getPosition();
		float velocityY = getOrigin().y / timeScale;
		int elapsed = this.elapsedTime;
		// With acceleration 0.001 at 1000 elapsed, the second term adds 0.5 × 0.001 × 1000000 =
		// 500 to y.
		target.y = (velocityY * elapsed + this.acceleration * 0.5F * elapsed * elapsed + this.startPosition.y);
		// fade out between 1000 and 2500
		if (elapsed >= 1000.0F) {
			// At 1750 elapsed this gives 0.5. From 2500 on the value turns negative and is clamped
			// to 0.
			float fade = (2500.0F - elapsed) / 1500.0F;
			this.alpha = fade;
			this.alpha = !(fade > 0.0F) ? 0.0F : fade;
		}
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		// Unlike ImageSprite, this ignores rotationMatrix, so the quad is only translated.
		this.translationMatrix.setIdentity();
		this.translationMatrix.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.modelMatrix.set(this.translationMatrix);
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

	public void reset() {
		this.elapsedTime = 0;
		this.alpha = 1.0F;
	}

	public void setStartPosition(Vector3 startPosition) {
		this.startPosition.copyFrom(startPosition);
	}
}
