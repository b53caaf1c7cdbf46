/*
 * Extends the scale-and-fade visibility animator by loading the platform fast-out-slow-in
 * interpolator into a field; in the layout editor the load is skipped and the field stays null.
 */
package app.animation2;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class MotionVisibilityAnimator extends VisibilityAnimator {

    private Interpolator interpolator;

    public MotionVisibilityAnimator(View view, AnimationCallback callback) {
        super(view, callback);
        if (!view.isInEditMode())
            interpolator = AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.fast_out_slow_in);
    }

}
