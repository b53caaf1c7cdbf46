/*
 * Shows and hides a view with a 200 ms scale-and-fade through its property animator, using a
 * hardware layer while animating and a software layer afterward. The animating flag is set only
 * while a hide animation runs, so show can interrupt a hide and hide ignores repeated calls during
 * one.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class VisibilityAnimator extends ShowHideAnimation {

    private boolean animating;

    public VisibilityAnimator(final View view, AnimationCallback callback) {
        super(view, callback);
    }

    @Override
    public void show() {
        // Does nothing if the view is already visible and not being hidden. Before the first
        // layout, or in the layout editor, it jumps straight to the final state without animating.
        if (animating || view.getVisibility() != View.VISIBLE) {
            if (!ViewCompat.isLaidOut(view) || view.isInEditMode()) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1f);
                view.setScaleY(1f);
                view.setScaleX(1f);
            } else {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Resets the flag left by a hide being interrupted, so a later hide call is not
                // blocked; show itself never sets it.
                animating = false;
                view.setAlpha(0f);
                view.setScaleY(0f);
                view.setScaleX(0f);
                view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).setInterpolator(Interpolators.standardInterpolator).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility is set when the animation starts, at which point scale and
                        // alpha are already zero.
                        VisibilityAnimator.this.view.setVisibility(View.VISIBLE);
                        VisibilityAnimator.this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        VisibilityAnimator.this.view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                });
            }
        }
    }

    @Override
    public void hide() {
        // A hide already running, or a view that is not visible, makes this a no-op.
        if (!animating && view.getVisibility() == View.VISIBLE) {
            if (!ViewCompat.isLaidOut(view) || view.isInEditMode()) {
                // Only visibility changes here; alpha and scale are left as they were.
                view.setVisibility(View.GONE);
            } else {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(200).setInterpolator(Interpolators.standardInterpolator).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Marks the hide as running so repeated hide calls are ignored and show
                        // will interrupt it.
                        setAnimating(VisibilityAnimator.this, true);
                        VisibilityAnimator.this.view.setVisibility(View.VISIBLE);
                        VisibilityAnimator.this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setAnimating(VisibilityAnimator.this, false);
                        // The view is removed from layout only after it has shrunk to zero.
                        VisibilityAnimator.this.view.setVisibility(View.GONE);
                        VisibilityAnimator.this.view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Only the flag is cleared; visibility and the partial scale are left as
                        // they are.
                        setAnimating(VisibilityAnimator.this, false);
                    }
                });
            }
        }
    }

    /**
     * Static accessor called from the anonymous listeners to write the private flag.
     */
    static void setAnimating(VisibilityAnimator v, boolean val) {
        v.animating = val;
    }

}
