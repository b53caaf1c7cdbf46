package com.midelor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.velmero.launcher.settings.LauncherPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sizes of the screen in its current orientation, as the icons and the drawer lay out. */
public class DeviceProfile {

    private static final Pattern GRID = Pattern.compile("(\\d+)\\D+(\\d+)");

    public final boolean isLandscape;
    public final boolean isTablet;
    /** The dock stands at the side: a phone in landscape. */
    public final boolean isVerticalBar;
    public final int widthPx;
    public final int heightPx;
    public final int availableWidthPx;
    public final int availableHeightPx;
    /** Height of the status and navigation bars together. */
    public final int verticalInsetPx;
    public final int numRows;
    public final int numCols;
    public final int iconSizePx;
    public final int iconTextSizePx;
    public final int iconBitmapSize;
    public final int iconDpi;
    public int cellWidthPx;
    public int cellHeightPx;
    public final int allAppsIconSizePx;
    public final int allAppsIconTextSizePx;
    public final int allAppsIconDrawablePaddingPx;
    public int allAppsNumCols;
    public int allAppsNumRows;
    /** The drawer's vertical list: columns and predicted (top row) columns, from updateGrid. */
    public int gridColumns;
    public int predictedColumns;
    /** Space between the list's columns, at its sides, and the gutter of a tablet's grid, in px. */
    public final int columnPadding;
    public final int sidePadding;
    public final int gutterWidth;

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        isTablet = config.smallestScreenWidthDp >= 600;
        isVerticalBar = isLandscape && !isTablet;
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        verticalInsetPx = dimenOf(res, "status_bar_height") + dimenOf(res, "navigation_bar_height");
        availableWidthPx = widthPx;
        availableHeightPx = heightPx - verticalInsetPx;
        numRows = inv.numRows;
        numCols = inv.numCols;
        iconSizePx = inv.iconSizePx;
        iconTextSizePx = inv.iconTextSizePx;
        iconBitmapSize = inv.iconBitmapSize;
        iconDpi = inv.iconDpi;
        allAppsIconSizePx = iconSizePx;
        allAppsIconTextSizePx = iconTextSizePx;
        allAppsIconDrawablePaddingPx = Math.round(4 * dm.density);
        cellWidthPx = numCols > 0 ? availableWidthPx / numCols : availableWidthPx;
        cellHeightPx = iconSizePx + allAppsIconDrawablePaddingPx + 2 * iconTextSizePx;
        // The drawer grid the settings chose ("rows x columns", one string per orientation).
        String drawerGrid = LauncherPrefs.getString(context,
                isLandscape ? "ui_drawer_landscape_grid" : "ui_drawer_portrait_grid", null);
        allAppsNumRows = numRows;
        allAppsNumCols = numCols;
        columnPadding = Math.round(16 * dm.density);
        sidePadding = Math.round(16 * dm.density);
        gutterWidth = Math.round(24 * dm.density);
        gridColumns = allAppsNumCols;
        predictedColumns = allAppsNumCols;
        if (drawerGrid != null) {
            Matcher m = GRID.matcher(drawerGrid);
            if (m.find()) {
                allAppsNumRows = Integer.parseInt(m.group(1));
                allAppsNumCols = Integer.parseInt(m.group(2));
            }
        }
    }

    private static int dimenOf(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Fits the drawer's vertical list into the given width: as many columns of one cell (icon and
     * padding) as fit, less the section-letter column in the sections style (strategy 2).
     */
    public void updateGrid(Resources res, int width, int sectionStrategy) {
        int available = width > 0 ? width : availableWidthPx;
        if (sectionStrategy == 2) {
            available -= res.getDimensionPixelSize(R.dimen.all_apps_label_width_sections);
        }
        int cellWidth = allAppsIconSizePx + 2 * columnPadding;
        gridColumns = Math.max(1, (available - 2 * sidePadding) / Math.max(1, cellWidth));
        predictedColumns = gridColumns;
    }
}
