package com.midelor.freestyle.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.midelor.util.Utilities;

/** An icon's main colour, for tinting the backs and layers of a path theme. */
public class ColorExtractor {
    /** No opaque pixel to take a colour from. */
    public static final int INVALID_COLOR = 0;

    /** The most frequent strong hue of the opaque pixels, or INVALID_COLOR when there are none. */
    public static int findDominantColor(Bitmap bitmap) {
        if (bitmap == null || !hasOpaquePixel(bitmap)) {
            return INVALID_COLOR;
        }
        return Utilities.findDominantColor(bitmap, 20);
    }

    /** The average of the opaque pixels; white when the bitmap has none. */
    public static int findFallbackColor(Bitmap bitmap) {
        long r = 0, g = 0, b = 0, n = 0;
        if (bitmap != null) {
            int stepX = Math.max(1, bitmap.getWidth() / 16);
            int stepY = Math.max(1, bitmap.getHeight() / 16);
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                    int c = bitmap.getPixel(x, y);
                    if (Color.alpha(c) >= 128) {
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
            }
        }
        if (n == 0) {
            return Color.WHITE;
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    private static boolean hasOpaquePixel(Bitmap bitmap) {
        int stepX = Math.max(1, bitmap.getWidth() / 16);
        int stepY = Math.max(1, bitmap.getHeight() / 16);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                if (Color.alpha(bitmap.getPixel(x, y)) >= 128) {
                    return true;
                }
            }
        }
        return false;
    }
}
