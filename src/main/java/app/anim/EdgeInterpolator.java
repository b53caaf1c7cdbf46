/*
 * Interpolator with a trapezoid shape: it ramps from 0 to 1, holds at 1, then ramps back down to
 * 0.
 */
package app.anim;

import android.view.animation.Interpolator;

public class EdgeInterpolator implements Interpolator {
    private float endEdge;
    private float startEdge;

    public EdgeInterpolator(float edge) {
        super();
        // Clamping to [0, 0.5] keeps the two edges from crossing; an edge of 0.2 gives edges at
        // 0.2 and 0.8.
        this.startEdge = Math.min(Math.max(edge, 0f), 0.5f);
        this.endEdge = 1f - this.startEdge;
    }

    public EdgeInterpolator(float first, float second) {
        super();
        this.startEdge = Math.min(Math.max(Math.min(first, second), 0f), 1f);
        this.endEdge = Math.min(Math.max(Math.max(first, second), 0f), 1f);
    }

    // Rises linearly to 1 before startEdge, stays at 1, then falls linearly to 0 after endEdge.
    @Override
    public float getInterpolation(float input) {
        if(input <= this.startEdge && this.startEdge > 0f) {
            return 1f / this.startEdge * input;
        }

        if(input >= this.endEdge && this.endEdge < 1f) {
            // Line through (endEdge, 1) and (1, 0). With endEdge 0.8, input 0.9 gives -5*0.9+5 =
            // 0.5.
            return 1f / (this.endEdge - 1f) * input + 1f / (1f - this.endEdge);
        }

        return 1f;
    }
}
