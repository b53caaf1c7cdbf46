/*
 * Computes the rectangle, in destination coordinates, where a source image should be drawn. It
 * works either from raw sizes or from a bitmap and a view's current size, and both public methods
 * share one computation.
 */
package app.iconpack;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public abstract class BitmapFitUtils {
    public static Rect fitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        return computeFitRect(srcWidth, srcHeight, dstWidth, dstHeight);
    }

    public static Rect fitBitmapToView(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    // Scales the source down (never up) to fit the destination and centers it
    private static Rect computeFitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        double fitWidth;
        double fitHeight;
        int left;
        // A scale is computed only for an axis where the destination is smaller. Otherwise
        // infinity marks that axis as needing no shrink, so the smaller finite scale picks the
        // axis that limits the fit.
        double scaleX = dstWidth < srcWidth ? (double) dstWidth / srcWidth : Double.POSITIVE_INFINITY;
        double scaleY = dstHeight < srcHeight ? (double) dstHeight / srcHeight : Double.POSITIVE_INFINITY;
        if (scaleX == Double.POSITIVE_INFINITY && scaleY == Double.POSITIVE_INFINITY) {
            fitHeight = srcHeight;
            fitWidth = srcWidth;
        } else if (scaleX <= scaleY) {
            fitWidth = dstWidth;
            fitHeight = srcHeight * fitWidth / srcWidth;
        } else {
            fitHeight = dstHeight;
            fitWidth = srcWidth * fitHeight / srcHeight;
        }
        int top = 0;
        // Example: a 200x100 source in a 100x100 destination gives scaleX 0.5 and a fitted size of
        // 100x50, so top is 25 and the result is (0, 25, 100, 75).
        if (fitWidth == dstWidth) {
            top = (int) Math.round((dstHeight - fitHeight) / 2.0d);
            left = 0;
        } else if (fitHeight == dstHeight) {
            left = (int) Math.round((dstWidth - fitWidth) / 2.0d);
        } else {
            top = (int) Math.round((dstHeight - fitHeight) / 2.0d);
            left = (int) Math.round((dstWidth - fitWidth) / 2.0d);
        }
        // Fitted sizes are rounded up, so a fractional fit still covers its last partial pixel.
        return new Rect(left, top, ((int) Math.ceil(fitWidth)) + left, ((int) Math.ceil(fitHeight)) + top);
    }
}
