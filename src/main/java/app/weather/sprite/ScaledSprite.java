/*
 * Keeps horizontal and vertical scale values next to BaseSprite's state; they start at 0 and are
 * reached only through the accessors. renderSprite saves the modelview matrix and multiplies in
 * the sprite's position translation followed by a Z rotation of SceneRotation.angle. It then draws
 * one textured quad with blended alpha and pops the matrix. Blending stays enabled afterwards.
 */
package app.weather.sprite;

import buffer.BufferUtil;
import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class ScaledSprite extends BaseSprite
{
    private float scaleX;
    private float scaleY;

    public ScaledSprite()
    {
        // Four corners: 12 floats of xyz and 8 of texture coordinates.
        this.vertexBuffer = BufferUtil.createFloatBuffer(12);
        this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
        this.alpha = 1;
    }

    public float getScaleX()
    {
        return scaleX;
    }

    public float getScaleY()
    {
        return scaleY;
    }

    public void renderSprite(GL10 gl, float alpha)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        translationMatrix.setIdentity();
        translationMatrix.setTranslation(position.x, position.y, position.z);
        // Translating before rotating keeps the quad turning about its own position.
        modelMatrix.set(translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(SceneRotation.angle);
        modelMatrix.mul(rotationMatrix);

        gl.glMultMatrixf(modelMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        // The sprite's alpha is multiplied by the caller's, e.g. 1 × 0.6 = 0.6, and that value is
        // used for every colour channel.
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


    public void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }
}
