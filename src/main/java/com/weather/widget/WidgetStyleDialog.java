/*
 * Reads the current wallpaper into a Palette and judges whether its dominant colour is dark,
 * through one shared instance. LiuDigtalClock calls getPalette and then isDarkPalette and switches
 * to dark gray text only when a palette exists and is not dark.
 */
package com.weather.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/** Colours of the current wallpaper, for widgets that tint themselves to stay readable on it. */
public class WidgetStyleDialog {
    private static final WidgetStyleDialog INSTANCE = new WidgetStyleDialog();

    public static WidgetStyleDialog getInstance() {
        return INSTANCE;
    }

    /** The wallpaper's palette, or null when the wallpaper can't be read. */
    public Palette getPalette(Context context) {
        try {
            // A null drawable, like any RuntimeException below, gives a null palette, so the
            // caller keeps its white text.
            Drawable wallpaper = WallpaperManager.getInstance(context).peekDrawable();
            if (wallpaper == null) {
                return null;
            }
            Bitmap bitmap;
            if (wallpaper instanceof BitmapDrawable && ((BitmapDrawable) wallpaper).getBitmap() != null) {
                bitmap = ((BitmapDrawable) wallpaper).getBitmap();
            } else {
                // Drawables without a bitmap are drawn into a small bitmap whose sides are clamped
                // to 1..200, so a size of -1 becomes 1 and a width of 1080 becomes 200.
                int w = Math.max(1, Math.min(wallpaper.getIntrinsicWidth(), 200));
                int h = Math.max(1, Math.min(wallpaper.getIntrinsicHeight(), 200));
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                wallpaper.setBounds(0, 0, w, h);
                wallpaper.draw(new Canvas(bitmap));
            }
            return Palette.from(bitmap).generate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when the palette's main colour is dark. */
    public boolean isDarkPalette(Palette palette) {
        if (palette == null) {
            return false;
        }
        Palette.Swatch swatch = palette.getDominantSwatch();
        // Luminance below 0.5 counts as dark; with no dominant swatch the palette counts as light,
        // so the clock then uses dark text.
        return swatch != null && ColorUtils.calculateLuminance(swatch.getRgb()) < 0.5;
    }
}
