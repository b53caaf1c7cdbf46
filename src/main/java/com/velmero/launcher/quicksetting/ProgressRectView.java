/*
 * Draws a white progress bar as one filled rectangle from the left edge. Its width is the view
 * width split into count+1 parts, times curStep+1. onSizeChanged caches the size, and the setters
 * only store values, so callers must invalidate afterwards.
 */
package com.velmero.launcher.quicksetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressRectView extends View {
    private Paint paint;
    private int count = 4, viewWidth = 0, viewHeight = 0, curStep = 0;

    public ProgressRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        //initialize
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //set paint properties
        paint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example: with width 1000 and count 4, each part is 1000/5 = 200 px. Step 0 fills
        // 200 px and step 4 fills 1000 px. Integer division drops any remainder before the
        // multiply.
        super.onDraw(canvas);

        //draw rect
        canvas.drawRect(0, 0, viewWidth / (count + 1) * (curStep + 1), viewHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both sizes stay 0 until the first layout, so nothing visible is drawn before then.
        viewWidth = w;
        viewHeight = h;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }
}
