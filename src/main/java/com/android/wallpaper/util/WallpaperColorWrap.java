package com.android.wallpaper.util;

import android.app.WallpaperColors;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours of a wallpaper: its main colours (opaque ints, most prominent first) and, when the
 * platform gave them, its WallpaperColors. The wizard's previews share the current one through h,
 * which the wizard lets go when it closes.
 */
public class WallpaperColorWrap {
    public static WallpaperColorWrap h;
    /** The colours of the wallpaper the picker shows now (its recommend section sets them). */
    public static WallpaperColorWrap current;
    /** The colours last read from the system wallpaper, kept while the picker is open. */
    public static WallpaperColorWrap sCached;

    public final List<Integer> mainColors;
    public final WallpaperColors wallpaperColor;

    public WallpaperColorWrap(List<Integer> mainColors, WallpaperColors wallpaperColor) {
        this.mainColors = mainColors == null ? new ArrayList<>() : mainColors;
        this.wallpaperColor = wallpaperColor;
    }

    public List<Integer> getMainColors() {
        return mainColors;
    }

    public WallpaperColors getWallpaperColor() {
        return wallpaperColor;
    }

    /** The main colours, or the platform colours when there are none. */
    public List<Integer> getColors() {
        if (!mainColors.isEmpty() || wallpaperColor == null) {
            return mainColors;
        }
        List<Integer> colors = new ArrayList<>();
        for (Color c : wallpaperColor.getMainColors()) {
            colors.add(c.toArgb());
        }
        return colors;
    }

    public static WallpaperColorWrap fromColors(List<Integer> colors) {
        return new WallpaperColorWrap(new ArrayList<>(colors), null);
    }

    public static WallpaperColorWrap fromWallpaperColors(WallpaperColors colors) {
        return new WallpaperColorWrap(null, colors);
    }

    /** The colours of a picture (null when it has none to give). */
    public static WallpaperColorWrap fromDrawable(Drawable drawable) {
        try {
            return new WallpaperColorWrap(null, WallpaperColors.fromDrawable(drawable));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WallpaperColorWrap)) {
            return false;
        }
        return getColors().equals(((WallpaperColorWrap) o).getColors());
    }

    @Override
    public int hashCode() {
        return getColors().hashCode();
    }
}
