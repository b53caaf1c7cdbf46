/*
 * The keys are opaque rounded colours and the values are how many sampled pixels fell in each;
 * ColorUtils2.pickDominant reads the result.
 */
package graphics.color;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseIntArray;

/** Colour histogram of a bitmap's visible pixels, colours rounded to 4 bits a channel. */
public final class BitmapColorUtils {
    private BitmapColorUtils() {
    }

    public static SparseIntArray extractColors(Bitmap bitmap) {
        SparseIntArray counts = new SparseIntArray();
        if (bitmap == null || bitmap.isRecycled()) {
            return counts;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Samples every step-th pixel, so a 96×96 bitmap gives step 2 and 48×48 samples; a shorter
        // side under 96 gives step 1 and every pixel.
        int step = Math.max(1, Math.min(w, h) / 48);
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                // 0xF0 drops the low four bits, so channels 0x3A and 0x3F share bucket 0x30.
                int key = Color.rgb(Color.red(pixel) & 0xF0, Color.green(pixel) & 0xF0, Color.blue(pixel) & 0xF0);
                counts.put(key, counts.get(key) + 1);
            }
        }
        return counts;
    }
}
