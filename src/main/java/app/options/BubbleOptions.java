package app.options;

import android.content.Context;

import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

/**
 * Options of BubbleBitmapCreator: the base picture's creator, ring offsets (dp) and stroke widths
 * (dp). Radii, colour indices and alphas are filled on the first draw and then kept.
 */
public class BubbleOptions extends CreatorOptions {

    public transient BitmapCreator baseBitmapCreator;

    public ColorPalette palette;

    public int[] xOffsets;
    public int[] yOffsets;
    public int[] strokeWidths;

    public int[] radii;
    public int[] colorIndices;
    public int[] alphas;

    /** Smallest ring radius in px: a twentieth of the screen width. */
    public static int getMinRadius(Context context) {
        return DisplayUtils.getScreenWidth(context) / 20;
    }

    /** Largest radius of the first half of the rings: a quarter of the screen width. */
    public static int getMaxRadius(Context context) {
        return DisplayUtils.getScreenWidth(context) / 4;
    }

    /** Largest radius of the second half of the rings: half the screen width. */
    public static int getMaxBigRadius(Context context) {
        return DisplayUtils.getScreenWidth(context) / 2;
    }

    /** A ring centre's offset from the middle in dp, -150..150. */
    public static int randomOffset() {
        return BitmapCreatorUtils.randomIntInRange(-150, 150, true);
    }
}
