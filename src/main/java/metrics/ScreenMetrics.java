package metrics;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The screen's size in pixels and its density, read once by init from the default display (the
 * real size, bars included).
 */
public final class ScreenMetrics {
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;
    /** width x height in pixels. */
    public static long pixelLimit;

    private static final ScreenMetrics INSTANCE = new ScreenMetrics();

    private ScreenMetrics() {
    }

    public static ScreenMetrics getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            if (size.x > 0 && size.y > 0) {
                w = size.x;
                h = size.y;
            }
        }
        width = screenWidth = Math.min(w, h);
        height = screenHeight = Math.max(w, h);
        density = dm.density;
        pixelLimit = (long) width * height;
    }

    /** Height over width of the screen. */
    public float getScreenAspectRatio(Context context) {
        if (width <= 0 || height <= 0) {
            init(context);
        }
        return width > 0 ? height / (float) width : 1f;
    }
}
