/*
 * Holds shared interpolator instances in static fields, so show and hide animations reuse one
 * object each instead of creating one per call.
 */
package app.animation2;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

abstract class Interpolators {

    static final Interpolator linearInterpolator = new LinearInterpolator();
    static final Interpolator standardInterpolator = new StandardInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

}
