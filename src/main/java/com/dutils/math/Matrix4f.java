package com.dutils.math;

import java.nio.FloatBuffer;

import buffer.BufferUtil;

/**
 * A 4x4 float matrix in row-major fields (mRC), as the sprites build their model transforms:
 * setIdentity, setTranslation, a Z or axis rotation, then mul. asFloatBuffer hands it to GL in
 * column-major order.
 */
public class Matrix4f {
    public float m00, m01, m02, m03;
    public float m10, m11, m12, m13;
    public float m20, m21, m22, m23;
    public float m30, m31, m32, m33;

    private final FloatBuffer buffer = BufferUtil.createFloatBuffer(16);

    public Matrix4f() {
        setIdentity();
    }

    public void setIdentity() {
        m00 = 1; m01 = 0; m02 = 0; m03 = 0;
        m10 = 0; m11 = 1; m12 = 0; m13 = 0;
        m20 = 0; m21 = 0; m22 = 1; m23 = 0;
        m30 = 0; m31 = 0; m32 = 0; m33 = 1;
    }

    public void set(Matrix4f m) {
        m00 = m.m00; m01 = m.m01; m02 = m.m02; m03 = m.m03;
        m10 = m.m10; m11 = m.m11; m12 = m.m12; m13 = m.m13;
        m20 = m.m20; m21 = m.m21; m22 = m.m22; m23 = m.m23;
        m30 = m.m30; m31 = m.m31; m32 = m.m32; m33 = m.m33;
    }

    /** Sets only the translation column; the rest of the matrix stays. */
    public void setTranslation(float x, float y, float z) {
        m03 = x;
        m13 = y;
        m23 = z;
    }

    /** Sets this matrix to a rotation of angle radians about the Z axis. */
    public void rotZ(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        m00 = c; m01 = -s; m02 = 0; m03 = 0;
        m10 = s; m11 = c; m12 = 0; m13 = 0;
        m20 = 0; m21 = 0; m22 = 1; m23 = 0;
        m30 = 0; m31 = 0; m32 = 0; m33 = 1;
    }

    /** Sets this matrix to a rotation of angle radians about the axis (x, y, z). */
    public void rotate(float angle, float x, float y, float z) {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len == 0f) {
            setIdentity();
            return;
        }
        x /= len; y /= len; z /= len;
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float t = 1f - c;
        m00 = t * x * x + c;     m01 = t * x * y - s * z; m02 = t * x * z + s * y; m03 = 0;
        m10 = t * x * y + s * z; m11 = t * y * y + c;     m12 = t * y * z - s * x; m13 = 0;
        m20 = t * x * z - s * y; m21 = t * y * z + s * x; m22 = t * z * z + c;     m23 = 0;
        m30 = 0; m31 = 0; m32 = 0; m33 = 1;
    }

    /** this = this * m. */
    public void mul(Matrix4f m) {
        float a00 = m00 * m.m00 + m01 * m.m10 + m02 * m.m20 + m03 * m.m30;
        float a01 = m00 * m.m01 + m01 * m.m11 + m02 * m.m21 + m03 * m.m31;
        float a02 = m00 * m.m02 + m01 * m.m12 + m02 * m.m22 + m03 * m.m32;
        float a03 = m00 * m.m03 + m01 * m.m13 + m02 * m.m23 + m03 * m.m33;
        float a10 = m10 * m.m00 + m11 * m.m10 + m12 * m.m20 + m13 * m.m30;
        float a11 = m10 * m.m01 + m11 * m.m11 + m12 * m.m21 + m13 * m.m31;
        float a12 = m10 * m.m02 + m11 * m.m12 + m12 * m.m22 + m13 * m.m32;
        float a13 = m10 * m.m03 + m11 * m.m13 + m12 * m.m23 + m13 * m.m33;
        float a20 = m20 * m.m00 + m21 * m.m10 + m22 * m.m20 + m23 * m.m30;
        float a21 = m20 * m.m01 + m21 * m.m11 + m22 * m.m21 + m23 * m.m31;
        float a22 = m20 * m.m02 + m21 * m.m12 + m22 * m.m22 + m23 * m.m32;
        float a23 = m20 * m.m03 + m21 * m.m13 + m22 * m.m23 + m23 * m.m33;
        float a30 = m30 * m.m00 + m31 * m.m10 + m32 * m.m20 + m33 * m.m30;
        float a31 = m30 * m.m01 + m31 * m.m11 + m32 * m.m21 + m33 * m.m31;
        float a32 = m30 * m.m02 + m31 * m.m12 + m32 * m.m22 + m33 * m.m32;
        float a33 = m30 * m.m03 + m31 * m.m13 + m32 * m.m23 + m33 * m.m33;
        m00 = a00; m01 = a01; m02 = a02; m03 = a03;
        m10 = a10; m11 = a11; m12 = a12; m13 = a13;
        m20 = a20; m21 = a21; m22 = a22; m23 = a23;
        m30 = a30; m31 = a31; m32 = a32; m33 = a33;
    }

    /** The matrix in GL's column-major order; the buffer is reused by each call. */
    public FloatBuffer asFloatBuffer() {
        buffer.clear();
        buffer.put(m00).put(m10).put(m20).put(m30);
        buffer.put(m01).put(m11).put(m21).put(m31);
        buffer.put(m02).put(m12).put(m22).put(m32);
        buffer.put(m03).put(m13).put(m23).put(m33);
        buffer.flip();
        return buffer;
    }
}
