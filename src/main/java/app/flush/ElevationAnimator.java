/*
 * Builds a 0-to-1 ValueAnimator that clips a view to an animated rounded-rectangle outline and
 * hides its shadow while it runs. The start listener installs the outline provider, each frame
 * passes the animated fraction to it, and the end listener restores the final provider and clears
 * the clip.
 */
package app.flush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.velmero.launcher.FeatureFlags;

public abstract class ElevationAnimator {

    /**
     * Animates the view's clipped outline, restoring the background outline provider at the end.
     */
    public static ValueAnimator animateElevation(final View drag, int rx, int ry, float startRadius, float endRadius) {

        return createElevationAnimator(drag, rx, ry, startRadius, endRadius, ViewOutlineProvider.BACKGROUND);
    }
    public static ValueAnimator createElevationAnimator(final View drag, int rx, int ry, float startRadius
            , float endRadius, ViewOutlineProvider finalProvider) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final RoundRectOutlineProvider outlineProvider = new RoundRectOutlineProvider(rx, ry, startRadius, endRadius);
        // The elevation is read once, when the animator is built, so later elevation changes are
        // not reflected in the offset applied at start.
        final float elevation = drag.getElevation();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                drag.setOutlineProvider(outlineProvider);
                drag.setClipToOutline(true);
                // Setting translationZ to minus the elevation brings the view's total Z to zero
                // while it is clipped.
                drag.setTranslationZ(-elevation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drag.setOutlineProvider(finalProvider);
                drag.setClipToOutline(false);
                drag.setTranslationZ(0);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = animation.getAnimatedFraction();
                outlineProvider.setProgress(progress);

                drag.invalidateOutline();
                // invalidateOutline makes the outline be recomputed. When hardwareOutline is off,
                // the whole view is also redrawn.
                if (!FeatureFlags.hardwareOutline) {
                    drag.invalidate();
                }
            }
        });
        return animator;
    }

}
