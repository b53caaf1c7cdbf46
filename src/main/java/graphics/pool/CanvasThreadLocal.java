/*
 * Gives each thread one Canvas, created on first get. Every get installs a new draw filter that
 * adds anti-aliasing and bitmap filtering to all paints drawn through that canvas.
 */
package graphics.pool;

import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;

public class CanvasThreadLocal extends ThreadLocal
{
    @Override
    public Canvas get()
    {
        Canvas canvas = (Canvas) super.get();
        // A new filter object is allocated on every call.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.FILTER_BITMAP_FLAG));
        return canvas;
    }

    @Override
    protected Canvas initialValue()
    {
        return createCanvas();
    }

    protected Canvas createCanvas()
    {
        return new Canvas();
    }
}
