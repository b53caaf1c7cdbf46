/*
 * Displays a bitmap scaled to fit and centred in the view, with a crop frame over it that the user
 * can drag but not resize. layoutRects computes the picture's on-screen rectangle, the
 * bitmap-to-view matrix and the starting frame. Every setter that changes the picture, ratio or
 * fixed mode reruns it, as does a size change, so the frame goes back to its starting place. Touch
 * moves only cropRect, onDraw paints from both rectangles, and getCroppedImage maps cropRect back
 * into bitmap pixels using the same uniform scale.
 */
package com.welrovan.lib.theme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. With a fixed aspect ratio the
 * frame keeps that ratio (as large as fits, centred); a drag moves it. getCroppedImage returns
 * the part of the picture inside the frame. Guidelines 0 shows none, 1 a grid of thirds.
 */
public class CropImageView extends View {
    private final Paint shade = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the scaled bitmap sits in view coordinates; it stays empty until a bitmap and a
     * non-zero view size are both known, which makes getCroppedImage return null.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop frame in view coordinates; layout and dragging both keep it inside imageRect.
     */
    private final RectF cropRect = new RectF();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private int guidelines = 1;
    /**
     * Last touch position, so each move applies only the distance since the previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setColor(0xFFFFFFFF);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutRects();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        layoutRects();
        invalidate();
    }

    /**
     * Non-positive values are ignored, but the frame is still laid out again from scratch.
     */
    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
        layoutRects();
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The picture inside the frame, at the picture's own resolution; null without a picture. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() <= 0) {
            return null;
        }
        // One factor serves both axes because layout scales the bitmap uniformly. Example: a
        // 2000x1000 bitmap in a 1000x1000 view gives imageRect 1000x500 at top 250, so scale is 2;
        // a 1:1 frame spanning x 250..750 and y 250..750 becomes left 500, top 0, width 1000,
        // height 1000.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp((int) ((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp((int) ((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        // Width and height are at least 1 and never run past the bitmap's edge from the clamped
        // origin, keeping createBitmap within bounds after float rounding.
        int width = clamp((int) (cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp((int) (cropRect.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects();
    }

    private void layoutRects() {
        // Without a bitmap, or before the first size pass, both rectangles keep their previous
        // values.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-centre: the smaller of the two ratios makes the whole bitmap fit, and the leftover
        // space on the other axis is split equally on both sides.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        // Scale first, then translate, so bitmap pixel (0,0) lands on imageRect's top-left corner.
        matrix.setScale(scale, scale);
        matrix.postTranslate(imageRect.left, imageRect.top);
        if (fixedAspectRatio) {
            // Starts at full width and falls back to full height when that is too tall. Example:
            // 4:3 in a 1000x500 imageRect gives height 750, over 500, so the frame becomes about
            // 666.7x500.
            float ratio = aspectX / (float) aspectY;
            float cw = imageRect.width();
            float ch = cw / ratio;
            if (ch > imageRect.height()) {
                ch = imageRect.height();
                cw = ch * ratio;
            }
            cropRect.set(imageRect.centerX() - cw / 2f, imageRect.centerY() - ch / 2f,
                    imageRect.centerX() + cw / 2f, imageRect.centerY() + ch / 2f);
        } else {
            cropRect.set(imageRect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true claims the gesture so the following move events arrive here; a press
            // anywhere on the view starts a drag, not only a press inside the frame.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Clamps the step between the distances to imageRect's edges, so the frame stops
                // at the border. Example: frame left 250, picture left 0, a drag of -300 becomes
                // -250.
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // The four bands cover imageRect minus the frame: full-width strips above and below, then
        // side strips only between the frame's top and bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shade);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shade);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shade);
        canvas.drawRect(cropRect, frame);
        // Any non-zero value draws the grid: two lines each way, at one and two thirds of the
        // frame.
        if (guidelines != 0) {
            float tw = cropRect.width() / 3f;
            float th = cropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + tw * i, cropRect.top, cropRect.left + tw * i, cropRect.bottom, frame);
                canvas.drawLine(cropRect.left, cropRect.top + th * i, cropRect.right, cropRect.top + th * i, frame);
            }
        }
    }
}
