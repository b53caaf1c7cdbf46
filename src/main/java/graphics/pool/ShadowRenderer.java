/*
 * Builds a soft shadow for a bitmap. Its alpha channel is blurred with a mask filter whose
 * strength scales with the constructor's radius, then drawn twice into a new radius×radius bitmap:
 * once faint, and once slightly lower and darker. The canvas and paints are shared fields, so
 * createShadow is synchronized.
 */
package graphics.pool;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ShadowRenderer
{
    private final Canvas canvas;
    private final Paint blurPaint;
    private final Paint shadowPaint;
    private final int radius;
    private final Rect bounds = new Rect();
    private final int[] offset = new int[2];

    public ShadowRenderer(int radius)
    {
        this.radius = radius;

        canvas = new Canvas();

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Example: radius 96 gives a blur of about 1.0.
        blurPaint.setMaskFilter(new BlurMaskFilter(radius * 0.0104166667f, BlurMaskFilter.Blur.NORMAL));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public synchronized Bitmap createShadow(Bitmap source)
    {
        // extractAlpha writes into offset how far the blurred result is shifted, and both draws
        // use that shift.
        Bitmap alpha = source.extractAlpha(blurPaint, offset);
        Bitmap dest = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(dest);

        shadowPaint.setAlpha(15);
        canvas.drawBitmap(alpha, offset[0], offset[1], shadowPaint);

        shadowPaint.setAlpha(30);
        // The second pass sits lower by radius·0.015833333, e.g. about 1.5 pixels for radius 96.
        canvas.drawBitmap(alpha, offset[0], offset[1] + radius * 0.015833333f, shadowPaint);

        // Detaching the bitmap keeps the shared canvas from holding on to the returned bitmap.
        canvas.setBitmap(null);

        return dest;
    }
}
