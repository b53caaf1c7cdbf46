/*
 * Draws a bitmap stretched to the drawable's bounds, optionally tinted toward white by a
 * brightness level of 0 to 255. The tint is built as a color filter on the shared Paint, so draw
 * itself only blits the bitmap. setBrightness rebuilds the filter and redraws, and setBrightening
 * drives that same setter from an animator for a brief flash. The filter takes one of two forms: a
 * cached Porter-Duff white overlay, or a color matrix when grayscale is on.
 */
package com.midelor;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class FastBitmapDrawable extends Drawable {
    /**
     * Maps animation progress to a pulse: up to full within the first 5%, held until 30%, then
     * back down to zero at the end. For example, 0.02 gives 0.4, 0.1 gives 1, 0.65 gives 0.5 and
     * 1.0 gives 0.
     */
    static final TimeInterpolator brightnessInterpolator = new TimeInterpolator() {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.05f) {
                return input / 0.05f;
            } else if (input < 0.3f) {
                return 1f;
            } else {
                return (1f - input) / 0.7f;
            }
        }
    };
    /**
     * Scratch matrix shared by every instance; it is overwritten each time a grayscale filter with
     * nonzero brightness is built.
     */
    private static final ColorMatrix scaleMatrix = new ColorMatrix();
    private static boolean drawDebugBounds = false;
    private static ColorMatrix sSaturationMatrix = null;
    /**
     * One Porter-Duff filter per distinct brightness value, shared across instances, so repeated
     * animation frames reuse filters instead of allocating.
     */
    private static final SparseArray<ColorFilter> filterCache = new SparseArray<>();
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ObjectAnimator brightnessAnimator;
    private int brightness = 0;
    private boolean grayscale = false;
    private boolean brightening = false;
    private int alpha = 255;

    /**
     * A null bitmap leaves the bounds empty, and draw then does nothing.
     */
    public FastBitmapDrawable(Bitmap b) {
        bitmap = b;
        if (b != null) {
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /** A blank (transparent) drawable of the given size. */
    public FastBitmapDrawable(int width, int height) {
        // Sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero or negative
        // dimensions.
        this(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }

    /**
     * Blends each RGB channel toward white by brightness/255: c becomes c*(1-b/255)+b. With b=100
     * the scale is about 0.608, so 0 maps to 100 and 255 stays 255. Indices 4, 9 and 14 are the
     * additive column for R, G and B in the 4x5 matrix.
     */
    private static void setBrightnessMatrix(ColorMatrix cm, int brightness) {
        float scale = 1f - brightness / 255f;
        cm.setScale(scale, scale, scale, 1f);
        float[] scaleMatrix = cm.getArray();

        scaleMatrix[4] = scaleMatrix[9] = scaleMatrix[14] = brightness;
    }

    private void updateColorFilter() {
        if (grayscale) {
            if (sSaturationMatrix == null) {
                sSaturationMatrix = new ColorMatrix();
                sSaturationMatrix.setSaturation(0);
                ColorMatrix scaleMatrix = FastBitmapDrawable.scaleMatrix;
                scaleMatrix.set(new float[]{
                        0.49019608f, 0, 0, 0, 130,
                        0, 0.49019608f, 0, 0, 130,
                        0, 0, 0.49019608f, 0, 130,
                        0, 0, 0, 1f, 0});
                sSaturationMatrix.preConcat(scaleMatrix);
            }

            // The shared saturation matrix is used as is; otherwise brightness is applied first
            // and saturation after it, because postConcat puts sSaturationMatrix after cm.
            if (brightness == 0) {
                paint.setColorFilter(new ColorMatrixColorFilter(sSaturationMatrix));
            } else {
                ColorMatrix cm = scaleMatrix;
                setBrightnessMatrix(cm, brightness);
                cm.postConcat(sSaturationMatrix);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
            }
        } else {
            if (brightness != 0) {
                SparseArray<ColorFilter> cache = filterCache;
                ColorFilter cf = cache.get(brightness);
                if (cf == null) {
                    // SRC_ATOP paints white with alpha equal to the brightness only over the
                    // bitmap's existing pixels, so transparent areas stay transparent.
                    cf = new PorterDuffColorFilter(Color.argb(brightness, 255, 255, 255),
                            PorterDuff.Mode.SRC_ATOP);
                    cache.put(brightness, cf);
                }
                paint.setColorFilter(cf);
            } else {
                paint.setColorFilter(null);
            }
        }
    }

    public void setBrightening(boolean brightening) {
        if (this.brightening != brightening) {
            this.brightening = brightening;
            if (brightening) {
                // Single-value ofInt animates from the current getBrightness() to 100 through
                // setBrightness. Starting from 0, the interpolator reaches 100 after about 100 ms,
                // holds until 600 ms, then decays back to 0 at 2000 ms.
                brightnessAnimator = ObjectAnimator.ofInt(
                        this, "brightness", 100).setDuration(2000);
                brightnessAnimator.setInterpolator(brightnessInterpolator);
                brightnessAnimator.start();
            } else if (brightnessAnimator != null) {
                brightnessAnimator.cancel();
                // Cancelling leaves brightness at whatever frame it reached, so it is reset
                // explicitly.
                setBrightness(0);
            }
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bitmap == null) {
            return;
        }

        if (drawDebugBounds) {
            // setColor also replaces the paint's alpha, so the old color is restored to keep the
            // value set by setAlpha for the bitmap draw.
            int color = paint.getColor();
            paint.setColor(0x55000000);
            canvas.drawRect(bounds, paint);
            paint.setColor(color);
        }
        // A null source rect draws the whole bitmap, scaled to fill the bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public int getBrightness() {
        return brightness;
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 tells the framework there is no intrinsic size.
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    /**
     * Minimum size follows the current bounds rather than the bitmap.
     */
    @Override
    public int getMinimumHeight() {
        return getBounds().height();
    }

    @Override
    public int getMinimumWidth() {
        return getBounds().width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * ObjectAnimator reaches this setter by the property name "brightness", which is why it looks
     * unused.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setBrightness(int brightness) {
        // Equal values skip the filter rebuild and redraw, which keeps animation frames with
        // unchanged integers cheap.
        if (this.brightness != brightness) {
            this.brightness = brightness;
            updateColorFilter();
            invalidateSelf();
        }
    }

    @Override
    public void setFilterBitmap(boolean enable) {
        // Filtering and anti-aliasing are switched together.
        paint.setFilterBitmap(enable);
        paint.setAntiAlias(enable);
    }
}
