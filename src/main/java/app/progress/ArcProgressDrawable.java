/*
 * Draws a full circle stroked in a literal colour, then a white arc over it that starts at the top
 * and runs clockwise for sweepAngle degrees. Both shapes share one Paint, whose stroke width comes
 * from a dimension resource. setSweepAngle changes the arc and asks for a redraw.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ArcProgressDrawable extends Drawable {
    private Paint arcPaint;
    private int strokeWidth;
    private int sweepAngle;

    public ArcProgressDrawable(Context context) {
        this.sweepAngle = 90;
        this.strokeWidth = 10;
        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setColor(872415231);
        this.arcPaint.setStrokeWidth(this.strokeWidth = context.getResources().getDimensionPixelOffset(DimenRes.resId2));
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The colour is reset here because the previous draw left the shared Paint white.
        this.arcPaint.setColor(872415231);
        int halfStroke = strokeWidth / 2;
        // Shapes are inset by half the stroke so that the stroke stays inside the bounds; for
        // 100x100 bounds and stroke 10, the circle has radius 45 at (50, 50) and the arc rect is
        // (5, 5, 95, 95).
        int width = bounds.width() - this.strokeWidth;
        int height = bounds.height() - this.strokeWidth;
        int radius = width / 2;
        canvas.drawCircle(halfStroke + radius, (height / 2) + halfStroke, radius, this.arcPaint);
        RectF rectF = new RectF(halfStroke, halfStroke, width + halfStroke, height + halfStroke);
        this.arcPaint.setColor(Color.WHITE);
        canvas.drawArc(rectF, -90.0f, this.sweepAngle, false, this.arcPaint);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.arcPaint.setColorFilter(colorFilter);
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidateSelf();
    }
}
