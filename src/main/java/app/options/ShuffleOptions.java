package app.options;

import android.content.Context;
import android.graphics.Path;

import app.effect.DisplayUtils;

/**
 * Options of ShuffledPathBitmapCreator: four screen-sized polygons (drawn with round corners) and
 * the order the creator shuffled them into.
 */
public class ShuffleOptions extends OptionsDefaults {

    public transient Path[] paths;

    public transient Path[] shuffledPaths;

    public ShuffleOptions(Context context) {
        int w = DisplayUtils.getScreenWidth(context);
        int h = DisplayUtils.getScreenHeight(context);
        paths = new Path[4];
        // Diagonal slabs from the four corners, each reaching past the middle.
        paths[0] = polygon(new float[]{-w * 0.2f, -h * 0.1f, w * 0.9f, -h * 0.1f, -w * 0.2f, h * 0.6f});
        paths[1] = polygon(new float[]{w * 1.2f, -h * 0.1f, w * 1.2f, h * 0.7f, w * 0.1f, -h * 0.1f});
        paths[2] = polygon(new float[]{-w * 0.2f, h * 1.1f, -w * 0.2f, h * 0.35f, w * 0.95f, h * 1.1f});
        paths[3] = polygon(new float[]{w * 1.2f, h * 1.1f, w * 0.05f, h * 1.1f, w * 1.2f, h * 0.3f});
        shuffledPaths = paths;
    }

    private static Path polygon(float[] points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
        return path;
    }
}
