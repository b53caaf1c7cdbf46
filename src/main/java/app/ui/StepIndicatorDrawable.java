/*
 * A Drawable that paints a coloured step indicator in one of five shapes selected by an int from 0
 * to 4; shapes 3 and 4 also draw an icon picked by index from the AdBean.stepIcons resource array.
 * The constructor converts dp sizes to pixels, copies the array's ids and may pre-render the
 * chosen icon. The setIndex methods and setShapeAndColor change state later and call
 * invalidateSelf so the host redraws. draw reads shape, color and icon on every pass, and any
 * other shape value draws nothing.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;

public class StepIndicatorDrawable extends Drawable {

    private int offset;
    private int size;
    private int shape;
    private int alpha = 0x33;

    private Context context;

    private Paint fillPaint;
    private Paint shadowPaint;

    private int[] iconIds;
    private Bitmap icon;
    private int index;
    private int color;

    public StepIndicatorDrawable(Context context, int shape, int color, int index) {
        this.shape = shape;
        this.color = color;
        this.index = index;
        this.context = context;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(alpha);
        // offset (10dp) and size (14dp) become pixels for the current density; offset shifts shape
        // 3 to the right and size shifts the circle of shape 4 to the right.
        offset = DisplayUtil.dpToPx(10.0F, context.getResources().getDisplayMetrics());

        size = DisplayUtil.dpToPx(14.0F, context.getResources().getDisplayMetrics());

        TypedArray icons = context.getResources().obtainTypedArray(AdBean.stepIcons);
        int lengIcons = icons.length();
        iconIds = new int[lengIcons];

        for (int i = 0; i < lengIcons; i++) {
            iconIds[i] = icons.getResourceId(i, 0);
        }

        // An icon is loaded only for shapes 3 and 4 and only when index is below the array length;
        // only that upper bound is checked, so index must not be negative.
        if (this.index < iconIds.length) {
            if (shape == 4 || shape == 3) {
                // For shape 4, indices 2 to 5 get the 0.7-scaled bitmap and other indices the
                // full-size one; for example, a 48px icon at index 3 becomes about 34px.
                if (shape == 4 && index >= 2 && index <= 5) {
                    icon = toScaledBitmap(ContextCompat.getDrawable(this.context, iconIds[index]));
                } else {
                    icon = toBitmap(ContextCompat.getDrawable(this.context, iconIds[index]));
                }
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size, in ARGB_8888 unless it reports itself opaque,
     * where RGB_565 suffices. A drawable without an intrinsic size reports -1, which
     * Bitmap.createBitmap rejects with an exception.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public Bitmap toScaledBitmap(Drawable drawable) {
        Bitmap bitmapOrg = toBitmap(drawable);
        Matrix matrix = new Matrix();
        matrix.postScale(0.7f, 0.7f);
        return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
    }

    /**
     * Unlike the constructor, both setIndex methods reload the icon whatever the shape. With an
     * out-of-range index they keep the old icon but still store the index and redraw.
     */
    public void setIndexWithoutScale(int index) {
        this.index = index;

        if (this.index < iconIds.length) {
            icon = toBitmap(ContextCompat.getDrawable(context, iconIds[index]));
        }

        invalidateSelf();
    }

    public void setIndexWithScale(int index) {
        this.index = index;

        if (this.index < iconIds.length) {
            icon = toScaledBitmap(ContextCompat.getDrawable(context, iconIds[index]));
        }

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // The paint is reset to fill on each pass because shape 2 leaves it in stroke style with
        // width 8.
        fillPaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        switch (shape) {
            case 0:
                RectF rectF = new RectF(0, 0, width, height);
                canvas.drawRoundRect(rectF, 10f, 10f, fillPaint);

                break;
            case 1:
                Path path1 = new Path();

                path1.arcTo(new RectF(0, 0, height, height), -270, 180);
                path1.lineTo(width - height / 2, 0);
                path1.arcTo(new RectF(width - height, 0, width, height), -90, 180);
                path1.lineTo(height / 2, height);

                canvas.drawPath(path1, fillPaint);

                break;
            case 2:
                fillPaint.setStrokeWidth(8f);
                fillPaint.setStyle(Paint.Style.STROKE);

                canvas.drawRect(bounds, fillPaint);

                break;
            case 3:
                // Shape 3 draws a pill shifted right by offset. The icon is centred in the space
                // right of offset: for width 200, offset 30 and a 40px icon, x1 = (200-30-40)/2 =
                // 65, so it is drawn at 95.
                canvas.drawArc(new RectF(offset, 0, offset + height, height), -270, 180, false, fillPaint);
                canvas.drawRect(new RectF(offset + height / 2, 0, width - height / 2, height), fillPaint);
                canvas.drawArc(new RectF(width - height, 0, width, height), -90, 180, false, fillPaint);

                if (icon != null) {
                    int x1 = (width - offset - icon.getWidth()) / 2;
                    int y1 = (height - icon.getHeight()) / 2;
                    canvas.drawBitmap(icon, x1 + offset, y1, null);
                }

                break;
            case 4:
                float r = height / 2;

                RectF bg = new RectF(0f, 0f, r + size, height);
                // The circle of radius r has its left edge at size. For example, height 40, size
                // 28 and a 20px icon give x2 = (40-20)/2 + 28 = 38, which centres the icon on the
                // circle at 48.
                canvas.drawCircle(r + size, r, r, fillPaint);

                if (icon != null) {
                    int x2 = (height - icon.getWidth()) / 2 + size;
                    int y2 = (height - icon.getHeight()) / 2;
                    canvas.drawBitmap(icon, x2, y2, null);
                }

                break;
        }
    }

    /**
     * The icon is left as it was, so moving to shape 3 or 4 when none was loaded shows no icon
     * until a setIndex call loads one.
     */
    public void setShapeAndColor(int shape, int color) {
        this.shape = shape;
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        // Only fillPaint is filtered; icons are drawn with a null paint and stay unfiltered.
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
