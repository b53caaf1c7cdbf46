/*
 * Carries start and end positions, a looping flag, an enabled flag and a scale alongside
 * BaseSprite's state. It draws as a single textured quad, placed by translating to its position
 * and rotating about Z by SceneRotation.angle. Start and end are vectors this sprite owns: the
 * setters copy into them, while the getters return them directly. A caller that edits a returned
 * vector therefore changes the sprite.
 */
package app.weather.sprite;

import buffer.BufferUtil;
import math.Vector3;
import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class LoopingSprite extends BaseSprite
{
    protected boolean enabled;
    protected Vector3 startPos;
    protected Vector3 endPos;
    protected boolean looping;
    protected float scale = 0.8f;
    protected int[] padding;

    public LoopingSprite()
    {
        this.vertexBuffer = BufferUtil.createFloatBuffer(12);
        this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
        // Allocated once here; setStartPos and setEndPos copy into these instances instead of
        // replacing them, so the references handed out by the getters stay valid.
        this.startPos = new Vector3();
        this.endPos = new Vector3();
        this.looping = false;
        this.enabled = true;
        this.alpha = 1;
        this.padding = new int[] { 40, 40, 40, 40 };
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Vector3 getStartPos() {
        return this.startPos;
    }

    public Vector3 getEndPos() {
        return this.endPos;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public float getScale() { return this.scale; }

    public void renderSprite(GL10 gl, float alpha)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Pushed here and popped at the end, so the translation and rotation affect only this quad
        // and not later draws.
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.position.x, this.position.y, this.position.z);
        // The model matrix is position translation times Z rotation, so the quad spins around its
        // own position.
        modelMatrix.set(this.translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(SceneRotation.angle);
        modelMatrix.mul(rotationMatrix);

        gl.glMultMatrixf(modelMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        // Example: alpha 1 and a passed alpha of 0.3 give renderAlpha 0.3 on every colour channel.
        this.renderAlpha = this.alpha * alpha;

        gl.glScalef(1, 1, 1);
        gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    /**
     * @param startPos The position to copy into the start position.
     */
    public void setStartPos(Vector3 startPos) {
        // Copies the values, so the caller can reuse or change its vector afterwards without
        // moving this sprite.
        this.startPos.set(startPos);
    }

    /**
     * @param endPos The position to copy into the end position.
     */
    public void setEndPos(Vector3 endPos) {
        this.endPos.set(endPos);
    }

    /**
     * @param looping The looping flag to set.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

}
