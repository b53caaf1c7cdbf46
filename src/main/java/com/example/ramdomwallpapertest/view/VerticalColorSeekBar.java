/*
 * Draws a vertical rounded bar whose filled part, from a knob down to the bottom, shows progress
 * as a percentage that a finger can drag. onMeasure turns progress into the knob position knobY,
 * and onTouchEvent turns a touch position back into progress. onDraw paints the track, the fill
 * and the knob from those fields. setProgress goes through a new layout because knobY is derived
 * only in onMeasure.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.ramdomwallpapertest.utils.Paleta;

import app.palette.StyleableIds;

import app.wallpaper.effects.DisplaySettings;

import app.effect.Palettes;
import app.effect.DisplayUtils;

public class VerticalColorSeekBar extends View {

    private Paint paint;
    private float left,top,right ,bottom ;//Rect (left,top, right, bottom).

    private float trackHeight ;//轨道的高度
    /**
     * Distance the knob's top can travel: the track height minus barWidth.
     */
    private float scaleRange ;// 刻度移动范围
    /**
     * Percentage, from 0 with the knob at the bottom to 100 with it at the top.
     */
    private float progress;
    private float maxValue  = 100.0f;
    private float barWidth;
    private int backgroundColor;
    private int progressColor;
    private float sliderLength;
    private float cornerRadius;
    private float topOffset;
    private float knobY;
    private float knobX;



    //用于监听颜色的变化
    public interface OnColorStateChangeListener {


    }

    // The listener is not stored
    public void setOnColorStateChangeListener(OnColorStateChangeListener listener) {
    }


    public VerticalColorSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.VERTICAL_COLOR_SEEK_BAR,
                0, 0
        );

        // Read with getDimension, defaulting to 50, and then used as a percentage.
        progress = a.getDimension(StyleableIds.VERTICAL_COLOR_SEEK_BAR_PROGRESS,50f);
        backgroundColor = a.getColor(StyleableIds.VERTICAL_COLOR_SEEK_BAR_BACKGROUND_COLOR,Color.GRAY);
        progressColor = a.getColor(StyleableIds.VERTICAL_COLOR_SEEK_BAR_PROGRESS_COLOR,Color.RED);
        barWidth = a.getDimension(StyleableIds.VERTICAL_COLOR_SEEK_BAR_BAR_WIDTH,22.0f);
        sliderLength = a.getDimension(StyleableIds.VERTICAL_COLOR_SEEK_BAR_SLIDER_LENGTH,100f);


    }

    private void drawTrack(Canvas canvas) {
        RectF rect = new RectF(left, top, right, bottom);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        ((Paleta) Palettes.getPalettes().get(0)).getColors();
        // cornerRadius is set in onMeasure, so a draw before the first measure uses 0.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private void drawThumb(Canvas canvas) {
        Paint thumbPaint= new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        // The knob is a white dot of 5 dp radius, drawn 11 dp below knobY near the top of the
        // fill.
        canvas.drawCircle(knobX, knobY + DisplayUtils.dpToPx(getContext(),11), DisplayUtils.dpToPx(getContext(),5), thumbPaint);
    }
    private void drawProgress(Canvas canvas) {
        StringBuilder tmpSb = new StringBuilder();
        tmpSb.append("pTop==").append(topOffset);
        tmpSb.append("drawProgress y==").append(knobY);

        // The fill spans from knobY to the bottom, so a higher knob means more fill.
        RectF rect2 = new RectF(left, knobY, right, bottom);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect2, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayUtils.setAppContext(getContext());

        StringBuilder tmpSb = new StringBuilder();
        tmpSb.append("onDraw: ").append("max==").append(scaleRange);
        // The order matters: the fill is painted over the track and the knob over both.
        drawTrack(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
        // Clears the shared paint; each helper sets its own color and style again.
        paint.reset();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(widthMeasureSpec, height);
        cornerRadius = DisplayUtils.dpToPx(getContext(), 11);

        // Centers a bar of barWidth horizontally; the track runs the full measured height.
        left = (getMeasuredWidth() - barWidth) / 2;
        right = left + barWidth;
        top = 0;
        bottom = getMeasuredHeight();
        trackHeight = bottom - top;
        scaleRange = trackHeight - barWidth;
        knobX = right - barWidth/2;
        StringBuilder tmpSb1 = new StringBuilder();
        tmpSb1.append("onMeasure").append("progress=").append(progress);
        // E.g. a height of 222 and barWidth 22 give scaleRange 200. Progress 50 puts knobY at 100,
        // progress 100 at 0 and progress 0 at 200.
        knobY = (float) ((1.0 - progress * 0.01) * scaleRange);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event turns the shared color-filter setting on.
        DisplaySettings.setUseColorFilters(getContext(),true);
        knobY  = event.getY();
        // Clamped to the range 0 to bottom minus barWidth, so the knob stays on the track.
        knobY  = Math.min(knobY,bottom-barWidth);
        knobY  =  Math.max(knobY,0);
        StringBuilder tmpSb = new StringBuilder();
        tmpSb.append("y==").append(knobY);
        // Inverse of the onMeasure formula: with height 222 and barWidth 22, knobY 100 gives (222
        // - 100 - 22) / 200 * 100 = 50.
        progress = ((trackHeight-knobY-barWidth)/scaleRange)*100;
        StringBuilder tmpSb2= new StringBuilder();
        tmpSb2.append("onTouchEvent: ").append("progress=").append(progress).append(" ").
                append(knobY)
                .append(" maxProgress=")
                .append(scaleRange);

        StringBuilder tmpSb21 = new StringBuilder();
        tmpSb21.append("sBottom=").append(bottom);


        StringBuilder tmpSb3 = new StringBuilder();
        tmpSb3.append("width ==").append(barWidth);

        // 重绘视图
        switch (event.getAction()) {
            // Down and up events update knobY and progress without a redraw. Only move events
            // invalidate, and every event is consumed.
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: // Handle move events
                // Redraw the view to update the progress
                invalidate();
                break;
        }

        return true;
    }

    public void setColor(int color) {
        // There is no invalidate here, so the new color shows on the next draw.
        progressColor = color;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Calls requestLayout rather than just invalidate because onMeasure derives knobY from
        // progress.
        requestLayout();
    }

}
