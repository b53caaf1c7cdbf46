/*
 * Gives each thread one Paint, created on first get. Every get restores anti-aliasing, bitmap
 * filtering, opaque white, fill style, no shader and no xfermode, so those settings from an
 * earlier use do not carry over.
 */
package graphics.pool;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintThreadLocal extends ThreadLocal
{
    @Override
    public Paint get()
    {
        Paint paint = (Paint) super.get();

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);

        return paint;
    }

    @Override
    protected Paint initialValue()
    {
        return createPaint();
    }

    public Paint createPaint()
    {
        return new Paint();
    }
}
