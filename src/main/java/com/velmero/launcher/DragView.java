package com.velmero.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/** The picture of a dragged item that follows the finger inside the DragLayer. */
public class DragView extends View {

    private final Bitmap bitmap;
    private final Paint paint;
    private final int registrationX;
    private final int registrationY;
    private final DragLayer dragLayer;
    private Rect dragRegion;

    /**
     * The picture is placed so that the point (registrationX, registrationY) of the bitmap lies
     * under the finger.
     */
    public DragView(Context context, DragLayer dragLayer, Bitmap bitmap, int registrationX, int registrationY,
            float initialScale) {
        super(context);
        this.dragLayer = dragLayer;
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        this.dragRegion = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        setScaleX(initialScale);
        setScaleY(initialScale);
        measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    public void setDragRegion(Rect r) {
        dragRegion = r;
    }

    public int getRegistrationX() {
        return registrationX;
    }

    public int getRegistrationY() {
        return registrationY;
    }

    /** Tints the picture with the colour; 0 takes the tint off. */
    public void setColor(int color) {
        paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    /** Readies the picture for the fling animation, which moves it by translation. */
    public void prepareForFling() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    }

    /** Adds the picture to the DragLayer under the touch point. */
    public void show(int touchX, int touchY) {
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = bitmap.getWidth();
        lp.height = bitmap.getHeight();
        lp.customPosition = true;
        setLayoutParams(lp);
        dragLayer.addView(this);
        move(touchX, touchY);
    }

    /** Moves the picture so its registration point lies at the touch point. */
    public void move(int touchX, int touchY) {
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    public void remove() {
        if (getParent() != null) {
            dragLayer.removeView(this);
        }
    }
}
