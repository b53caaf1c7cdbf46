package com.velmero.launcher;

import android.graphics.PointF;

/** A template profile's screen size in dp and one of its values, for weighted interpolation. */
class WeightedPoint {
    final PointF point;
    final float value;

    WeightedPoint(float widthDp, float heightDp, float value) {
        this.point = new PointF(widthDp, heightDp);
        this.value = value;
    }
}
