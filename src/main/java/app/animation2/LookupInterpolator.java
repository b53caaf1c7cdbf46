/*
 * Maps input in 0 to 1 by linear interpolation between evenly spaced sample values, and needs at
 * least two values.
 */
package app.animation2;

import android.view.animation.Interpolator;

abstract class LookupInterpolator implements Interpolator {

    private final float[] values;
    private final float stepSize;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.stepSize = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        } else if (input <= 0f) {
            return 0f;
        } else {
            // With values {0, 0.5, 1} and input 0.75: position 1, stepBase 0.5, stepFactor 0.5,
            // result 0.75; min keeps position + 1 inside the array.
            int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
            float stepBase = position * stepSize;
            float stepFactor = (input - stepBase) / stepSize;
            return values[position] + stepFactor * (values[position + 1] - values[position]);
        }
    }

}
