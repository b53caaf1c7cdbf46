/*
 * Draws one textured quad that a SwingSimulation in non-falling mode places and tilts. After each
 * frame it steps that simulation with the unclamped update. Until create runs, every method except
 * draw is a no-op and randomSign returns 0. In that state draw uses an identity matrix with alpha
 * equal to brightness.
 */
package app.weather.sprite;

import com.dutils.math.Matrix4f;

import buffer.BufferUtil;

import com.velmero.launcher.liveweather.BaseSprite;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FlutterSprite extends BaseSprite {
	private SwingSimulation simulation = null;

	public FlutterSprite() {
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		FloatBuffer matrix;
		if (this.simulation != null)
			matrix = this.simulation.buildMatrixBuffer();
		else
			matrix = null;
		if (matrix == null)
			matrix = new Matrix4f().asFloatBuffer();
		gl.glMultMatrixf(matrix);
		// Size doubles as opacity, so a size of 0.45 at full brightness draws at 0.45 in every
		// channel.
		float drawAlpha = (this.simulation != null ? this.simulation.getSize() : 1.0F)
				* brightness;
		this.renderAlpha = drawAlpha;
		gl.glColor4f(drawAlpha, drawAlpha, drawAlpha, drawAlpha);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		if (this.simulation == null)
			return;
		// This is the doubled-seconds clock that matches the startTime recorded by
		// SwingSimulation.create.
		float time = (float) (System.nanoTime() * 2.0F / 1.0E+09D);
		// Once the quad drops below half the height, updatePhysics respawns it at the top through
		// initialize. It never applies the pull back toward vertical.
		this.simulation.updatePhysics(time);
	}

	public int randomSign() {
		if (this.simulation != null)
			return this.simulation.randomSign();
		return 0;
	}

	public void reset() {
		if (this.simulation == null)
			return;
		this.simulation.resetWind();
	}

	public void setPivotHeight(float pivotHeight) {
		if (this.simulation == null)
			return;
		this.simulation.setPivotHeight(pivotHeight);
	}

	public void create(float width, float height) {
		this.simulation = SwingSimulation.create(width, height,
				false);
	}

	public void setWind(float wind) {
		if (this.simulation == null)
			return;
		// setWind only adds a changed wind value to the accumulated speed and leaves gravity and
		// velocity alone. The wind therefore shapes motion only at the next respawn through
		// initialize.
		this.simulation.setWind(wind);
	}

	public void setMode(int mode) {
		if (this.simulation == null)
			return;
		this.simulation.setMode(mode);
	}
}
