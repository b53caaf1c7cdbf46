/*
 * Decodes pictures from a file path or a drawable resource, returning null rather than throwing
 * when the input is missing or decoding fails. decodeSampledBitmap first reads only the picture's
 * bounds, then asks sampleSize for a power-of-two reduction and decodes at that size.
 */
package app.iconpack;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/** Decodes pictures for the theme store, sampled down where a size is given. Null on failure. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    /** Decodes drawable resId of res at no less than reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        if (res == null || resId == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
            if (bitmap == null) {
                // decodeResource gives null for drawables that are not bitmaps, such as shape or
                // vector drawables, so the drawable is drawn onto a new bitmap instead.
                android.graphics.drawable.Drawable d = res.getDrawable(resId, null);
                // A drawable with no intrinsic size reports a non-positive value, so the requested
                // size is used instead.
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : reqWidth;
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : reqHeight;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new android.graphics.Canvas(bitmap));
            }
            return bitmap;
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int size = 1;
        // Doubles while both halved sides still reach the request. Example: 4000x3000 with a
        // request of 1000x750 gives 2, then 4 (1000x750), and stops before 8.
        while (width / (size * 2) >= reqWidth && height / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }
}
