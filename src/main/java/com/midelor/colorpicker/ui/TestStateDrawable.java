/*
 * Draws a color as a filled circle centred in its bounds, over a thin outline. When the color is
 * not fully opaque, a tiled texture is drawn underneath so the translucency shows. The fill paint
 * holds the color, and its stroke width sets how far the fill is inset. setAlpha and
 * setColorFilter change only the outline and texture paints, and state changes never trigger a
 * redraw.
 */
package com.midelor.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.midelor.colorpicker.R;

public class TestStateDrawable extends Drawable {

    public int color;
    protected Paint fillPaint = null;
    public Paint shadowPaint = null;
    public Paint borderPaint;
    protected final BitmapShader textureShader;

    public TestStateDrawable(Resources res, int color) {
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);

        // Expects the texture resource to be a bitmap; the shader repeats it in both directions to
        // cover the whole disc.
        final BitmapDrawable textureDrawable = (BitmapDrawable)res.getDrawable(R.drawable.color_picker_texture);
        textureShader = new BitmapShader(textureDrawable.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        this.shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShader(textureShader);

        final Paint p = new Paint();
        p.setAntiAlias(true);
        // The fill is drawn in the default fill style, so this width only sets the inset used in
        // draw: 2dp, which is 4 px at density 2.
        p.setStrokeWidth(2 * res.getDisplayMetrics().density);
        p.setColor(color);
        fillPaint = p;

        setColor(color);
    }

    private int[] states = {};
    private int pressedColor = 0x80ffffff;
    private int shadowColor = 0x0a000000;

    private boolean updateState(int[] state) {
        return false;
    }

    /**
     * Being final, it can't be overridden, so the constructor's call always runs this body.
     */
    public final void setColor(final int color) {
        this.color = color;
        fillPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final int cx = bounds.centerX();
        final int cy = bounds.centerY();
        // The radius is half the shorter side, so non-square bounds still give a circle that fits.
        final int radius = Math.min(bounds.width(), bounds.height()) / 2;

        // The texture disc is drawn only for translucent colors, just inside the outline.
        if (Color.alpha(color) < 255) {
            canvas.drawCircle(cx, cy, radius - 0.6f, shadowPaint);
        }
        canvas.drawCircle(cx, cy, radius, borderPaint);

        // Inset by half the fill stroke width: with radius 40 and a 4 px width, the fill radius is
        // 38.
        if (fillPaint != null) {
            canvas.drawCircle(cx, cy, radius - fillPaint.getStrokeWidth() / 2.0f, fillPaint);
        }
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // updateState returns false, so state changes never request a redraw.
        return updateState(stateSet);
    }

    @Override
    public void setAlpha(int alpha) {
        // The fill paint keeps its alpha; only the outline and texture fade.
        borderPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        borderPaint.setColorFilter(cf);
        shadowPaint.setColorFilter(cf);
    }

    @Override
    public void setTint(int tintColor) {
        super.setTint(tintColor);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful(){
        return true;
    }
}
