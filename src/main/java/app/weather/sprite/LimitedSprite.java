/*
 * Carries limit, offset and target values alongside BaseSprite's state, read and written through
 * accessors, and draws itself as one textured quad. renderSprite saves the modelview matrix and
 * multiplies in a model matrix built from the sprite's position and the shared SceneRotation
 * angle. It then draws with a combined alpha and restores the matrix. Blending stays enabled after
 * the call.
 */
package app.weather.sprite;

import buffer.BufferUtil;
import math.Vector3;
import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class LimitedSprite extends BaseSprite
{
    protected float limit;
    protected float offset;
    Vector3 target = new Vector3();

    public LimitedSprite()
    {
        // 12 floats hold the four quad corners at three coordinates each; the 8 texture floats
        // hold two per corner.
        this.vertexBuffer = BufferUtil.createFloatBuffer(12);
        this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
        this.limit = 10000;
        this.offset = 0;

        this.alpha = 1;
    }


    public float getOffset() {
        return this.offset;
    }

    /**
     * Returns the live vector; setTarget stores the caller's reference rather than copying it.
     */
    public Vector3 getTarget() {
        return this.target;
    }

    public float getLimit() {
        return this.limit;
    }

    public void renderSprite(GL10 gl, float alpha)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.position.x, this.position.y, this.position.z );
        // Translation is applied first and rotation second, so the rotation about Z turns the quad
        // around the sprite's own position instead of the world origin.
        modelMatrix.set(this.translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(SceneRotation.angle);
        modelMatrix.mul(rotationMatrix);

        gl.glMultMatrixf(modelMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        // Example: own alpha 0.5 and passed alpha 0.8 give 0.4 on all four colour channels, which
        // with the ONE / ONE_MINUS_SRC_ALPHA blend fades a premultiplied texture.
        this.renderAlpha = this.alpha * alpha;
        gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        // Four vertices drawn as a triangle strip form the quad.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    /**
     * @param offset The offset to set.
     */
    public void setOffset(float offset)
    {
        this.offset = offset;
    }

    /**
     * @param target The target to set.
     */
    public void setTarget(Vector3  target)
    {
        this.target = target;
    }

    /**
     * @param limit The limit to set.
     */
    public void setLimit(float limit)
    {
        this.limit = limit;
    }


}
