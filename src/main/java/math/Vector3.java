/*
 * Holds three float components and changes them in place: set, add and scale overwrite the
 * receiver and return it, so calls chain; e.g. new Vector3(1, 2, 3).scale(2).add(1, 0, 0) gives
 * (3, 4, 6). dot and distance only read their vectors.
 */
package math;

/**
 * A mutable 3D vector for the live-weather sprites and renderers. Callers read and write the
 * components directly.
 */
public class Vector3 {
    /** Shared zero vector; callers only read it. */
    public static final Vector3 ZERO = new Vector3();
    /** Shared scratch vector. */
    public static final Vector3 TEMP = new Vector3();

    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the other vector's components once, so later changes to either vector leave the other
     * as it was.
     */
    public Vector3(Vector3 other) {
        set(other);
    }

    public Vector3 set(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
        return this;
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 setComponents(float x, float y, float z) {
        return set(x, y, z);
    }

    public Vector3 copyFrom(Vector3 other) {
        return set(other);
    }

    public Vector3 add(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
        return this;
    }

    public Vector3 add(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Vector3 scale(float factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
        return this;
    }

    public float dot(Vector3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    /**
     * The Euclidean length of a minus b, computed in float and widened only for the square root;
     * e.g. (0, 0, 0) and (3, 4, 0) give 5.
     */
    public static float distance(Vector3 a, Vector3 b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        float dz = a.z - b.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
