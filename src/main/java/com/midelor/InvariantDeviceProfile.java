package com.midelor;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.GridSizeInfo;

/**
 * The sizes that do not change with orientation: the desktop grid, the icon size and the density
 * icons are loaded at.
 */
public class InvariantDeviceProfile {

    public final int numRows;
    public final int numCols;
    /** Icon size on screen, in px. */
    public final int iconSizePx;
    /** Size of the icon bitmaps the icon cache makes, in px. */
    public final int iconBitmapSize;
    /** Density icons are loaded at: one bucket above the screen's, so they stay sharp when scaled. */
    public final int iconDpi;
    /** Label size in px. */
    public final int iconTextSizePx;
    /** The layout in each orientation, whatever the current one is. */
    public final DeviceProfile landscapeProfile;
    public final DeviceProfile portraitProfile;
    /** The home screen's profiles in each orientation, made when first asked for. */
    private DeviceProfile2 homePortraitProfile;
    private DeviceProfile2 homeLandscapeProfile;
    private final Context context;

    public InvariantDeviceProfile(Context context) {
        this.context = context;
        GridSizeInfo grid = new GridSizeInfo(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        numRows = grid.numRows;
        numCols = grid.numColumns;
        iconSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, grid.iconSize, dm));
        com.midelor.util.Utilities.sIconSizePx = iconSizePx;
        iconTextSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, grid.iconTextSize, dm));
        iconBitmapSize = iconSizePx;
        iconDpi = getLauncherIconDensity(dm.densityDpi);
        landscapeProfile = new DeviceProfile(orientationContext(context, Configuration.ORIENTATION_LANDSCAPE), this);
        portraitProfile = new DeviceProfile(orientationContext(context, Configuration.ORIENTATION_PORTRAIT), this);
    }

    /** The context turned to the orientation: the screen's sides swap when it is not in it. */
    private static Context orientationContext(Context context, int orientation) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (config.orientation == orientation) {
            return context;
        }
        int width = config.screenWidthDp;
        config.screenWidthDp = config.screenHeightDp;
        config.screenHeightDp = width;
        config.orientation = orientation;
        return context.createConfigurationContext(config);
    }

    /** The home screen's profile in the current orientation. */
    public synchronized DeviceProfile2 getDeviceProfile() {
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (homePortraitProfile == null) {
            GridSizeInfo grid = new GridSizeInfo(context);
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point smallest = new Point();
            Point largest = new Point();
            display.getCurrentSizeRange(smallest, largest);
            Point real = new Point();
            display.getRealSize(real);
            int minSize = Math.min(real.x, real.y);
            int maxSize = Math.max(real.x, real.y);
            homePortraitProfile = new DeviceProfile2(context, grid, smallest, largest, minSize, maxSize, false);
            homeLandscapeProfile = new DeviceProfile2(context, grid, smallest, largest, maxSize, minSize, true);
        }
        return landscape ? homeLandscapeProfile : homePortraitProfile;
    }

    private static int getLauncherIconDensity(int densityDpi) {
        int[] densityBuckets = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_TV, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH};
        int density = DisplayMetrics.DENSITY_XXXHIGH;
        for (int i = densityBuckets.length - 1; i >= 0; i--) {
            if (densityBuckets[i] >= densityDpi) {
                density = densityBuckets[i];
            }
        }
        return density;
    }
}
