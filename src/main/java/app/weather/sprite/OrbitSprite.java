/*
 * Moves a textured quad along a tilted ellipse and draws it with the OpenGL ES 1.x fixed pipeline.
 * Callers set the ellipse and angle, call updatePosition to cache the screen point, then call
 * draw. Draw reads only that cached point, so changes have no effect on screen until
 * updatePosition runs again.
 */
package app.weather.sprite;

import com.velmero.launcher.liveweather.BaseSprite;

import buffer.BufferUtil;

import javax.microedition.khronos.opengles.GL10;

public class OrbitSprite extends BaseSprite {

	private int radiusX;
	private int radiusY;
	private int centerX;
	private int centerY;
	private float screenX;
	private float screenY;
	
	private float angle;
	private float tilt2;
	private float rotation2;

	private float scale;
	
	private float fade = 0;
	
	final static float FADE_STEP = 0.02f;
	
	public OrbitSprite() {
		super();
		vertexBuffer = BufferUtil.newFloatBuffer(12);
		texCoordBuffer = BufferUtil.newFloatBuffer(8);
		alpha = 1;
	}
	
	public void setCenterY(int y) { 
		centerY = y;
	}
	
	public void setRadiusX(int radius) {
		radiusX = radius;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setRadiusY(int radius) {
		radiusY = radius;
	}
	
	// point on the ellipse for the current angle, rotated by rotation2
	public void updatePosition() {
		// Math.cos and Math.sin take radians, so angle and rotation2 are in radians.
		float x = (float) (radiusX * Math.cos(angle));
		float y = (float) (radiusY * Math.sin(angle));

		// Subtracting radiusX rotated by rotation2 places the angle-0 point, not the ellipse
		// centre, at (centerX, centerY): with radiusX 100, rotation2 0 and centre (0,0), angle 0
		// gives (0,0) and angle π gives (-200,0).
		screenX = (float) (x * Math.cos(rotation2) - y * Math.sin(rotation2) - radiusX * Math.cos(rotation2) + centerX);
		screenY = (float) (x * Math.sin(rotation2) + y * Math.cos(rotation2) - radiusX * Math.sin(rotation2) + centerY);		
	}
	
	public void fadeIn() {
		if (fade == 1)
			return;
		
		// Raises fade by 0.02 per call and clamps it to 1 once it reaches or passes 1.
		if (fade >= 1)
			fade = 1;
		else
			fade += FADE_STEP;
	}
	
	public void fadeTo(float value) {
		if (fade == value)
			return;
		
		if (fade > value)
			fade -= FADE_STEP;
		else
			fade = value;
	}
	
	public float getAngle() {
		return angle;
	}
	
	public float getTilt2() {
		return tilt2;
	}
	
	public void draw(GL10 gl, float alpha) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		
		translationMatrix.setIdentity();
		translationMatrix.setTranslation(screenX, screenY, 0);

		modelMatrix.set(translationMatrix);
		
		rotationMatrix.setIdentity();
		rotationMatrix.rotZ(SceneRotation.angle);
		modelMatrix.mul(rotationMatrix);
		
		gl.glMultMatrixf(modelMatrix.asFloatBuffer());	
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		
		// fade and scale both start at 0, so the sprite stays invisible until setScale and fadeIn
		// or fadeTo have run.
		renderAlpha = this.alpha * alpha * fade;
		gl.glScalef(scale, scale, 1);
		gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glPopMatrix();
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public void setTilt(float tilt) {
		this.tilt2 = tilt;
	}
	
	public void setRotation(float rotation) {
		this.rotation2 = rotation;
	}
	
	public void setCenterX(int x) {
		centerX = x;
	}
}
