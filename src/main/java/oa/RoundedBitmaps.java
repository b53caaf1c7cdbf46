package oa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Bitmaps with rounded corners for the photo roll widget. */
public final class RoundedBitmaps {
    private RoundedBitmaps() {
    }

    /** The bitmap with its corners rounded by the radius of the dimension resource. */
    public static Bitmap roundCorners(Context context, Bitmap bitmap, int radiusRes) {
        if (bitmap == null) {
            return null;
        }
        float radius = context.getResources().getDimension(radiusRes);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    /**
     * The bitmap cropped to the aspect ratio (width / height) around its centre and scaled to the
     * width; e.g. ratio 0.5891 and width 360 give 360 x 611.
     */
    public static Bitmap scale(Bitmap bitmap, float ratio, float width) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = Math.round(w / ratio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        int outW = Math.max(1, Math.round(width));
        int outH = Math.max(1, Math.round(width / ratio));
        return Bitmap.createScaledBitmap(cropped, outW, outH, true);
    }

    /** The drawable resource drawn at the size of the dimension resource, with rounded corners. */
    public static Bitmap roundedFromResource(Context context, int drawableRes, int sizeRes) {
        int size = Math.max(1, context.getResources().getDimensionPixelSize(sizeRes));
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
        } else {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                drawable.draw(new Canvas(bitmap));
            }
        }
        return roundCorners(context, bitmap, sizeRes);
    }
}
