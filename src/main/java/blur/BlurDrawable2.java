package blur;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A dialog background standing for a blurred backdrop: a rounded translucent panel whose opacity
 * follows the blur amount of its BlurParams.
 */
public class BlurDrawable2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int baseColor;
    private float radius;
    private BlurParams params = new BlurParams(0.5f);

    public BlurDrawable2(int baseColor, float cornerRadius) {
        this.baseColor = baseColor;
        this.radius = cornerRadius;
        updatePaint();
    }

    public void setBlurParams(BlurParams params) {
        this.params = params;
        updatePaint();
        invalidateSelf();
    }

    public BlurParams getBlurParams() {
        return params;
    }

    private void updatePaint() {
        int alpha = (int) (160 + 95 * params.amount);
        paint.setColor(Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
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
