package icons;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The icon of a drop-down button: it turns by a set angle while the drop-down opens and turns back
 * when it closes. Subclasses draw the icon; this class keeps the turn.
 */
public abstract class SpinnerIconDrawable extends Drawable {

    private float openAngle = 180f;
    private float progress;
    private ValueAnimator animator;

    /** Sets how far (degrees) the icon turns when open. */
    public void rotate(float degrees) {
        openAngle = degrees;
        invalidateSelf();
    }

    protected float getRotation() {
        return openAngle * progress;
    }

    public void animateOpen(int duration) {
        animateTo(1f, duration);
    }

    public void animateClose(int duration) {
        animateTo(0f, duration);
    }

    private void animateTo(float target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    protected abstract void drawIcon(Canvas canvas, Rect bounds);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int save = canvas.save();
        canvas.rotate(getRotation(), bounds.exactCenterX(), bounds.exactCenterY());
        drawIcon(canvas, bounds);
        canvas.restoreToCount(save);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
