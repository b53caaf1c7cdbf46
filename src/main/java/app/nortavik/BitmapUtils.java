/*
 * Turns an image file path into a Bitmap in two ways: a MediaStore lookup that returns a content
 * Uri, and a direct file decode that subsamples toward a target size. The public cachedBitmaps
 * list is shared by every NortaVikView; its loader thread fills it, and input changes clear it.
 */
package app.nortavik;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

public abstract class BitmapUtils {
    /**
     * Holds the last decoded roll set. A reload that finds it non-empty copies it and skips
     * decoding.
     */
    public static ArrayList cachedBitmaps = new ArrayList();


    /**
     * Below API 29 this returns null without querying. Otherwise it matches the DATA column
     * exactly against imagePath and appends the first row's _ID to the images Uri. It returns null
     * when the cursor is null or empty, and the finally block closes the cursor even on the early
     * return.
     */
    public static Uri queryMediaUri(Context context, String imagePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ? ", new String[]{imagePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(uri, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }


    /**
     * A bounds-only pass reads the size without allocating pixels. Each ratio is rounded to the
     * nearest integer, the larger one wins, and the result is floored at 1. For a 4000x3000 file
     * with x=1080 and y=2340, the ratios are 4.2→4 and 1.78→1, so the sample size is 4.
     */
    public static Bitmap decodeSampledBitmap(String path, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        double widthRatio = (double) options.outWidth / x + 0.5;
        double heightRatio = (double) options.outHeight / y + 0.5;
        int sampleSize = Math.max((int) heightRatio, (int) widthRatio);
        sampleSize = Math.max(sampleSize, 1);

        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e2) {
            return null;
        }
    }
}
