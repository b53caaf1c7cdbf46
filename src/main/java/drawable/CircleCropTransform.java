package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle centred in its bounds: the round backdrop behind an app icon used as a theme
 * preview, and the placeholder shown while a preview image loads.
 */
public class CircleCropTransform extends Drawable {
    private static final int DEFAULT_COLOR = 0xFFE6E6E6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList tint;

    public CircleCropTransform(Context context) {
        paint.setColor(DEFAULT_COLOR);
    }

    /** A tint list, when given, wins over color. */
    public void setColor(ColorStateList tint, int color) {
        this.tint = tint;
        paint.setColor(tint != null ? tint.getColorForState(getState(), color) : color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
