/*
 * Builds a soft, translucent white glow from a TextView's icon for its pressed state. One helper
 * per process, made on the first obtain call, holds the blur radius taken from the screen density
 * and the two paints. createPressedBackground draws the icon's alpha into a padded bitmap, blurs
 * it with extractAlpha, and paints the result in translucent white.
 */
package com.midelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Draws the glow shown behind a pressed icon: its shape, blurred, in a light colour. */
public class HolographicOutlineHelper {

    private static HolographicOutlineHelper instance;

    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int glowSize;

    private HolographicOutlineHelper(Context context) {
        // This is 4 dp in px. At density 2.75 it is round(11.0) = 11, used both as the blur radius
        // and as the padding on each side.
        glowSize = Math.round(4 * context.getResources().getDisplayMetrics().density);
        blurPaint.setMaskFilter(new BlurMaskFilter(glowSize, BlurMaskFilter.Blur.NORMAL));
    }

    public static HolographicOutlineHelper obtain(Context context) {
        if (instance == null) {
            instance = new HolographicOutlineHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The glow of the view's top icon, a bitmap the icon's size plus the glow on each side; null
     * when the view has no icon.
     */
    public Bitmap createPressedBackground(TextView view) {
        Drawable icon = view.getCompoundDrawables()[1];
        if (icon == null) {
            icon = view.getCompoundDrawablesRelative()[0];
        }
        if (icon == null) {
            return null;
        }
        Rect bounds = icon.getBounds();
        // Padding by glowSize on each side leaves room for the blur to spread; max(1, ...) keeps
        // createBitmap from getting a zero size.
        int width = Math.max(1, bounds.width() + 2 * glowSize);
        int height = Math.max(1, bounds.height() + 2 * glowSize);
        Bitmap shape = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(shape);
        // Moves the icon's bounds so their top-left lands at (glowSize, glowSize), whatever their
        // origin.
        canvas.translate(glowSize - bounds.left, glowSize - bounds.top);
        icon.draw(canvas);
        Bitmap glow = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas glowCanvas = new Canvas(glow);
        int[] offset = new int[2];
        Bitmap blurred = shape.extractAlpha(blurPaint, offset);
        drawPaint.setColor(0xCCFFFFFF);
        // extractAlpha reports in offset where the blurred bitmap sits relative to the shape,
        // negative as the blur spreads outward, so drawing at it keeps the glow centred.
        glowCanvas.drawBitmap(blurred, offset[0], offset[1], drawPaint);
        blurred.recycle();
        shape.recycle();
        return glow;
    }
}
