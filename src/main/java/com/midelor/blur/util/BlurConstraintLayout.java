package com.midelor.blur.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout drawn over the blurred wallpaper (a BlurDrawable of the folder kind) and cut
 * to a rounded box. Subclasses may give the cut another shape: updateOutline fills getPath(),
 * which clips the children and the background.
 */
public class BlurConstraintLayout extends ConstraintLayout {

    /** The BlurDrawable type of folder backgrounds. */
    private static final int BLUR_TYPE_FOLDER = 2;

    private BlurDrawable blurDrawable;
    private final Path path = new Path();
    private int roundCorner;

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        blurDrawable = new BlurDrawable(BlurWallpaperProvider.getInstance(context), 0, BLUR_TYPE_FOLDER);
        blurDrawable.setCallback(this);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCorner);
            }
        });
        setClipToOutline(true);
    }

    public BlurDrawable getBlurDrawable() {
        return blurDrawable;
    }

    /** The radius of the box's corners, in pixels. */
    public void setRoundCorner(int radius) {
        roundCorner = radius;
        blurDrawable.setCornerRadius(radius);
        updateOutline();
        invalidateOutline();
        invalidate();
    }

    /** The shape the view is cut to. */
    public Path getPath() {
        return path;
    }

    /** Sets getPath() to the rounded box of the view's size. */
    public void updateOutline() {
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), roundCorner, roundCorner, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        blurDrawable.setBounds(0, 0, w, h);
        updateOutline();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == blurDrawable || super.verifyDrawable(who);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        if (!path.isEmpty()) {
            canvas.clipPath(path);
        }
        blurDrawable.draw(canvas);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
