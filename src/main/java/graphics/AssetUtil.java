/*
 * Draws the background first, outside the turn, and then lets SpinnerIconDrawable.draw rotate the
 * canvas and call drawIcon for the content, so only the content follows the open angle. The size
 * comes from the background before the content, alpha reaches both layers and a colour filter
 * reaches only the content.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import icons.SpinnerIconDrawable;

/**
 * A drop-down icon made of two drawables: a background and, on top of it, the content that turns
 * while the drop-down is open. Either may be null.
 */
public class AssetUtil extends SpinnerIconDrawable {

    private final Drawable background;
    private final Drawable content;

    public AssetUtil(Drawable background, Drawable content) {
        this.background = background;
        this.content = content;
    }

    @Override
    protected void drawIcon(Canvas canvas, Rect bounds) {
        if (content != null) {
            // These bounds are the unturned rectangle; the turn comes from the canvas, which the
            // superclass has rotated around their centre.
            content.setBounds(bounds);
            content.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            // This runs before super.draw saves and rotates the canvas, so the background never
            // turns; its bounds are set again on each draw to follow the drawable's own.
            background.setBounds(getBounds());
            background.draw(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable d = background != null ? background : content;
        // -1 is Drawable's value for having no intrinsic size, returned here only when both layers
        // are null.
        return d != null ? d.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable d = background != null ? background : content;
        return d != null ? d.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) {
            background.setAlpha(alpha);
        }
        if (content != null) {
            content.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The background is not filtered and keeps its own colours.
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }
}
