/*
 * Draws a faint full ring as a track, a white arc over it for the progress and the percentage
 * centred inside; setProgress clamps and redraws, and reset goes back to 0.
 */
package com.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the progress (0 to 100) and shows it as a percentage. */
public class CirCleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CirCleProgressView(Context context) {
        this(context, null);
    }

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are given in dp and turned into pixels by the density; e.g.
        // density 2 gives 16 px strokes and 64 px text.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped, so 130 becomes 100 and -5 becomes 0, and the arc never sweeps past a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval sits a full stroke width inside the largest centred square, so the stroke stays
        // in bounds; e.g. 200x300 with a 16 px stroke gives an oval from 16 to 184 across and 66
        // to 234 down.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, trackPaint);
        // -90 degrees starts at the top, and each percent sweeps 3.6 degrees clockwise, so 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, progress * 3.6f, false, arcPaint);
        // The ascent is negative, so subtracting half of descent plus ascent moves the baseline
        // down until the text is centred vertically.
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", oval.centerX(), y, textPaint);
    }
}
