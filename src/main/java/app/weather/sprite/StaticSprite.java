/*
 * Draws one textured quad translated to its position and turned about z by the shared
 * SceneRotation.angle, at an opacity of brightness times alpha. It also stores an angle, a color
 * and a fade range, which default to 0 and 10000, for callers to read back. draw uses none of
 * these, so setAngle, setColor and the fade setters leave the rendered quad unchanged.
 */
package app.weather.sprite;

import buffer.BufferUtil;

import math.Vector3;

import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class StaticSprite extends BaseSprite {
	protected float angle;
	protected Vector3 color = new Vector3(1.0F, 1.0F, 1.0F);
	protected float fadeEnd;
	protected float fadeStart;

	public StaticSprite() {
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
		// These defaults are only stored and returned here, and the rendering never reads them.
		this.fadeEnd = 10000.0F;
		this.fadeStart = 0.0F;
		this.alpha = 1.0F;
	}

	public float getAngle() {
		return this.angle;
	}

	public float getFadeStart() {
		return this.fadeStart;
	}

	public float getFadeEnd() {
		return this.fadeEnd;
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		this.translationMatrix.setIdentity();
		this.translationMatrix.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.modelMatrix.set(this.translationMatrix);
		// The rotation is reset and rebuilt from the static SceneRotation.angle every frame. Every
		// StaticSprite therefore turns together, and the angle field plays no part.
		this.rotationMatrix.setIdentity();
		this.rotationMatrix.rotZ(SceneRotation.angle);
		this.modelMatrix.mul(this.rotationMatrix);
		gl.glMultMatrixf(this.modelMatrix.asFloatBuffer());
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		this.renderAlpha = (brightness * this.alpha);
		// Scaling by 1 on every axis leaves the current matrix as it was.
		gl.glScalef(1.0F, 1.0F, 1.0F);
		gl.glColor4f(this.renderAlpha, this.renderAlpha,
				this.renderAlpha, this.renderAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setColor(Vector3 color) {
		this.color.copyFrom(color);
	}

	public void setFadeStart(float fadeStart) {
		this.fadeStart = fadeStart;
	}

	public void setFadeEnd(float fadeEnd) {
		this.fadeEnd = fadeEnd;
	}
}
