/*
 * Paints a checkerboard of white and light grey squares over its bounds. It is the backdrop that
 * lets a translucent colour in a layered swatch show its see-through parts.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The checkerboard drawn under a colour preview, so that a translucent colour shows as such. The
 * constructor takes the side of one square in pixels.
 */
public class AdBean extends Drawable {
    private final int squareSize;
    private final Paint lightPaint = new Paint();
    private final Paint darkPaint = new Paint();

    public AdBean(int squareSize) {
        // A side of 0 or less would stop the loops below from advancing, so the side is raised to
        // at least 1.
        this.squareSize = Math.max(1, squareSize);
        lightPaint.setColor(0xFFFFFFFF);
        darkPaint.setColor(0xFFCBCBCB);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        boolean rowDark = false;
        for (int y = b.top; y < b.bottom; y += squareSize) {
            // Each row starts with the opposite shade of the row above, so squares alternate both
            // ways. For example, with side 5 and bounds 0..12 wide, a row draws 0-5, 5-10 and
            // 10-12, the last cut at the right edge.
            boolean dark = rowDark;
            for (int x = b.left; x < b.right; x += squareSize) {
                canvas.drawRect(x, y, Math.min(x + squareSize, b.right), Math.min(y + squareSize, b.bottom),
                        dark ? darkPaint : lightPaint);
                dark = !dark;
            }
            rowDark = !rowDark;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Both paints are fully opaque and setAlpha is ignored, so no pixel is left see-through.
        return PixelFormat.OPAQUE;
    }
}
