/*
 * Numeric and I/O helpers for image sizing: power-of-two rounding, choosing a sample size,
 * clamping, centre-crop rectangles and closing streams without errors.
 */
package imaging;

import android.graphics.RectF;

import java.io.Closeable;
import java.io.IOException;

public abstract class ImageUtils {
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Turns a scale into a subsampling factor. floor(1/scale) of 1 or less gives 1, values up to 8
     * round down to a power of two, and larger values round down to a multiple of 8. For example,
     * 0.3 gives 3 and then 2, while 0.01 gives 100 and then 96.
     */
    public static int computeSampleSize(float scale) {
        int initialSize = (int) Math.floor(1.0f / scale);
        if (initialSize <= 1) {
            return 1;
        }
        if (initialSize <= 8) {
            return floorPowerOfTwo(initialSize);
        }
        return (initialSize / 8) * 8;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Smallest exponent whose power of two is at least ratio, capped at 31: 5 gives 3, 4 gives 2,
     * and anything up to 1 gives 0.
     */
    public static int ceilLog2Exponent(float ratio) {
        int shift;
        for (shift = 0; shift < 31 && ((float) (1 << shift)) < ratio; shift++) {
        }
        return shift;
    }

    /**
     * Largest exponent whose power of two is at most ratio: 5 gives 2, and a ratio below 1 gives
     * -1.
     */
    public static int floorLog2(float ratio) {
        int shift;
        for (shift = 0; shift < 31 && ((float) (1 << shift)) <= ratio; shift++) {
        }
        return shift - 1;
    }

    public static int nextPowerOfTwo(int n) {
        // Rejects n whose next power of two would not fit in an int. The shifts copy the top set
        // bit of n-1 into every lower bit, so 5 becomes 7 and then 8, while 8 stays 8.
        if (n <= 0 || n > 1073741824) {
            throw new IllegalArgumentException("n is invalid: " + n);
        }
        int n2 = n - 1;
        int n3 = n2 | (n2 >> 16);
        int n4 = n3 | (n3 >> 8);
        int n5 = n4 | (n4 >> 4);
        int n6 = n5 | (n5 >> 2);
        return (n6 | (n6 >> 1)) + 1;
    }

    public static int floorPowerOfTwo(int n) {
        if (n > 0) {
            return Integer.highestOneBit(n);
        }
        throw new IllegalArgumentException();
    }

    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        return x < min ? min : x;
    }

    /**
     * When the source is wider than the target ratio, the crop keeps the full height and trims
     * equally from both sides. For example, 400x200 to 100x100 gives left 100 and right 300, and
     * shiftRight changes this to left 0 and right 200. Otherwise the crop keeps the full width,
     * trims top and bottom equally, and ignores shiftRight.
     */
    public static RectF computeCenterCropRect(int fromWidth, int fromHeight, int toWidth, int toHeight, boolean shiftRight) {
        RectF crop = new RectF();
        float fromWidth2 = (float) fromWidth;
        float fromHeight2 = (float) fromHeight;
        float toWidth2 = (float) toWidth;
        float toHeight2 = (float) toHeight;
        float toRatio = toWidth2 / toHeight2;
        if (fromWidth2 / fromHeight2 > toRatio) {
            crop.top = 0.0f;
            crop.bottom = fromHeight2;
            crop.left = (fromWidth2 - toRatio * fromHeight2) / 2.0f;
            crop.right = fromWidth2 - crop.left;
            if (shiftRight) {
                crop.right -= crop.left;
                crop.left = 0.0f;
            }
        } else {
            crop.left = 0.0f;
            crop.right = fromWidth2;
            crop.top = (fromHeight2 - toHeight2 / toWidth2 * fromWidth2) / 2.0f;
            crop.bottom = fromHeight2 - crop.top;
        }
        return crop;
    }
}
