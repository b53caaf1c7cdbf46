/*
 * Holds the options for a picture of four stacked hearts sized to the screen. The constructor
 * records the screen size, and createPaths builds the hearts from it and randomFlag.
 */
package app.options;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;

/**
 * Options of PathBitmapCreator: four screen-sized shapes drawn one over the other.
 */
public class PathOptions extends OptionsDefaults {

    public boolean randomFlag;

    public transient Path[] paths;

    /**
     * Screen size read once at construction; these fields are transient, so Gson neither writes
     * nor reads them.
     */
    private transient final int width;
    private transient final int height;

    public PathOptions(Context context) {
        width = DisplayUtils.getScreenWidth(context);
        height = DisplayUtils.getScreenHeight(context);
    }

    /**
     * Four hearts of falling size, from a large one low on the screen to a small one near the top.
     * randomFlag mirrors their horizontal drift.
     */
    public Path[] createPaths() {
        Path[] result = new Path[4];
        int drift = randomFlag ? 1 : -1;
        for (int i = 0; i < 4; i++) {
            // Each heart is 0.3 width smaller than the one before (1.4, 1.1, 0.8, 0.5 times the
            // width), and cy climbs through 0.75, 0.58, 0.41 and 0.24 of the height.
            float size = width * (1.4f - i * 0.3f);
            // (i - 1.5) runs -1.5, -0.5, 0.5, 1.5, so the centres step from 0.18 width on one side
            // of the middle to 0.18 on the other, mirrored by drift, plus a random shift of up to
            // a twentieth of the width.
            float cx = width / 2f + drift * (i - 1.5f) * width * 0.12f
                    + BitmapCreatorUtils.randomIntInRange(-width / 20, width / 20, true);
            float cy = height * (0.75f - i * 0.17f);
            result[i] = heart(cx, cy, size);
        }
        return result;
    }

    static Path heart(float cx, float cy, float size) {
        float half = size / 2f;
        Path path = new Path();
        // Starts at the bottom tip, 0.45 size below cy; each cubic bulges out to one side and
        // meets the other at the top notch, 0.225 size above cy.
        path.moveTo(cx, cy + half * 0.9f);
        path.cubicTo(cx - size * 0.9f, cy + half * 0.1f, cx - half * 0.9f, cy - half * 1.1f, cx, cy - half * 0.45f);
        path.cubicTo(cx + half * 0.9f, cy - half * 1.1f, cx + size * 0.9f, cy + half * 0.1f, cx, cy + half * 0.9f);
        path.close();
        return path;
    }

    static Path roundRect(float left, float top, float right, float bottom, float radius) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radius, radius, Path.Direction.CW);
        return path;
    }
}
