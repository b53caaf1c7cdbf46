/*
 * Provides a translucent drawable that paints nothing but stores an alpha value and reports its
 * width and height fields as its intrinsic size.
 */
package com.midelor.allapps;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AllAppsBackgroundDrawable extends Drawable {

    private int alpha;

    private int width, height;

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Requests a redraw so holders of this drawable pick up the new alpha.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Redraws after a bounds change even though nothing depends on the bounds.
        invalidateSelf();
    }
}
