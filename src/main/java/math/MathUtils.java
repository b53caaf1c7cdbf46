package math;

import java.util.Random;

/**
 * Small numeric helpers: random values for the live-weather scenes, rounding and clamping for the
 * icon renderer, and min/max helpers for views.
 */
public final class MathUtils {

    private static final Random RANDOM = new Random();

    private MathUtils() {
    }

    /** A float in [min, max). */
    public static float randomFloat(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    public static float random(float min, float max) {
        return randomFloat(min, max);
    }

    public static float randomRange(float min, float max) {
        return randomFloat(min, max);
    }

    /** An int in [min, max); min when the range is empty. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min);
    }

    public static boolean randomBoolean() {
        return RANDOM.nextBoolean();
    }

    public static boolean randomBool() {
        return randomBoolean();
    }

    /** True with the given probability (0..1). */
    public static boolean chance(float probability) {
        return RANDOM.nextFloat() < probability;
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int roundFloat(float value) {
        return Math.round(value);
    }

    public static int roundDouble(double value) {
        return (int) Math.round(value);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static int larger(int a, int b) {
        return Math.max(a, b);
    }

    /** The last size (spec width and height) a widget measured itself at. */
    public static int lastWidth;
    public static int lastHeight;

    public static void setSize(int width, int height) {
        lastWidth = width;
        lastHeight = height;
    }

    /** value, at most limit. */
    public static float limit(float value, float limit) {
        return Math.min(value, limit);
    }
}
