/*
 * Moves a particle along a straight line at a speed that falls to zero exactly when it has covered
 * a set distance, and draws it as a textured quad. Callers set origin, whose x component divided
 * by 16.66666667 is the starting speed, and distance. They then call prepare, and after that
 * advance, which adds elapsed time and returns the distance covered so far, capped at distance.
 * moveTo copies a start point into position3 and restarts the clock. renderSpriteAt draws like
 * renderSprite but places a pair of offset translations around the Z rotation.
 */
package app.weather.sprite;

import buffer.BufferUtil;
import math.Vector3;
import com.velmero.launcher.liveweather.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSprite extends BaseSprite
{
    public int index = 0;
    private Vector3 velocity3 = new Vector3();
    public int count = 0;
    public boolean visible = true;
    public float acceleration = 0;
    public Vector3 position3 = new Vector3();
    public float duration = 0;
    public long elapsed = 0;
    public float distance = 0;
    private float offsetZ = 0f;
    private float offsetY = 0f;



    public ParticleSprite() {
        this.vertexBuffer = BufferUtil.createFloatBuffer(12);
        this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
        this.alpha = 1f;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void moveTo(Vector3 position) {
        // Copies into position3, which is separate from BaseSprite's position; rendering and
        // getEndX use position.
        position3.set(position);

        // Resetting elapsed makes the next advance measure from zero again.
        elapsed = 0;

    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * The value is stored in offsetZ, which getOffsetX also reads.
     */
    public void setOffsetX(float offsetZ) {
        this.offsetZ = offsetZ;
    }

    @Override
    public void setOrigin(Vector3 origin) {
        this.origin.set(origin);
    }

    // Derives a constant deceleration and the travel time so the particle stops after covering the distance.
    public void prepare() {
        // With v0 = origin.x / 16.66666667 this is -v0² / (2·distance). Example: origin.x 33.33
        // gives v0 2; distance 100 gives -4/200 = -0.02. A distance of 0 divides by zero and
        // yields -Infinity.
        this.acceleration = -1 * origin.x * origin.x / (2 * distance * 16.66666667f * 16.66666667f);
        // 2·distance / v0; the same example gives 200 / 2 = 100. If origin.x is 0 this is
        // Infinity, and v0 and acceleration are both 0, so advance keeps returning 0.
        this.duration = 2 * distance / (origin.x / 16.66666667f);

    }

    public float advance(long delta) {
        this.elapsed += delta;
        // Past duration the exact distance is returned, so float rounding cannot overshoot or fall
        // short. A non-positive duration returns distance on the first call.
        if(this.elapsed >= this.duration) {
            return distance;
        }

        // v0·t + ½·a·t² in float arithmetic. Example: t 50 gives 2·50 − 0.01·2500 = 75.
        return (this.origin.x / 16.66666667f) * this.elapsed + (0.5f * acceleration * this.elapsed * this.elapsed);

    }


    public Vector3 getPosition3() {
        return this.position3;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getOffsetX() {
        return this.offsetZ;
    }

    public float getEndX() {
        return this.position.x + distance;
    }

    public float getEndY() {
        // Moves along the line with slope origin.y / origin.x. Example: origin (2, 1) and distance
        // 100 give y + 50.
        return this.position.y + distance * getOrigin().y / getOrigin().x;

    }

    public void renderSprite(GL10 gl, float alpha)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.position.x, this.position.y, this.position.z);
        modelMatrix.set(this.translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(SceneRotation.angle);
        modelMatrix.mul(rotationMatrix);


        gl.glMultMatrixf(modelMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        this.renderAlpha = this.alpha * alpha;
        gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

    // Rotates the sprite around the point (offsetX, offsetY) relative to its position.
    public void renderSpriteAt(GL10 gl, float offsetX, float offsetY, float alpha_adjust, float alpha)
    {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        this.translationMatrix.setIdentity();
        // At angle 0 this translation and the one after the rotation cancel, so the result matches
        // renderSprite; otherwise the rotation is centred on a point shifted by the offsets.
        this.translationMatrix.setTranslation(this.position.x - offsetX, this.position.y - offsetY, this.position.z);
        modelMatrix.set(this.translationMatrix);

        rotationMatrix.setIdentity();
        rotationMatrix.rotZ(SceneRotation.angle);
        modelMatrix.mul(rotationMatrix);

        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(offsetX, offsetY, 0);
        modelMatrix.mul(this.translationMatrix);


        gl.glMultMatrixf(modelMatrix.asFloatBuffer());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        this.renderAlpha = (this.alpha * alpha);
        gl.glColor4f(renderAlpha, renderAlpha, renderAlpha, renderAlpha);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }

}
