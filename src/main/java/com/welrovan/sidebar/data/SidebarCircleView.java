/*
 * Draws a circular gauge: a grey ring, then a colored arc that starts at twelve o'clock and sweeps
 * clockwise by the stored fraction, then an optional centered bitmap. setPercent clamps the
 * fraction and requests a redraw, and setColorStops supplies the thresholds onDraw uses to pick
 * the arc color. Every size comes from the view's width, so height plays no part in the drawing.
 */
package com.welrovan.sidebar.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.midelor.util.Utilities;

import java.util.HashMap;

public class SidebarCircleView extends View {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path path = new Path();

    private float percent = 0.5f;
    /**
     * Static, so every instance shares the stroke width last computed by any constructor, which is
     * 3 dp converted for that context's display.
     */
    private static float sStrokeWidth;

    private Bitmap centerIcon =null;

    /**
     * Fractions looked up in colorStops by exact Float key. Both start empty, so the arc keeps the
     * default blue until setColorStops is called.
     */
    private float[] thresholds = new float[0];
    private HashMap<Float, Integer> colorStops = new HashMap<>();
    public SidebarCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setColorStops(float[] stops, HashMap<Float, Integer> colors) {
        this.thresholds = stops;
        this.colorStops = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int measuredWidth = getWidth();
        int halfWidth = measuredWidth / 2;
        if (measuredWidth <= 0) return;

        int colorBg = 0xFFDCDDDF;

        paint.setColor(colorBg);

        canvas.drawCircle(halfWidth, halfWidth, halfWidth-sStrokeWidth, paint);

        int color = 0xFF33A0FF;
        paint.setColor(color);
        // use the color of the first threshold that the percent does not exceed
        if (colorStops.size() == thresholds.length) {
            // Stops are checked only when both collections have the same size, and the first stop
            // at or above percent that has a color wins. With stops 0.05, 0.2 and 1, a percent of
            // 0.15 skips 0.05 and takes the 0.2 color.
            for (int i = 0; i < thresholds.length; i++) {
                if (percent <= thresholds[i]) {
                    Integer thresholdColor = colorStops.get(thresholds[i]);
                    if (thresholdColor != null) {
                        color = thresholdColor;
                        paint.setColor(color);
                        break;
                    }
                }
            }
        }

        RectF arcRect = new RectF(
                sStrokeWidth,
                sStrokeWidth,
                measuredWidth - sStrokeWidth,
                measuredWidth - sStrokeWidth);
        // The rectangle is inset by the stroke width on each side so the round-capped stroke stays
        // inside the view; a percent of 0.25 sweeps 90 degrees from the top.
        canvas.drawArc(arcRect, -90f, 360f * percent, false, paint);

        if (centerIcon!=null) {
            Rect bound = new Rect(0, 0, measuredWidth, measuredWidth);
            // A 100 px view is inset 30 px per side, so the icon is scaled into the middle 40 by
            // 40 px.
            int inset = (int) (measuredWidth * .3f);
            bound.inset(inset, inset);
            canvas.drawBitmap(centerIcon, null, bound, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCenterIcon(Bitmap icon) {
        centerIcon = icon;
    }

    public void setPercent(float p) {
        percent = Math.min(1f, Math.max(0f,p));
        invalidate();
    }

    public SidebarCircleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        float strokeWidth = 3f;
        sStrokeWidth = Utilities.dpToPx(strokeWidth, context.getResources().getDisplayMetrics());
        paint.setStrokeWidth(sStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
