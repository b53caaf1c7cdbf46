/*
 * Draws one textured quad translated to the sprite's position, with no rotation, at an opacity of
 * brightness times alpha. Alpha starts at 1 and nothing here changes it.
 */
package app.weather.sprite;

import buffer.BufferUtil;

import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class PlainSprite extends BaseSprite {
	public PlainSprite() {
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
		this.alpha = 1.0F;
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		this.translationMatrix.setIdentity();
		this.translationMatrix.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.modelMatrix.set(this.translationMatrix);
		gl.glMultMatrixf(this.modelMatrix.asFloatBuffer());
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		// All four channels take the same value, which scales color and coverage together for the
		// ONE, ONE_MINUS_SRC_ALPHA blend below. At 0.5, an opaque texel contributes half its color
		// and keeps half the background.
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
}
