package shape;

import android.graphics.Path;
import android.graphics.RectF;

/** Outline of the launcher's widget backgrounds: a rectangle with rounded corners. */
public final class PathResolver {
    private PathResolver() {
    }

    /** Replaces the path with the outline of the bounds, corners rounded by the radius. */
    public static void buildPath(Path path, RectF bounds, float radius) {
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }
}
