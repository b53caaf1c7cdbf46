/*
 * Represents one weather particle drawn as a textured quad with premultiplied-alpha blending.
 * Buffers match initBuffers' sizes, and alpha starts at zero so nothing shows until update runs.
 * update sets alpha, and in states 1 and 2 also position and z rotation, from elapsed time over
 * duration; draw applies them.
 */
package com.velmero.launcher.liveweather;

import buffer.BufferUtil;
import math.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSprite extends BaseSprite {
    /**
     * Kept by reference; update reads it in states 1 and 2, so setAnchor must come first.
     */
    Vector3 anchor = null;
    float acceleration = 0.0F;
    float baseHeight = 0.0F;
    int state = 0;
    long startTime = 0L;
    public ParticleSprite() {
        this.vertexBuffer = BufferUtil.createFloatBuffer(12);
        this.texCoordBuffer = BufferUtil.createFloatBuffer(8);
        this.alpha = 0.0F;
    }

    @Override
    public void setAlpha(float alpha) {
        // Clamps into [0, 1], e.g. 1.4 becomes 1; update writes alpha directly, skipping this.
        if(alpha < 0.0F) {
            alpha = 0.0F;
        } else if(alpha > 1.0F) {
            alpha = 1.0F;
        }

        this.alpha = alpha;
    }

    public void draw(GL10 gl, float opacity) {
        // GL_MODELVIEW
        gl.glMatrixMode(5888);
        gl.glPushMatrix();
        // Translation times z rotation, applied between push and pop so the caller's modelview is
        // restored.
        this.translationMatrix.setIdentity();
        this.translationMatrix.setTranslation(this.position.x, this.position.y, this.position.z);
        this.modelMatrix.set(this.translationMatrix);
        this.rotationMatrix.setIdentity();
        this.rotationMatrix.rotZ(this.rotation.z);
        this.modelMatrix.mul(this.rotationMatrix);
        gl.glMultMatrixf(this.modelMatrix.asFloatBuffer());
        gl.glVertexPointer(3, 5126, 0, this.vertexBuffer);
        this.renderAlpha = this.alpha * opacity;
        gl.glScalef(1.0F, 1.0F, 1.0F);
        // With source factor GL_ONE, scaling all four channels fades a premultiplied texture.
        gl.glColor4f(this.renderAlpha, this.renderAlpha, this.renderAlpha, this.renderAlpha);
        // GL_BLEND with premultiplied alpha (GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        gl.glEnable(3042);
        gl.glBlendFunc(1, 771);
        gl.glBindTexture(3553, this.textureId);
        gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
        // GL_TRIANGLE_STRIP
        gl.glDrawArrays(5, 0, 4);
        gl.glPopMatrix();
    }

    public void setAnchor(Vector3 anchor) {
        this.setPosition(anchor);
        this.anchor = anchor;
    }

    public void update(long elapsed, long duration) {
        switch(this.state) {
        case 0:
            // Half-sine pulse, zero at 0 and duration, peaking at duration/2.
            this.alpha = (float)(Math.sin((double)elapsed * Math.PI / (double)duration) * 0.30000001192092896D);
            break;
        case 1:
        case 2:
            this.getPosition().x = this.getOrigin().x * (float)elapsed + this.anchor.x;
            // With origin.y 2, acceleration -1 and elapsed 2, y is anchor.y + 4 - 2.
            this.getPosition().y = this.getOrigin().y * (float)elapsed + 0.5F * this.acceleration * (float)elapsed * (float)elapsed + this.anchor.y;
            this.alpha = (float)(Math.sin((double)elapsed * Math.PI / (double)duration) * 0.800000011920929D);
            this.getRotation().z = this.baseHeight + this.getTilt().z * (float)elapsed;
        }

    }
}
