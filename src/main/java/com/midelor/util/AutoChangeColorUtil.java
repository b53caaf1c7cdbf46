/*
 * Builds a Palette from the current system wallpaper and decides whether the wallpaper is light by
 * weighing how much of it gives white enough contrast. generatePalette stores each successful
 * result in the shared lastPalette, and isBackgroundLight takes such a palette and sums swatch
 * populations by contrast against white.
 */
package com.midelor.util;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据壁纸颜色判断背景是否偏浅
 */
public class AutoChangeColorUtil {
    //最近一次生成的壁纸色板
    public static Palette lastPalette;

    /**
     * 根据当前壁纸生成色板，出错时返回上一次的结果
     *
     * @return 壁纸色板
     */
    public static Palette generatePalette(Context context) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            // With wallpaper colors available, the palette has one swatch of the primary color;
            // with a single swatch the population of 5 only decides which sum is positive, so any
            // positive value gives the same light test.
            if (Utilities.SUPPORTS_WALLPAPER_COLORS) {
                WallpaperColors colors = manager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (colors != null) {
                    Color color = colors.getPrimaryColor();
                    List<Palette.Swatch> swatches = new ArrayList<>();
                    swatches.add(new Palette.Swatch(color.toArgb(), 5));
                    lastPalette = new Palette.Builder(swatches).generate();
                }
            } else {
                Bitmap wallpaperBitmap = ((BitmapDrawable) manager.getDrawable()).getBitmap();
                if (wallpaperBitmap == null || wallpaperBitmap.isRecycled()) {
                    // A missing or recycled bitmap sets lastPalette to null, so callers then get
                    // null.
                    lastPalette = null;
                } else {
                    lastPalette = Palette.from(wallpaperBitmap)
                            .clearFilters()
                            .generate();
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed cast when the drawable is not a BitmapDrawable,
            // leaves the previous lastPalette as the result.
            e.printStackTrace();
        }
        return lastPalette;
    }

    private static boolean hasContrast(final int foreground, final int background) {
        // ColorUtils.calculateContrast requires an opaque background, hence the alpha is forced to
        // 0xFF; a ratio of at least 2.0 counts as contrast.
        final double contrast = ColorUtils.calculateContrast(foreground, ColorUtils.setAlphaComponent(background, 0xFF));
        return contrast >= 2.0;
    }

    private static boolean hasMajorityContrast(final int foreground, final List<Palette.Swatch> swatches) {
        int containingContrast = 0;
        int lackingContrast = 0;
        for (final Palette.Swatch s : swatches) {
            if (hasContrast(foreground, s.getRgb())) {
                containingContrast += s.getPopulation();
            } else {
                lackingContrast += s.getPopulation();
            }
        }
        // Ties count as lacking contrast; with an empty swatch list both sums are 0, the result is
        // false and isBackgroundLight reports a light background.
        return containingContrast > lackingContrast;
    }

    /**
     * @param palette 壁纸色板
     * @return 白色与多数色块对比度不足时返回 true，即背景偏浅
     */
    public static boolean isBackgroundLight(Palette palette) {
        return !hasMajorityContrast(Color.WHITE, palette.getSwatches());
    }
}
