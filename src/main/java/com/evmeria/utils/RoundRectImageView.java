/*
 * Clips an ImageView's drawable to a rounded rectangle the size of the view. onDraw follows
 * ImageView's own steps of padding offset and image matrix, but first clips to a cached corner
 * path. The path is rebuilt on the next draw after a size change or setRadius().
 */
package com.evmeria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.midelor.util.ScreenUtils;

public class RoundRectImageView extends AppCompatImageView {

    private boolean pathDirty = false;
    private boolean needsRebuild = false;
    /**
     * Per-corner radii in pixels, used only when radius is 0.
     */
    int topLeftRadius = 14, topRightRadius = 14, bottomRightRadius = 14, bottomLeftRadius = 14;
    Path cornerPath;
    /**
     * When non-zero, this single radius in pixels overrides all four corner fields.
     */
    private int radius = ScreenUtils.INSTANCE.dpToPx(20);

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Nothing is drawn without a drawable or when either intrinsic dimension is 0.
        if (drawable == null) {
            return;
        }

        int w;

        int h;

        w = drawable.getIntrinsicWidth();
        h = drawable.getIntrinsicHeight();
        if (w == 0 || h == 0)
            return;
        Matrix m = getImageMatrix();

        // With no matrix and no top padding, the drawable is drawn directly and without clipping.
        if (m == null && getPaddingTop() == 0 && getPaddingTop() == 0) {
            drawable.draw(canvas);
        } else {
            // Saving the count lets one restoreToCount undo the clip, translate and concat
            // together.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // Otherwise the cached path from an earlier draw is reused.
            if (needsRebuild || cornerPath == null) {
                cornerPath = new Path();
                // The bottom-right corner falls back to the bottom-left radius.
                int topLeft = topLeftRadius, topRight = topRightRadius, bottomLeft = bottomLeftRadius, bottomRight = bottomLeftRadius;

                if (radius != 0) {
                    topLeft = radius;
                    topRight = radius;
                    bottomLeft = radius;
                    bottomRight = radius;
                }

                // The path uses the view's size, not the drawable's, so the clip covers the whole
                // view, including padding.
                int width = getWidth();
                int height = getHeight();
                cornerPath.reset();
                // Each corner is a quadratic curve whose control point is the view's own corner.
                // For a 200x100 view with radius 20, the path runs (20,0), curve to (0,20), line
                // to (0,80), curve to (20,100), line to (180,100), and so on back to the start.
                cornerPath.moveTo(topLeft, 0);

                cornerPath.quadTo(0, 0, 0, topLeft);
                cornerPath.lineTo(0, height - bottomLeft);
                cornerPath.quadTo(0, height, bottomLeft, height);

                cornerPath.lineTo(width - bottomRight, height);
                cornerPath.quadTo(width, height, width, height - bottomRight);
                cornerPath.lineTo(width, topRight);
                cornerPath.quadTo(width, 0, width - topRight, 0);
                cornerPath.lineTo(topLeft, 0);
                cornerPath.close();
                needsRebuild = false;
            }
            // The clip is applied before translating, so the path stays in view coordinates.
            canvas.clipPath(cornerPath);

            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (m != null) {
                canvas.concat(m);
            }
            drawable.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the cached path stale.
        needsRebuild = true;
    }

    /**
     * The new radius takes effect on the next draw, since nothing here requests one.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        needsRebuild = true;
    }
}
