/*
 * Wraps another drawable and draws it with an optional badge icon in its top-right corner. Size,
 * opacity, alpha, color filter and bounds are forwarded to the wrapped drawable, so the wrapper
 * can stand where the original sat. setShowBadge toggles the badge and asks for a redraw.
 */
package app.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;
import com.velmero.launcher.FeatureFlags;

public class BadgeDrawable extends Drawable {

    private Drawable drawable;
    private Context context;
    private boolean showBadge;
    private Paint paint;

    public BadgeDrawable(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.RED);
        // Passes the wrapped drawable's current bounds through the overridden setBounds, so this
        // wrapper starts with the same rectangle. The wrapped drawable must be non-null or this
        // throws.
        this.setBounds(this.drawable.getBounds());

    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        // Requests a redraw through the drawable's callback, so the badge appears or disappears
        // without any change to the bounds.
        this.invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The wrapped drawable is drawn first so the badge paints over it.
        drawable.draw(canvas);

        if (showBadge) {
            // Badge sits in the top-right corner of the bounds
            Drawable badge = context.getResources().getDrawable(R.drawable.badge_icon);
            // The badge is a square of this many pixels. With bounds 0,0,100,100 and a size of 34,
            // it covers left 66, top 0, right 100 and bottom 34.
            int size = FeatureFlags.dpToPx(17.0F, context.getResources().getDisplayMetrics());
            int left = this.getBounds().right - size;
            int top = this.getBounds().top;
            int right = this.getBounds().right;
            int bottom = this.getBounds().top + size;
            if(badge != null) {
                badge.getBounds().set(left, top, right, bottom);
                badge.draw(canvas);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        drawable.setBounds(bounds);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        drawable.setBounds(left, top, right, bottom);
    }
}
