/*
 * Rounds the corners of a widget's backdrop using a path built by PathResolver from the view
 * bounds and a corner radius read from resources. setBackgroundDrawable picks one of three modes.
 * With no background, dispatchDraw fills the rounded path with a vertical gradient from startColor
 * to endColor. With a BitmapDrawable, draw masks the bitmap into the path inside a software layer;
 * any other drawable becomes the real view background and is clipped to the path together with the
 * children.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;
import shape.PathResolver;

/**
 * Draws a rounded gradient or bitmap background behind its children.
 */
public class OSWidgetContainer extends FrameLayout {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    final RectF bounds = new RectF();
    private Drawable background;
    int cornerRadius;
    PaintFlagsDrawFilter drawFilter;
    Path clipPath = new Path();
    /**
     * Built on the first gradient draw and then reused; only setBackgroundDrawable(null) clears
     * it.
     */
    LinearGradient gradient;
    PorterDuffXfermode xfermode;
    private int startColor = 0xFFFF0000;
    private int endColor = 0xFFFFFF00;

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    private void initDrawing() {
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.m0);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            if (background == null) {
                if (gradient == null) {
                    gradient = new LinearGradient(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                    paint.setShader(gradient);

                }
                bounds.top = 0;
                bounds.left = 0;
                bounds.right = getWidth();
                bounds.bottom = getHeight();

                PathResolver.buildPath(clipPath, bounds, cornerRadius);
                canvas.drawPath(clipPath, paint);
            }
            super.dispatchDraw(canvas);
        } catch (Exception e) {

        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();

            // reset strips the gradient shader and any earlier xfermode, so the mask path is drawn
            // with a plain opaque paint.
            paint.reset();
            canvas.setDrawFilter(drawFilter);

            PathResolver.buildPath(clipPath, bounds, cornerRadius);

            if (background instanceof BitmapDrawable) {
                canvas.drawPath(clipPath, paint);

                // SRC_IN keeps bitmap pixels only where the path was just painted, which produces
                // the rounded corners. This relies on the software layer set in
                // setBackgroundDrawable, so compositing happens against this view's own pixels.
                paint.setXfermode(xfermode);
                canvas.drawBitmap(((BitmapDrawable) background).getBitmap(), null, bounds, paint);

                super.draw(canvas);
            } else {
                // Non-bitmap drawables were handed to the superclass as the view background, so
                // clipping before super.draw rounds both that background and the children.
                canvas.clipPath(clipPath);
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable newBackground) {
        // The framework background is cleared first, so a bitmap is never also drawn unmasked by
        // the superclass.
        super.setBackgroundDrawable(null);

        if (newBackground != null) {
            if (newBackground instanceof BitmapDrawable) {
                // Without this, a FrameLayout with no framework background may skip draw, which is
                // where the masking happens.
                setWillNotDraw(false);
                background = newBackground;
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            } else {
                background = newBackground;
                super.setBackgroundDrawable(newBackground);
            }
        } else {
            background = null;
            // Dropping the cached gradient makes dispatchDraw rebuild it and reattach it to the
            // paint, whose shader draw's paint.reset may have stripped.
            gradient = null;
            paint.setXfermode(null);
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Colors are read only when the gradient is built, so changes made after the first gradient
     * draw show only once setBackgroundDrawable(null) clears it.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
