/*
 * Paints a rounded rectangle over its bounds in the colour that the fill list picks for the
 * current drawable state, and gives the same rounded shape as its outline so that a view's shadow
 * and clipping follow the corners. Each setter stores its value and invalidates. The elevation is
 * only stored and returned here; draw does not use it.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The rounded panel behind the launcher's dialogs and popups: a filled rounded rectangle with a
 * corner radius and an elevation for its outline shadow.
 */
public class BlurDrawable2 extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorStateList fillColor = ColorStateList.valueOf(0xFFFFFFFF);
    private float cornerRadius;
    private float elevation;

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
    }

    /** Same as setCornerRadius. */
    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setFillColor(ColorStateList color) {
        // A null list falls back to opaque white, so isStateful and draw never read a null list.
        this.fillColor = color != null ? color : ColorStateList.valueOf(0xFFFFFFFF);
        invalidateSelf();
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
        invalidateSelf();
    }

    public float getElevation() {
        return elevation;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass state changes, for example pressed, to
        // onStateChange.
        return fillColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // When true, the owner redraws, and draw then reads the colour for the new state from
        // getState().
        return fillColor.isStateful();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // The default colour is used when the list has no entry that matches the current state.
        paint.setColor(fillColor.getColorForState(getState(), fillColor.getDefaultColor()));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline uses the same radius as draw, so the shadow matches the painted corners.
        outline.setRoundRect(getBounds(), cornerRadius);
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
        // Translucent, because the rounded corners leave pixels of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
