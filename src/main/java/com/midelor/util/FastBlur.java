/*
 * Blurs bitmaps by averaging each pixel with its neighbours. stackBlur runs repeated horizontal
 * and vertical box passes over an int pixel array. blurToView shrinks a picture first, so a
 * smaller radius over fewer pixels gives the same look, and then sets the result as a background.
 */
package com.midelor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/** Blurs pictures for backgrounds behind text and controls. */
public final class FastBlur {
    private FastBlur() {
    }

    /**
     * Box blur of the given radius, done three times (close to a gaussian). With canReuse the
     * input bitmap is blurred in place when it is mutable.
     */
    public static Bitmap stackBlur(Bitmap source, int radius, boolean canReuse) {
        // A null bitmap or a radius below 1 comes back unchanged, as the same object.
        if (source == null || radius < 1) {
            return source;
        }
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so the finished result is always in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n counts only in-range pixels and is at
                // least 1. With r = 2, the first pixel averages indices 0 to 2 (n = 3) instead of
                // 5 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                // Each channel, alpha included, is averaged on its own with integer division,
                // which rounds down.
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * Shrinks bitmap by downscale, blurs it with radius and sets it as the view's background.
     */
    public static void blurToView(Bitmap bitmap, View view, float radius, float downscale) {
        if (bitmap == null || view == null) {
            return;
        }
        float scale = downscale > 1 ? downscale : 1;
        int w = Math.max(1, (int) (bitmap.getWidth() / scale));
        int h = Math.max(1, (int) (bitmap.getHeight() / scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // The radius shrinks by the same factor as the picture: radius 20 with downscale 4 turns a
        // 400x300 picture into 100x75, blurred with radius 5.
        Bitmap blurred = stackBlur(small, Math.max(1, (int) (radius / scale)), true);
        view.setBackground(new BitmapDrawable(view.getResources(), blurred));
    }
}
