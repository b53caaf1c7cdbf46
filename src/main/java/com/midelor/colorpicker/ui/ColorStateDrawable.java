/*
 * Tints its layers with one color through an SRC_ATOP color filter, using a darker version of that
 * color while the drawable is pressed or focused.
 */
package com.midelor.colorpicker.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ColorStateDrawable extends LayerDrawable {
    private int baseColor;

    public ColorStateDrawable(Drawable[] layers, int color) {
        super(layers);
        baseColor = color;
    }

    /**
     * Scales the HSV value to 70% and keeps hue and saturation, so a value of 1.0 becomes 0.7.
     * HSVToColor returns the result fully opaque.
     */
    private int darkenColor(int color){
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f;
        return Color.HSVToColor(hsv);
    }
    /** {@inheritDoc} */
    @Override
    protected boolean onStateChange(int[] states) {
        for (int state : states){
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                super.setColorFilter(darkenColor(baseColor), PorterDuff.Mode.SRC_ATOP);
                return super.onStateChange(states);
            }
        }
        // in all other cases, use the original color
        super.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
        return super.onStateChange(states);
    }
    /**
     * Reporting itself as stateful makes the framework call onStateChange when press or focus
     * changes.
     */
    @Override
    public boolean isStateful(){
        return true;
    }
}
