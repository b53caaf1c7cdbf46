/*
 * Draws the ImageView's drawable clipped to a rounded-corner outline while Utilities.enabledFlag1
 * is set, and otherwise leaves drawing to ImageView. The outline is a Path built lazily in onDraw
 * and cached in the path field. onSizeChanged and setRadius only mark it stale through
 * needsPathUpdate, so the rebuild happens on the next draw with the current width, height and
 * radius.
 */
package com.welrovan.lib.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midelor.util.Utilities;

import app.gallery2.DimenRes;

public class RoundRectImageView extends ImageView {
    Path path;
    private boolean pathDirty = false;
    private int radius = 14;
    private boolean needsPathUpdate = false;
    int radiusTopLeft = 14;
    int radiusTopRight = 14;
    int radiusBottomRight = 14;
    int radiusBottomLeft = 14;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The resource dimension replaces the field default of 14; getDimension returns pixels as
        // a float and the cast drops any fraction.
        radius = (int) context.getResources().getDimension(DimenRes.round_rect_radius);
    }

    /**
     * Draws the drawable clipped to a rounded rectangle when rounded drawing is enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!Utilities.enabledFlag1) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        if (w == 0 || h == 0) {
            return; // nothing to draw
        }

        Matrix matrix = getImageMatrix();
        if (matrix == null && getPaddingTop() == 0 && getPaddingTop() == 0) {
            drawable.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            // The path is rebuilt only on the first draw or after it was marked stale; otherwise
            // the cached outline is reused.
            if (needsPathUpdate || path == null) {

                path = new Path();

                int radiusTopLeft = this.radiusTopLeft;
                int radiusTopRight = this.radiusTopRight;
                int radiusBottomLeft = this.radiusBottomLeft;

                // A nonzero radius overrides the per-corner fields, so those values (default 14)
                // only take effect when radius is 0.
                if (radius != 0) {
                    radiusTopLeft = radius;
                    radiusTopRight = radius;
                    radiusBottomLeft = radius;
                }

                int radiusBottomRight = radiusBottomLeft;
                int width = getWidth();
                int height = getHeight();
                path.reset();
                // Each corner is a quadratic curve whose control point is the view's corner. For
                // example, with radius 14 the top-left runs from (14,0) through control (0,0) to
                // (0,14). The bounds are the full view size, not the padded content area.
                path.moveTo(radiusTopLeft, 0);
                path.quadTo(0, 0, 0, radiusTopLeft);
                path.lineTo(0, height - radiusBottomLeft);
                path.quadTo(0, height, radiusBottomLeft, height);
                path.lineTo(width - radiusBottomRight, height);
                path.quadTo(width, height, width, height - radiusBottomRight);
                path.lineTo(width, radiusTopRight);
                path.quadTo(width, 0, width - radiusTopRight, 0);
                path.lineTo(radiusTopLeft, 0);
                path.close();
                needsPathUpdate = false;

            }
            // The clip is set before the padding translate, so the outline stays in view
            // coordinates while only the drawable is shifted.
            canvas.clipPath(path);

            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (matrix != null) {
                canvas.concat(matrix);
            }
            drawable.draw(canvas);

            // Restoring to the count taken before save() undoes the clip, translate and matrix in
            // one step.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsPathUpdate = true;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        needsPathUpdate = true;
    }

}
