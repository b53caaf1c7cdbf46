package modules;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * How many of the lock screen wallpaper's main colours are dark (at 1) and light (at 2); 0 counts
 * the colours the platform did not give.
 */
public class WallpaperColorCounts {
    private final int[] counts = new int[3];

    public WallpaperColorCounts(Context context) {
        WallpaperColors colors = null;
        try {
            colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_LOCK);
        } catch (RuntimeException e) {
            // no wallpaper service: nothing counted
        }
        if (colors == null) {
            counts[0]++;
            return;
        }
        for (Color c : colors.getMainColors()) {
            counts[ColorUtils.calculateLuminance(c.toArgb()) > 0.5 ? 2 : 1]++;
        }
    }

    public int countAt(int index) {
        return counts[index];
    }
}
