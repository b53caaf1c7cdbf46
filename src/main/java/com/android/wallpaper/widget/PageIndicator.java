/*
 * Draws one dot per page from two values, the page count and the current page, and each setter
 * redraws.
 */
package com.android.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a paged list, one per page; the dot of the page shown is drawn full, the
 * others dimmed.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numPages;
    private int location;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1A73E8);
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
        // Shrinking the count pulls the current page back onto the last dot, or to 0 when there
        // are no pages.
        if (location >= numPages) {
            location = Math.max(0, numPages - 1);
        }
        invalidate();
    }

    public void setLocation(int location) {
        this.location = location;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height and centres are four radii apart, leaving a gap of
        // two radii; e.g. height 16 gives radius 4 and step 16, so 3 dots in width 100 start at x
        // = (100 - 32) / 2 = 34.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (numPages - 1)) / 2f;
        for (int i = 0; i < numPages; i++) {
            paint.setAlpha(i == location ? 255 : 115);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
