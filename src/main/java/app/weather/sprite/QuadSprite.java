/*
 * Draws one textured quad whose texture coordinates run from 0 to width2 across and from 0 to
 * height2 down. Values above 1 therefore repeat or clamp the texture according to its wrap mode.
 * Alpha starts at 0, so the quad is invisible until alpha is raised. setWidth2 and setHeight2 only
 * take effect once initBuffers runs after them.
 */
package app.weather.sprite;

import buffer.BufferUtil;

import com.velmero.launcher.liveweather.BaseSprite;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadSprite extends BaseSprite {
	private float height2;
	private float width2;

	public QuadSprite() {
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
		this.alpha = 0.0F;
	}

	@Override
	public void initBuffers() {
		// The parent runs first, so the coordinates written below replace anything it put into
		// texCoordBuffer.
		super.initBuffers();
		// The pairs follow triangle-strip order (0,0), (w,0), (0,h), (w,h). With width2 2 and
		// height2 3, the texture spans 2 units across and 3 down.
		float[] texCoords = { 0.0F, 0.0F, this.width2, 0.0F, 0.0F,
				this.height2, this.width2, this.height2 };
		((Buffer) this.texCoordBuffer).position(0);
		// Rewinding before the put writes from the start, and rewinding after it leaves position 0
		// for glTexCoordPointer.
		this.texCoordBuffer.put(texCoords);
		((Buffer) this.texCoordBuffer).position(0);
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		this.translationMatrix.setIdentity();
		this.translationMatrix.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.modelMatrix.set(this.translationMatrix);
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

	public void setHeight2(float height) {
		this.height2 = height;
	}

	public void setWidth2(float width) {
		this.width2 = width;
	}
}
