/*
 * Loading spinner view that hands its drawing and animation to an IndicatorDelegate bound to this
 * view. It asks for a 45dp square and starts the indicator on its first layout. It maps visibility
 * changes and detachment to the indicator's START, END and CANCEL states.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import widget.IndicatorDelegate;

public class AVLoadingIndicatorView extends View {
    private boolean started;

    //indicator
    LoadingIndicator indicator;

    //paint
    Paint paint;
    int color = Color.WHITE;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void createIndicator() {
        indicator = new IndicatorDelegate();
        indicator.setView(this);
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Density is cut to an int before the multiply, so at density 2.75 the 45dp size becomes 2
        // * 45 = 90 px.
        return (int) density * dp;
    }

    private void initView(AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The indicator is created in the constructor because the drawing and lifecycle methods
        // use it without a null check.
        createIndicator();
    }

    /**
     * Follows the measure spec. EXACTLY takes the parent's size, AT_MOST caps the wanted size
     * (wanted 90 with limit 60 gives 60), and UNSPECIFIED keeps the wanted size.
     */
    private int resolveDimension(int size, int measureSpec) {
        int resolvedDimension;

        int measureSpecMode = View.MeasureSpec.getMode(measureSpec);
        int measureSpecSize = View.MeasureSpec.getSize(measureSpec);
        switch (measureSpecMode) {
            case View.MeasureSpec.EXACTLY:
                resolvedDimension = measureSpecSize;
                break;
            case View.MeasureSpec.AT_MOST:
                resolvedDimension = Math.min(size, measureSpecSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                resolvedDimension = size;
        }

        return resolvedDimension;
    }

    void startAnimation() {
        indicator.start();
    }

    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        indicator.setState(LoadingIndicator.IndicatorState.CANCEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // started is never cleared, so the indicator starts only on the first layout. Later
        // layouts do not restart it, even after a detach has cancelled it.
        if (!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dimensionX = dpToPx(45);
        int dimensionY = dpToPx(45);
        setMeasuredDimension(resolveDimension(dimensionX, widthMeasureSpec),
                resolveDimension(dimensionY, heightMeasureSpec));
    }

    @Override
    public void setVisibility(int v) {
        // Acts only on a real change, so repeated calls with the same value send no new state to
        // the indicator.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                indicator.setState(LoadingIndicator.IndicatorState.END);
            } else {
                indicator.setState(LoadingIndicator.IndicatorState.START);
            }
        }
    }

}
