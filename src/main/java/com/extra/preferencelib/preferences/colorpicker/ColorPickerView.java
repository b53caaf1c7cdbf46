/*
 * Paints a hue band and turns touches into colours that it reports to one listener. onDraw draws
 * hues left to right, fades them to white downwards and, when the alpha slider is visible, draws
 * an opacity strip under them. onTouchEvent maps the touch point back to a colour and passes it to
 * setColor with callback, which redraws and notifies.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour picker: a band of hues over its width, from full colour at the top to white at the
 * bottom; a touch picks the colour under the finger. With the alpha slider shown, the lowest
 * fifth picks the opacity instead (left clear, right opaque).
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;
    private boolean alphaSliderVisible;
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Sets the colour; with callback the listener hears of it. */
    public void setColor(int color, boolean callback) {
        this.color = color;
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
    }

    private float hueHeight() {
        // With the slider shown, hues take the top 80%; a 250 px view gives 200 px of hues and a
        // 50 px strip.
        return alphaSliderVisible ? getHeight() * 0.8f : getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float h = hueHeight();
        // Seven stops at 0, 60, … 360 degrees, so the band returns to red at the right edge.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] {i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        // A second pass, transparent at the top and white at the bottom, lightens the hues to
        // match the lower saturation that a lower touch picks.
        paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        if (alphaSliderVisible) {
            // The strip uses the colour made opaque, running from clear at the left to opaque at
            // the right.
            int opaque = color | 0xFF000000;
            paint.setShader(new LinearGradient(0, 0, w, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(0, h, w, getHeight(), paint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamps x to the view, so a drag past an edge picks the edge colour.
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        float y = Math.max(0, event.getY());
        float w = Math.max(1, getWidth());
        // Touches below the hue area set alpha only while the strip is shown; otherwise they clamp
        // into the hue area.
        if (y > hueHeight() && alphaSliderVisible) {
            // For example, x 100 in a 200 px wide view gives alpha 128 (127.5 rounded).
            int alpha = Math.round(255 * x / w);
            setColor((alpha << 24) | (color & 0x00FFFFFF), true);
        } else {
            // Saturation falls from 1 at the top to 0 at the bottom of the hue area; for example,
            // y 50 of 200 gives 0.75.
            float sat = 1f - Math.min(y, hueHeight()) / Math.max(1f, hueHeight());
            // Hue is 360·x/w with value fixed at 1, and the current alpha is kept.
            int picked = Color.HSVToColor(Color.alpha(color), new float[] {360f * x / w, sat, 1f});
            setColor(picked, true);
        }
        // Consumes every event, so moves keep arriving and each one updates the colour.
        return true;
    }
}
