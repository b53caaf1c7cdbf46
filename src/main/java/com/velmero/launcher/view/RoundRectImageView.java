/*
 * An ImageView that, while the ROUNDED_IMAGE_CORNERS flag is on, draws its own drawable through a
 * clip path with curved corners. The corner size comes from a dimension resource. setRadius and
 * size changes mark the cached path dirty, so the next draw rebuilds it. With the flag off it
 * draws as a plain ImageView.
 */
package com.velmero.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;

public class RoundRectImageView extends ImageView {

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the field default of 14; when the path is built, a nonzero value overrides all
        // four per-corner radii.
        cornerRadius = (int) context.getResources().getDimension(R.dimen.l0);
    }

    private boolean rounded = false;
    private int cornerRadius = 14;
    private boolean pathDirty = false;
    int topLeftRadius = 14;
    int topRightRadius = 14;
    int bottomRightRadius = 14;
    int bottomLeftRadius = 14;
    Path clipPath;

    @Override
    protected void onDraw(Canvas canvas) {
        if(!FeatureFlags.ROUNDED_IMAGE_CORNERS) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        // Without a drawable nothing is drawn, not even the default ImageView content.
        if (drawable == null)
            return;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // A drawable whose intrinsic width or height is 0 is not drawn at all.
        if (!(intrinsicWidth == 0 || intrinsicHeight == 0)) {
            Matrix matrix = getImageMatrix();
            if (matrix == null
                    && getPaddingTop() == 0
                    && getPaddingTop() == 0) {
                drawable.draw(canvas);
            } else {
                // The save count is recorded so that restoreToCount undoes the clip, translation
                // and matrix in one step.
                int saveCount = canvas.getSaveCount();
                canvas.save();

                // The path is rebuilt only when dirty or missing. Each corner is a quadratic curve
                // whose control point is the view's own corner.
                if (pathDirty || clipPath == null) {
                    clipPath = new Path();
                    int topLeft = this.topLeftRadius;
                    int topRight = this.topRightRadius;
                    int bottomRight = this.bottomLeftRadius;
                    int bottomLeft = this.bottomLeftRadius;

                    if (cornerRadius != 0) {
                        topLeft = cornerRadius;
                        topRight = cornerRadius;
                        bottomRight = cornerRadius;
                        bottomLeft = cornerRadius;
                    }

                    // The path spans the whole view, not the padded content area, so the padding
                    // lies inside the rounded outline.
                    int right = getWidth();
                    int bottom = getHeight();

                    clipPath.reset();
                    // Example: with radius 14 on a 100 by 100 view, the path starts at (14,0),
                    // curves to (0,14), runs down to (0,86), and continues around the view in the
                    // same way.
                    clipPath.moveTo(topLeft, 0);
                    // Top left
                    clipPath.quadTo(0, 0, 0, topLeft);
                    clipPath.lineTo(0, bottom - bottomLeft);

                    // Bottom left
                    clipPath.quadTo(0, bottom, bottomLeft, bottom);
                    clipPath.lineTo(right - bottomRight, bottom);

                    // Bottom right
                    clipPath.quadTo(right, bottom, right, bottom - bottomRight);
                    clipPath.lineTo(right, topRight);

                    // Top right
                    clipPath.quadTo(right, 0, right - topRight, 0);
                    clipPath.lineTo(topLeft, 0);
                    clipPath.close();
                    pathDirty = false;
                }
                canvas.clipPath(clipPath);
                // Padding and the image matrix are applied after the clip, so the clip stays in
                // view coordinates.
                canvas.translate(getPaddingLeft(), getPaddingTop());
                if (matrix != null)
                    canvas.concat(matrix);
                drawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathDirty = true;
    }

    public void setRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        pathDirty = true;
    }

}
