package mathutil;

/**
 * Small math helpers (issue 7 owns this class; here only what ToolbarActivity calls).
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }
}
