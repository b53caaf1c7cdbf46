package graphics.color;

/** Rounding and clamping used by the icon renderer's edge sampling. */
public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int roundFloat(float value) {
        return Math.round(value);
    }

    public static int roundDouble(double value) {
        return (int) Math.round(value);
    }
}
