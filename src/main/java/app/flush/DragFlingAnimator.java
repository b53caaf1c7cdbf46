/*
 * Animates a dropped drag view along a constant-acceleration path. The constructor solves the path
 * so that the view's bottom edge reaches the layer top while its horizontal center reaches the
 * target's center. onAnimationUpdate replays that formula each frame and fades the view out. The
 * motion ends at fractionEnd of the run, and the view then holds still for the 300 extra units
 * that getDuration adds.
 */
package app.flush;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.velmero.launcher.DragLayer;
import com.velmero.launcher.DragView;
import com.velmero.launcher.DropTarget;

public class DragFlingAnimator implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Factor 0.75 gives 1 - (1 - x)^1.5 for the alpha fade, so alpha drops fastest early.
     */
    protected final TimeInterpolator interpolator;
    protected final Rect startRect;
    protected final Rect targetRect;

    protected final float velocityX;
    protected final float velocityY;
    
    protected final int duration;
    protected final float fractionEnd;
    
    protected float accelX;
    protected float accelY;

    protected final DropTarget.DragObject item;
    protected final DragLayer dragLayer;

    public DragFlingAnimator(DropTarget.DragObject item, PointF initialVelocity, Rect target, DragLayer dragLayer) {
        this.interpolator = new DecelerateInterpolator(0.75f);
        this.item = item;
        // Example: a velocity of 2000 becomes 2 per unit of duration.
        this.velocityX = initialVelocity.x / 1000.0f;
        this.velocityY = initialVelocity.y / 1000.0f;
        this.targetRect = target;
        this.dragLayer = dragLayer;
        this.startRect = new Rect();
        dragLayer.getViewRectRelativeToSelf(item.dragView, this.startRect);

        // Example: scale 1.2 and width 100 give 20, so left and right each move inward by 10.
        float scaleXDiff = (item.dragView.getScaleX() - 1.0f) * ((float) item.dragView.getMeasuredWidth());
        float scaleYDiff = (item.dragView.getScaleX() - 1.0f) * ((float) item.dragView.getMeasuredHeight());

        this.startRect.left = (int) (((float) this.startRect.left) + (scaleXDiff / 2.0f));
        this.startRect.right = (int) (((float) this.startRect.right) - (scaleXDiff / 2.0f));
        this.startRect.top = (int) (((float) this.startRect.top) + (scaleYDiff / 2.0f));
        this.startRect.bottom = (int) (((float) this.startRect.bottom) - (scaleYDiff / 2.0f));
        // Runs after startRect is adjusted, because computeDuration reads it and also sets accelX
        // and accelY, which onAnimationUpdate needs.
        this.duration = computeDuration();
        // Example: duration 200 gives 200 / 500 = 0.4 of the run for the motion.
        this.fractionEnd = ((float) this.duration) / ((float) (this.duration + 300));
    }

    public final int getDuration() {
        return this.duration + 300;
    }

    // Time for the view's bottom edge to reach the top of the layer; accelX is chosen
    // so that the view's center ends up at the target's center at that time.
    protected int computeDuration() {
        float d = -this.startRect.bottom;
        float dy = this.velocityY;
        float discriminant = dy * dy + d * 2.0f * 0.5f;
        // With accelY 0.5 this is v*v - 2*accelY*bottom. A negative value means the view would
        // turn back before the top, so accelY is lowered until it just gets there.
        if (discriminant >= 0.0f) {
            this.accelY = 0.5f;
        } else {
            // Example: velocityY -2 and bottom 1000 give 4 - 1000 < 0, so accelY = 4 / 2000 =
            // 0.002 and t = 2 / 0.002 = 1000, where the view stops exactly at the top.
            this.accelY = dy * dy / (-d * 2.0f);
            discriminant = 0.0f;
        }
        double t = (-dy - Math.sqrt(discriminant)) / this.accelY;
        this.accelX = (float) ((-this.startRect.exactCenterX() + this.targetRect.exactCenterX() - this.velocityX * t) * 2.0 / (t * t));
        return (int) Math.round(t);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction;
        float t = animation.getAnimatedFraction();
        // Maps the first fractionEnd of the run onto 0..1 and clamps the rest at 1.
        if ((t > this.fractionEnd)) {
            fraction = 1.0f;
        } else {
            fraction = t / this.fractionEnd;
        }
        DragView view = (DragView) this.dragLayer.getAnimatedView();
        float time = ((float) this.duration) * fraction;
        // Both axes use start + v*t + a*t*t/2, measured from the top-left corner of startRect.
        view.setTranslationX((((this.velocityX * time) + ((float) this.startRect.left)) + (((this.accelX * time) * time) / 2.0f)));
        view.setTranslationY((((this.velocityY * time) + ((float) this.startRect.top)) + (((this.accelY * time) * time) / 2.0f)));
        view.setAlpha((1.0f - this.interpolator.getInterpolation(fraction)));
    }
}
