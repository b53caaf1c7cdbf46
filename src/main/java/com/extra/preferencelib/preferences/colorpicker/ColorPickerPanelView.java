/*
 * Paints a grey rectangle over the whole view and the set colour inset by 2 pixels, so the grey
 * shows as a border around the swatch.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A swatch of one colour (the colour picker's old and new colour). */
public class ColorPickerPanelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        // Redraws at once, so the swatch follows each setColor call.
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(color);
        // The 2-pixel inset leaves the grey frame. A translucent colour blends with the grey
        // beneath it.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }
}
