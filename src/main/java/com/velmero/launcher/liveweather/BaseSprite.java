/*
 * Holds the shared state of a flat textured sprite: size, alpha, texture id, vectors for origin,
 * tilt, position, rotation and velocity, and scratch matrices for a model transform. Subclasses
 * allocate the two float buffers and set width and height before calling initBuffers. Setters
 * write into the sprite's own vectors, so vectors returned by the getters follow later changes.
 */
package com.velmero.launcher.liveweather;

import math.Vector3;
import com.dutils.math.Matrix4f;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class BaseSprite {
    /**
     * One (s, t) pair per vertex in the order initBuffers writes them: top-left (0,0), top-right
     * (1,0), bottom-left (0,1), bottom-right (1,1).
     */
    protected static final float[] texCoords = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F,
            1.0F, 1.0F};
    protected int textureId;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected float alpha = 1.0F;
    protected Vector3 origin;
    protected float width;
    protected float height;
    protected Vector3 tilt;
    protected Vector3 position;
    protected Vector3 rotation;
    /**
     * Alpha actually drawn; ParticleSprite.draw sets it to alpha times the opacity passed in.
     */
    protected float renderAlpha = 1.0F;
    protected Vector3 velocity;
    protected Matrix4f rotationMatrix;
    protected Matrix4f translationMatrix;
    protected Matrix4f modelMatrix;

    {
        // Each sprite owns its vectors and matrices, which the setters and translate change in
        // place.
        origin = new Vector3();
        tilt = new Vector3();
        position = new Vector3();
        rotation = new Vector3();
        velocity = new Vector3();
        rotationMatrix = new Matrix4f();
        translationMatrix = new Matrix4f();
        modelMatrix = new Matrix4f();
    }

    public BaseSprite() {
    }

    // Fills a quad centred on the origin, in triangle-strip order.
    public void initBuffers() {
        // Needs width and height set first, at least 12 floats in vertexBuffer and 8 in
        // texCoordBuffer. Width 2 and height 1 give corners (-1, 0.5), (1, 0.5), (-1, -0.5), (1,
        // -0.5).
        float halfWidth = this.width / 2.0F;
        float halfHeight = this.height / 2.0F;
        ((Buffer) this.vertexBuffer).position(0);
        this.vertexBuffer.put(-halfWidth);
        this.vertexBuffer.put(halfHeight);
        this.vertexBuffer.put(0.0F);
        this.vertexBuffer.put(halfWidth);
        this.vertexBuffer.put(halfHeight);
        this.vertexBuffer.put(0.0F);
        this.vertexBuffer.put(-halfWidth);
        this.vertexBuffer.put(-halfHeight);
        this.vertexBuffer.put(0.0F);
        this.vertexBuffer.put(halfWidth);
        this.vertexBuffer.put(-halfHeight);
        this.vertexBuffer.put(0.0F);
        ((Buffer) this.vertexBuffer).position(0);
        ((Buffer) this.texCoordBuffer).position(0);
        // Each buffer is rewound after writing so GL reads it from the first element.
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }

    public float getAlpha() {
        return this.alpha;
    }

    public Vector3 getOrigin() {
        return this.origin;
    }

    public float getHeight() {
        return this.height;
    }

    public Vector3 getPosition() {
        return this.position;
    }

    public Vector3 getRotation() {
        return this.rotation;
    }

    public Vector3 getTilt() {
        return this.tilt;
    }

    public float getWidth() {
        return this.width;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOrigin(Vector3 value) {
        this.origin.set(value);
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPosition(Vector3 value) {
        this.position.set(value);
    }

    public void setRotation(Vector3 value) {
        this.rotation.set(value);
    }

    public void setTilt(Vector3 value) {
        this.tilt.set(value);
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void translate(float dx, float dy, float dz) {
        // velocity serves as scratch here, so it holds the last translate offset rather than a
        // lasting speed.
        this.velocity.setComponents(dx, dy, dz);
        this.position.add(this.velocity);
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
