package com.gallery.imageselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the frame's mask over the photo being cropped, centred horizontally at the given top, so
 * the user sees which part of the photo the frame keeps.
 */
public class MaskView extends View {
    private Bitmap mask;
    private int top;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAlpha(200);
    }

    public void setMask(Bitmap mask, int top) {
        this.mask = mask;
        this.top = top;
        invalidate();
    }

    public void setMaskBitmap(Bitmap mask, int top) {
        setMask(mask, top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask != null && !mask.isRecycled()) {
            float left = (getWidth() - mask.getWidth()) / 2f;
            float y = top > 0 ? top : (getHeight() - mask.getHeight()) / 2f;
            canvas.drawBitmap(mask, left, y, paint);
        }
    }
}
