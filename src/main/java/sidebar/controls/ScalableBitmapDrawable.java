/*
 * Draws a bitmap stretched to fill its bounds and reports the last bounds size as its intrinsic
 * size. setBounds records width and height and rebases the bounds to the origin. The intrinsic
 * getters return those values once positive and fall back to the bitmap-based default before that.
 * Drawing errors are ignored.
 */
package sidebar.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class ScalableBitmapDrawable extends BitmapDrawable {

    private final Paint paint = new Paint(2);
    private Bitmap bitmap;
    private int height;
    private int width;

    public ScalableBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        try {
            // A null source rectangle draws the whole bitmap, scaled to the bounds.
            canvas.drawBitmap(bitmap, null, bounds, paint);
        } catch (Exception e) {
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (height > 0) {
            return height;
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        if (width > 0) {
            return width;
        }
        return super.getIntrinsicWidth();
    }

    // The size of the given bounds becomes the intrinsic size; drawing always starts at the origin.
    @Override
    public void setBounds(Rect rect) {
        width = rect.width();
        height = rect.height();
        super.setBounds(new Rect(0, 0, width, height));
    }
}
