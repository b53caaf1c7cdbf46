/*
 * Draws a thin vertical track split at a circular thumb, with progress as a percentage that rises
 * as the thumb moves up. onDraw recomputes all geometry from the measured size and progress on
 * every frame. onTouchEvent maps the touch's Y position back to progress, and setProgress redraws
 * with the new value.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.palette.StyleableIds;

public class VerticalSeekBar extends View {

    private Paint paint = new Paint();
    private float left,top,right ,bottom ;//Rect (left,top, right, bottom).
    private float width;
    private float trackLength ;//轨道的长度
    private float progress;
    private float maxValue  = 100.0f;
    private float thumbRadius;
    private int color = Color.RED;
    private float touchX;
    private float thumbOffset;
    private LinearGradient gradient;

    public interface OnStateChangeListener {


    }

    // The listener is not stored
    public void setOnStateChangeListener(OnStateChangeListener listener) {
    }


    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.VERTICAL_SEEK_BAR,
                0, 0
        );

        progress = a.getDimension(StyleableIds.VERTICAL_SEEK_BAR_PROGRESS,50f);
        color = a.getColor(StyleableIds.VERTICAL_SEEK_BAR_COLOR,Color.RED);

    }
    /**
     * Skips the styled attributes, so progress starts at 0 and color at red.
     */
    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs,int  i) {
        super(context, attrs, i);
    }

    private void drawTrack(Canvas canvas) {
        //abdc
        RectF abdcRect = new RectF(left, top, right, top+thumbOffset);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // gradient, when set, overrides the paint color for both segments. Otherwise the part
        // above the thumb is gray and the part below uses color.
        paint.setShader(gradient);

        canvas.drawRect(abdcRect, paint);
        RectF rect2 = new RectF(left, top+thumbOffset, right, bottom);
        paint.setColor(color);
        canvas.drawRect(rect2, paint);
    }

    private void drawThumb(Canvas canvas) {
        Paint paint= new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(touchX, top+thumbOffset, thumbRadius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses a fixed 40 px thumb radius. The track is 20 px wide and inset by one radius at the
        // top and two at the bottom.
        thumbRadius = 20 * 2;

        left = getMeasuredWidth() / 2 - 10;
        right = getMeasuredWidth() / 2 + 10;
        top = thumbRadius;
        bottom = getMeasuredHeight() - top - thumbRadius;
        width = right - left;
        trackLength = bottom - top;
        // Recomputed on every frame, so any touchX set by onTouchEvent is replaced and the thumb
        // stays centered.
        touchX = left + (right - left) / 2;
        // E.g. a height of 320 gives top 40, bottom 240 and trackLength 200. Progress 50 puts the
        // thumb 100 px below top, at y 140.
        thumbOffset = (float) (1.0 - progress * 0.01) * trackLength;
        //draw track and draw process
        drawTrack(canvas);
        //draw thumb
        drawThumb(canvas);

        paint.reset();

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        // Uses top and trackLength from the latest onDraw.
        thumbOffset = event.getY()-top;
        thumbOffset = thumbOffset <= trackLength ? thumbOffset: trackLength;
        thumbOffset = thumbOffset > 0 ? thumbOffset: 0;
        // The offset is first clamped to the range 0 to trackLength. E.g. trackLength 200, top 40
        // and a touch at y 90 give offset 50 and progress 75.
        progress = (trackLength-thumbOffset)/trackLength*100;
        // 重绘视图
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: // Handle move events
                // Redraw the view to update the progress
                setProgress(progress);
                invalidate();
                break;
        }

        return true;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setProgress(float progress) {
        // invalidate is enough because onDraw derives the thumb position from progress.
        this.progress = progress;
        invalidate();
    }

}
