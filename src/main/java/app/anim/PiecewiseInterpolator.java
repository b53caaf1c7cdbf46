/*
 * Maps an input in [0,1] to a value by splitting the range into equal segments between consecutive
 * given values. The constructor precomputes evenly spaced positions. getInterpolation clamps the
 * input, finds its segment and blends the two neighbouring values, linearly unless an Interpolator
 * was set for that segment.
 */
package app.anim;

import android.view.animation.Interpolator;

public class PiecewiseInterpolator implements Interpolator {
    private float[] values;
    private float[] positions;
    private Interpolator[] segmentInterpolators;
    private float segmentLength;

    public PiecewiseInterpolator(float... values) {
        super();
        this.values = values;
        if(this.values != null && this.values.length > 1) {
            this.positions = new float[this.values.length];
            this.segmentInterpolators = new Interpolator[this.values.length - 1];
            // With three values, segmentLength is 0.5 and positions are 0, 0.5 and 1.
            this.segmentLength = 1f / ((float)(this.values.length - 1));
            int i = 0;
            while(i < this.values.length) {
                this.positions[i] = ((float)i) * this.segmentLength;
                ++i;
            }
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Positions and segments exist only for two or more values, so these early returns must
        // come before any use of them.
        if(this.values == null || this.values.length == 0) {
            return 0f;
        }
        if(this.values.length == 1) {
            return this.values[0];
        }
        float clamped = Math.min(input, 1f);
        clamped = Math.max(0f, clamped);
        // Segment containing the input; the first one if none matches.
        int segment = 0;
        for(int i = 0; i < this.values.length - 1; ++i) {
            // An input on a shared boundary matches the earlier segment first. With three values,
            // 0.5 falls in segment 0 with fraction 1 and yields values[1].
            if(clamped == this.positions[i] || clamped == this.positions[i + 1] || clamped > this.positions[i] && clamped < this.positions[i + 1]) {
                segment = i;
                break;
            }
        }

        // With values 0, 10, 20 and input 0.75, segment 1 is chosen, the fraction is
        // (0.75-0.5)/0.5 = 0.5 and the result is 10+0.5*10 = 15.
        float fraction = (clamped - this.positions[segment]) / this.segmentLength;
        Interpolator interpolator = this.segmentInterpolators[segment];
        float result;
        if(interpolator != null) {
            result = this.values[segment];
            result += interpolator.getInterpolation(fraction) * (this.values[segment + 1] - this.values[segment]);
        }
        else {
            result = this.values[segment];
            result += fraction * (this.values[segment + 1] - this.values[segment]);
        }

        return result;
    }

    /**
     * Stores the interpolator only for an index greater than 0 and below the segment count; any
     * other call changes nothing.
     */
    public void setSegmentInterpolator(Interpolator interpolator, int index) {
        if((this.segmentInterpolators != null) && 
                index > 0 && 
                index < this.segmentInterpolators.length) {
            this.segmentInterpolators[index] = interpolator;
        }
    }
}
