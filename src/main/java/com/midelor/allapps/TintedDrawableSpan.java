/*
 * Shows an icon inline with text: getSize sizes it to a square of the line's height from the font
 * metrics, and draw tints it with the paint's colour, re-tinting only when that colour has changed
 * since the last draw.
 */
package com.midelor.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An icon inside text (the magnifier at the start of the search hint), sized to the text and
 * tinted with the text's colour.
 */
public class TintedDrawableSpan extends DynamicDrawableSpan {

    private final Drawable drawable;
    private int oldTint;

    public TintedDrawableSpan(Context context, int resourceId) {
        super(ALIGN_BOTTOM);
        // mutate keeps the tint from reaching other drawables loaded from the same resource.
        drawable = context.getDrawable(resourceId).mutate();
        oldTint = 0;
        drawable.setTint(0);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        fm = fm == null ? paint.getFontMetricsInt() : fm;
        // The line height runs from top to bottom; with top -30 and bottom 8 the icon is 38 by 38.
        int iconSize = fm.bottom - fm.top;
        drawable.setBounds(0, 0, iconSize, iconSize);
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        int color = paint.getColor();
        if (oldTint != color) {
            oldTint = color;
            drawable.setTint(oldTint);
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
