/*
 * Draws a two-state vertical switch: a rounded track, an active fill below a white knob dot, and
 * the knob at the top when checked and at the bottom when not. A touch release toggles the state
 * through setChecked, which moves the knob, notifies the listener and redraws. onMeasure lays out
 * the track and places the knob for the current state.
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

import app.palette.StyleableIds;

import app.wallpaper.effects.DisplaySettings;

import app.effect.DisplayUtils;

public class VerticalSwitchButton extends View {

    private Paint paint;
    private float left,top,right ,bottom ;//Rect (left,top, right, bottom).

    private float trackHeight ;//轨道的高度
    private float trackLength;//轨道的长度


    private int backgroundColor;
    private int activeColor;
    private float knobSize;
    private float cornerRadius;
    private float knobY;
    private float knobX;
    private boolean checked = false; // 开关状态

    public interface OnChangeListener {
        void onCheckedChanged(VerticalSwitchButton vsb,boolean checked);

    }

    // 状态变化监听器
    private OnChangeListener listener = null;

    public VerticalSwitchButton(Context context, AttributeSet attrs) {
       this(context, attrs,0);
    }

    public VerticalSwitchButton(Context context, AttributeSet attrs, int i) {
        super(context, attrs,i);
        paint = new Paint();
        // Reads the color seek bar's attribute set. Its background color becomes the track color,
        // its progress color the active color, and its bar width the track width knobSize.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.VERTICAL_COLOR_SEEK_BAR,
                0, 0
        );

        backgroundColor = a.getColor(StyleableIds.VERTICAL_COLOR_SEEK_BAR_BACKGROUND_COLOR, Color.GRAY);
        activeColor = a.getColor(StyleableIds.VERTICAL_COLOR_SEEK_BAR_PROGRESS_COLOR, Color.RED);
        knobSize = a.getDimension(StyleableIds.VERTICAL_COLOR_SEEK_BAR_BAR_WIDTH, 22.0f);
    }

    private void drawTrack(Canvas canvas) {
        RectF rect = new RectF(left, top, right, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private void drawKnob(Canvas canvas) {
        Paint thumbPaint= new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        // White dot of 5 dp radius, drawn 11 dp below knobY.
        canvas.drawCircle(knobX, knobY + DisplayUtils.dpToPx(getContext(),11), DisplayUtils.dpToPx(getContext(),5), thumbPaint);
    }

    private void drawActiveTrack(Canvas canvas) {
        RectF rect2 = new RectF(left,
                knobY, right, bottom);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(activeColor);
        canvas.drawRoundRect(rect2, cornerRadius, cornerRadius, paint);
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayUtils.setAppContext(getContext());
        drawTrack(canvas);
        drawActiveTrack(canvas);
        drawKnob(canvas);
        paint.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
        cornerRadius = DisplayUtils.dpToPx(getContext(), 11);
        // Centers a track knobSize wide that fills the measured height.
        left = (getMeasuredWidth() - knobSize) / 2;
        right = left + knobSize;
        top = 0;
        bottom = getMeasuredHeight();
        trackHeight = bottom - top;
        trackLength = trackHeight - knobSize;
        knobX = right - knobSize/2;
        // Placing the knob from checked here keeps it in the right spot after a size change.
        if (checked) {
            knobY =0f;
        } else {
            knobY =bottom- knobSize;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event turns the shared color-filter setting on.
        DisplaySettings.setUseColorFilters(getContext(),true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Returning true on down is what delivers the matching up event to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Each release toggles the state once.
                toggle();
                return true;

        }
        // Other actions, such as move, go to the default View handling.
        return super.onTouchEvent(event);
    }

    // Method to set the state
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.knobY = 0;
        } else {
            // Uses bottom from the latest onMeasure; onMeasure places the knob again from checked
            // anyway.
            this.knobY = this.bottom - knobSize;
        }
        if (listener != null){
            // The listener is notified on every call, even when the state did not change.
            listener.onCheckedChanged(this,checked);
        }
        invalidate();
    }
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

}
