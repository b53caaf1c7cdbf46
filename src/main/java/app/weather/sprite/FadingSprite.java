/*
 * Draws one textured quad through the OpenGL ES 1.x fixed pipeline. Each draw pushes the modelview
 * matrix, multiplies in a model matrix built from the inherited translation and rotation matrices,
 * draws a four-vertex triangle strip with premultiplied-alpha blending, then pops the matrix. Only
 * drawTransformed applies scale and the fade level that fadeIn and fadeTo step.
 */
package app.weather.sprite;

import com.velmero.launcher.liveweather.BaseSprite;

import math.Vector3;
import buffer.BufferUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad sprite with two draw paths. drawAt places it at position, turned by the shared
 * SceneRotation.angle. drawTransformed turns it by its own angle about offset and applies scale and
 * fade.
 */
public class FadingSprite extends BaseSprite {
	
	protected float offsetX;

	protected float offsetY;

	private float angle;
	
	protected float pivotX;
	
	protected float pivotY;
	
	/**
	 * setOffset stores the caller's vector itself, so later changes to that vector move the pivot
	 * on the next draw.
	 */
	private Vector3 offset = new Vector3();
	
	/**
	 * Starts at 0, so drawTransformed draws nothing visible until setScale is called; fade also
	 * starts at 0.
	 */
	private float scale;
	
	private float fade = 0;
	
	final static float FADE_STEP = 0.02f;
	
	public FadingSprite() {
		super();
		vertexBuffer = BufferUtil.newFloatBuffer(12);
		texCoordBuffer = BufferUtil.newFloatBuffer(8);
		alpha = 1;
		offset.x = 0;
		offset.y = 0;
		offset.z = 0;
	}
	
	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public void setOffset(Vector3 offset) {
		this.offset = offset;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setPivotX(float pivotX) {
		this.pivotX = pivotX;
	}
	
	public void setPivotY(float pivotY) {
		this.pivotY = pivotY;
	}
	
	/**
	 * From 0 this takes about 50 calls; float rounding can step just past 1, and the next call
	 * then clamps it to exactly 1.
	 */
	public void fadeIn() {
		if (fade == 1)
			return;
		
		if (fade < 1)
			fade += FADE_STEP;
		else
			fade = 1;
	}
	
	/**
	 * Lowers fade by 0.02 per call, so 1 to 0.5 takes about 25 calls, but jumps straight up when
	 * fade is below value.
	 */
	public void fadeTo(float value) {
		if (fade == value)
			return;
		
		if (fade > value)
			fade -= FADE_STEP;
		else
			fade = value;
	}
	
	public float getOffsetX() {
		return offsetX;
	}
	
	public float getOffsetY() {
		return offsetY;
	}
	
	public float getAngle() {
		return angle;
	}

	public float getPivotX() {
		return pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}
	
	public void drawAt(GL10 gl, float alpha) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		
		translationMatrix.setIdentity();
		translationMatrix.setTranslation(position.x, position.y, position.z);
		modelMatrix.set(translationMatrix);
		
		rotationMatrix.setIdentity();
		rotationMatrix.rotZ(SceneRotation.angle);
		modelMatrix.mul(rotationMatrix);

		gl.glMultMatrixf(modelMatrix.asFloatBuffer());	
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		
		// With the default modulate texture mode and this blend, one value in all four channels
		// scales a premultiplied texel evenly; 0.5 draws it at half strength.
		renderAlpha = this.alpha * alpha;
		gl.glScalef(1, 1, 1);
		gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glPopMatrix();
	}
	
	public void drawTransformed(GL10 gl, float alpha) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		
		// rotate around the offset point instead of the sprite's origin
		translationMatrix.setIdentity();
		// Model = T(position - offset) · Rz(angle) · T(offset): at angle 0 the quad sits at
		// position; otherwise the local point -offset stays fixed at position - offset while the
		// quad turns around it.
		translationMatrix.setTranslation(position.x - offset.x, position.y - offset.y, position.z);
		modelMatrix.set(translationMatrix);
		
		rotationMatrix.setIdentity();
		rotationMatrix.rotZ(angle);
		modelMatrix.mul(rotationMatrix);

		translationMatrix.setIdentity();
		translationMatrix.setTranslation(offset.x, offset.y, 0);
		modelMatrix.mul(translationMatrix);
		
		gl.glMultMatrixf(modelMatrix.asFloatBuffer());	
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		
		renderAlpha = this.alpha * alpha * fade;
		
		// Post-multiplied, so vertices are scaled about the quad's own origin before the rotation
		// and translations.
		gl.glScalef(scale, scale, 1);
		gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glPopMatrix();
	}
}
