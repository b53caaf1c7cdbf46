/*
 * Fills its bounds with a rounded rectangle in the base colour, at an alpha derived from
 * BlurParams.amount. The constructor, setFillColor and setBlurParams recompute the paint through
 * updatePaint, while the radius is read only at draw time.
 */
package blur;

import android.content.res.ColorStateList;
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
    private int baseColor;
    private float radius;
    private BlurParams params = new BlurParams(0.5f);

    public BlurDrawable2(int baseColor, float cornerRadius) {
        this.baseColor = baseColor;
        this.radius = cornerRadius;
        updatePaint();
    }

    /** A white panel with square corners (the drop-down menus set their own). */
    public BlurDrawable2() {
        this(Color.WHITE, 0f);
    }

    public void setCornerRadius(float cornerRadius) {
        this.radius = cornerRadius;
        invalidateSelf();
    }

    public void setFillColor(ColorStateList color) {
        // Only the default colour is kept, and its own alpha is replaced in updatePaint.
        this.baseColor = color.getDefaultColor();
        updatePaint();
        invalidateSelf();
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
        // BlurParams clamps amount to 0..1, so alpha runs from 160 to 255; the default 0.5 gives
        // 160 + 47.5, cut to 207.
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
        // An alpha set here lasts until the next setFillColor or setBlurParams, which rewrite the
        // paint colour.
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
