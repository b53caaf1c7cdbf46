/*
 * A textured quad sprite that carries start, secondary, velocity and acceleration vectors plus
 * kind, spin, life-step, size and hidden values for callers to use. drawSprite places it at its
 * position, rotates it about Z by the shared SceneRotation angle, and draws it at its alpha times
 * the caller's fade.
 */
package com.velmero.launcher.liveweather;

import app.weather.sprite.SceneRotation;
import buffer.BufferUtil;
import math.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class WeatherFlake extends BaseSprite
  {
    private Vector3 startPosition;
    private Vector3 velocity;
    private Vector3 acceleration;
    public int kind = 0;
    public float spin = 0.0F;
    public int lifeSteps = 1;
    int textureIndex = -1;
    public boolean hidden = false;
    private Vector3 position2;
    public float size = 1.0F;

    public WeatherFlake()
    {
      this.position2 = new Vector3();
      this.startPosition = new Vector3();
      this.velocity = new Vector3();
      this.acceleration = new Vector3();
      // The counts 12 and 8 match four vertices of xyz and uv, the four vertices drawSprite draws.
      this.vertexBuffer = BufferUtil.allocate(12);
      this.texCoordBuffer = BufferUtil.allocate(8);
      // A flake is fully transparent until setAlpha is called.
      this.alpha = 0.0F;
    }

    public void drawSprite(GL10 gl, float fade)
    {
      // 5888 is GL_MODELVIEW; the push and pop keep this flake's transform from leaking to the
      // next draw.
      gl.glMatrixMode(5888);
      gl.glPushMatrix();
      this.translationMatrix.setIdentity();
      this.translationMatrix.setTranslation(this.position.x, this.position.y, this.position.z);
      this.modelMatrix.set(this.translationMatrix);
      this.rotationMatrix.setIdentity();
      // Every flake reads the same static angle, so they all rotate together.
      this.rotationMatrix.rotZ(SceneRotation.angle);
      this.modelMatrix.mul(this.rotationMatrix);
      gl.glMultMatrixf(this.modelMatrix.asFloatBuffer());
      gl.glVertexPointer(3, 5126, 0, this.vertexBuffer);
      this.renderAlpha = (this.alpha * fade);
      gl.glScalef(1.0F, 1.0F, 1.0F);
      // With all four colour components equal and blending 1 and 771 (GL_ONE,
      // GL_ONE_MINUS_SRC_ALPHA), alpha 0.5 and fade 0.8 draw at 0.4.
      gl.glColor4f(this.renderAlpha, this.renderAlpha, this.renderAlpha, this.renderAlpha);
      gl.glEnable(3042);
      gl.glBlendFunc(1, 771);
      gl.glBindTexture(3553, this.textureId);
      gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
      // 5 is GL_TRIANGLE_STRIP; four vertices make one quad.
      gl.glDrawArrays(5, 0, 4);
      gl.glPopMatrix();
    }

    public Vector3 getStartPosition()
    {
      return this.startPosition;
    }

    public Vector3 getPosition2()
    {
      return this.position2;
    }

    public Vector3 getVelocity()
    {
      return this.velocity;
    }

    public Vector3 getAcceleration()
    {
      return this.acceleration;
    }

    @Override
    public void setAlpha(float value)
    {
      // Clamps to [0, 1], so 1.3 becomes 1 and -0.2 becomes 0.
      if (value < 0.0F)
        value = 0.0F;
      else if (value > 1.0F)
        value = 1.0F;
      this.alpha = value;
    }

    public void setStartPosition(Vector3 vector)
    {
      this.startPosition.set(vector);
    }

    public void setPosition2(Vector3 vector)
    {
      this.position2.set(vector);
    }

    public void setVelocity(Vector3 vector)
    {
      this.velocity.set(vector);
    }

    public void setAcceleration(Vector3 vector)
    {
      this.acceleration.set(vector);
    }
  }
