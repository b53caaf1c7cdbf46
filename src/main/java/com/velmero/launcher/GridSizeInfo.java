package com.velmero.launcher;

import android.content.Context;
import com.velmero.launcher.settings.LauncherPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The desktop grid the user chose ("rows × columns" under ui_desktop_grid_layout) with the icon and
 * label sizes the device profile is built from.
 */
public class GridSizeInfo {

    static final int DEFAULT_ROWS = 5;
    static final int DEFAULT_COLUMNS = 4;
    private static final Pattern GRID = Pattern.compile("(\\d+)\\D+(\\d+)");

    public int numRows = DEFAULT_ROWS;
    public int numColumns = DEFAULT_COLUMNS;
    /** Icon size in dp. */
    public float iconSize = 56;
    /** Label size in sp. */
    public float iconTextSize = 12;
    /** Dock and folder icon size in dp. */
    public float hotseatIconSize = 56;

    public GridSizeInfo() {
    }

    public GridSizeInfo(Context context) {
        String layout = LauncherPrefs.getString(context, "ui_desktop_grid_layout",
                context.getString(R.string.Q));
        if (layout != null) {
            Matcher m = GRID.matcher(layout);
            if (m.find()) {
                numRows = Integer.parseInt(m.group(1));
                numColumns = Integer.parseInt(m.group(2));
            }
        }
    }
}
