package app.weather.sprite;

import buffer.BufferUtil;

import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Translation only, no rotation. All four colour channels get brightness times alpha.
 */
public class PlainSprite extends BaseSprite {
	public PlainSprite() {
		this.vertexBuffer = BufferUtil.createFloatBuffer(12);
		this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
		this.alpha = 1.0F;
	}

	public void draw(GL10 gl, float brightness) {
		gl.glMatrixMode(5888);
		gl.glPushMatrix();
		this.translationMatrix.setIdentity();
		this.translationMatrix.setTranslation(this.position.x, this.position.y,
				this.position.z);
		this.modelMatrix.set(this.translationMatrix);
		gl.glMultMatrixf(this.modelMatrix.asFloatBuffer());
		gl.glVertexPointer(3, 5126, 0, this.vertexBuffer);
		float f = brightness * this.alpha;
		this.renderAlpha = f;
		gl.glColor4f(f, f, f, f);
		gl.glEnable(3042);
		gl.glBlendFunc(1, 771);
		gl.glBindTexture(3553, this.textureId);
		gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
		gl.glDrawArrays(5, 0, 4);
		gl.glPopMatrix();
	}
}
