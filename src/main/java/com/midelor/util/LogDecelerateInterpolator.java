package com.midelor.util;

import android.animation.TimeInterpolator;

/**
 * Decelerates along a logarithm of the given base: fast at first, flattening out towards the end.
 * drawBase shifts where the curve starts, so a larger value gives a gentler start.
 */
public class LogDecelerateInterpolator implements TimeInterpolator {

    private final int base;
    private final int drawBase;
    private final float logScale;
    private final float outputScale;

    public LogDecelerateInterpolator(int base, int drawBase) {
        this.base = base;
        this.drawBase = drawBase;
        this.logScale = 1f / computeLog(1, base, drawBase);
        this.outputScale = 1f;
    }

    private static float computeLog(float t, int base, int drawBase) {
        return (float) -Math.pow(base, -t) + 1 + (drawBase * t);
    }

    @Override
    public float getInterpolation(float t) {
        return Math.min(1f, computeLog(t, base, drawBase) * logScale * outputScale);
    }
}
