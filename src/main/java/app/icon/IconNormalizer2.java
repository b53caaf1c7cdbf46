/*
 * Measures the visible content of an icon, a pixel counting as visible when its alpha exceeds 40,
 * and turns it into a downscale factor, margin fractions and a shape-match flag. Both public
 * methods fit their input into the shared maxSize-square alpha bitmap and copy its bytes into
 * pixelBytes. They record each row's first and last visible column in rowStarts and rowEnds, then
 * let fillGaps straighten those edges into a convex outline whose row widths sum to its area.
 * getNormalizedScale then sets contentBounds, which isCircular reads together with the
 * still-filled alphaBitmap. All these buffers belong to the one shared instance, hence the
 * synchronized methods.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.midelor.util.Utilities;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Utility class to normalize that scale of icons based on their visible content.
 */
public class IconNormalizer2 {

    /**
     * Created by the first getInstance call; that first Context fixes maxSize, and later contexts
     * are ignored.
     */
    private static IconNormalizer2 instance;
    private static final Object lock = new Object();
    private final Paint whitePaint;
    private final Paint clearPaint;
    private final Paint strokePaint;
    /**
     * When false, getNormalizedScale returns 1 without drawing.
     */
    private boolean enabled = true;

    public static IconNormalizer2 getInstance(Context context) {
        synchronized(lock) {
            if(instance == null) {
                instance = new IconNormalizer2(context);
            }
        }

        return instance;
    }

    private Canvas scaledCanvas;
    private int randomSeed;
    private Random random;
    private final int maxSize;
    private final Rect scratchBounds;
    private final Bitmap scaledBitmap;
    /**
     * Inclusive content bounds from the latest getNormalizedScale call; right and bottom are the
     * last visible column and row.
     */
    private final Rect contentBounds;
    private final Bitmap alphaBitmap;
    private final Canvas alphaCanvas;
    private final int[] pixelAlphas;
    /**
     * Alpha bytes of alphaBitmap, indexed with a row stride of maxSize whatever size was drawn.
     */
    private final byte[] pixelBytes;
    /**
     * First visible column per row, -1 for rows with none, until fillGaps rewrites the rows
     * between top and bottom.
     */
    private final float[] rowStarts;
    private final float[] rowEnds;
    private final Matrix matrix;

    private float lastScale;

    /**
     * Rewrites the entries from start to end as a convex chain. With dir 1 the slopes stay
     * non-decreasing, which fits a left edge, and with dir -1 they stay non-increasing, for a
     * right edge; m records the slope of the segment starting at each index. Entries at or below
     * -1 are skipped and then filled by interpolation. Example with dir 1 and values 0, 5, 6:
     * slopes 5 then 1 fall, so the anchor backs up to index 0, the slope becomes 3 and the values
     * turn into 0, 3, 6.
     */
    private static void fillGaps(float[] arr, int dir, int start, int end) {
        float[] m = new float[arr.length - 1];
        int mi = -1;
        float prevY = Float.MAX_VALUE;
        for (int i = start + 1; i <= end; i++) {
            if (arr[i] <= -1) {
                continue;
            }
            if (prevY == Float.MAX_VALUE) {
                mi = start;
            } else {
                float expectedM =
                        (arr[i] - arr[mi]) / (i - mi);
                // A slope bending the wrong way means the last anchor lies inside the outline, so
                // earlier anchors are tried until the bend is gone or start is reached.
                if ((expectedM - prevY) * dir < 0) {
                    while (mi > start) {
                        mi--;
                        float yM =
                                (arr[i] - arr[mi]) / (i - mi);
                        if ((yM - m[mi]) * dir >= 0) break;
                    }
                }
            }
            prevY = (arr[i] - arr[mi]) / (i - mi);
            // Places every entry from the anchor to this row on the new segment, filling skipped
            // transparent rows too.
            for (int j = mi; j < i; j++) {
                m[j] = prevY;
                arr[j] = arr[mi] + prevY * (j - mi);
            }
            mi = i;
        }
    }

    private IconNormalizer2(Context context) {
        matrix = new Matrix();

        // Twice the icon size is used as the maximum size.
        int iconSize = Utilities.dpToPx(48,
                context.getResources().getDisplayMetrics());
        this.maxSize = iconSize * 2;

        this.alphaBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ALPHA_8);
        this.alphaCanvas = new Canvas(alphaBitmap);

        this.pixelBytes = new byte[maxSize * maxSize];
        this.pixelAlphas = new int[maxSize * maxSize];

        this.rowStarts = new float[maxSize];
        this.rowEnds = new float[maxSize];

        this.contentBounds = new Rect();
        this.scratchBounds = new Rect();

        this.scaledBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
        this.scaledCanvas = new Canvas(scaledBitmap);

        this.whitePaint = new Paint();
        this.whitePaint.setColor(Color.WHITE);

        this.clearPaint = new Paint();
        // XOR clears pixels where path and content overlap but leaves path pixels over empty areas
        // opaque, so a mismatch in either direction survives.
        clearPaint.setColor(Color.RED);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        this.strokePaint = new Paint();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        strokePaint.setStrokeWidth(2 * dm.density);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        // DST_OUT on a stroke 2 times density wide erases a band along the path edge, so small rim
        // differences are not counted.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        int pixelCount = maxSize * maxSize;

        int[] pixels = new int[pixelCount];

        this.lastScale = 0f;
        this.random = new Random();
    }

    /**
     * Path coordinates are multiplied by the content size and shifted to its top-left corner, so a
     * path drawn over 0 to 1 covers the bounds; the caller's Path is changed in place. The content
     * matches when cutting the path out leaves it nearly empty.
     */
    private boolean isCircular(Path mPath) {
        final double threshold = 0.05f;
        float ratio = (float) contentBounds.width() / contentBounds.height();
        // For example 100 by 96 gives about 1.042 and goes on to the pixel test, while 100 by 90
        // gives 1.111 and fails.
        if (Math.abs(ratio - 1) > threshold) {
            return false;
        }
        randomSeed = random.nextInt();

        scaledBitmap.eraseColor(Color.TRANSPARENT);
        scaledCanvas.drawBitmap(alphaBitmap, 0, 0, whitePaint);
        matrix.reset();
        matrix.setScale(contentBounds.width(), contentBounds.height());
        matrix.postTranslate(contentBounds.left, contentBounds.top);
        mPath.transform(matrix);
        scaledCanvas.drawPath(mPath, clearPaint);
        scaledCanvas.drawPath(mPath, strokePaint);
        return isMostlyEmpty(scaledBitmap);
    }

    /**
     * True when fewer than 0.5% of the pixels in contentBounds still exceed alpha 40; a 100 by 100
     * region allows at most 49.
     */
    private boolean isMostlyEmpty(Bitmap bitmap) {
        final int w = contentBounds.width();
        final int h = contentBounds.height();
        bitmap.getPixels(pixelAlphas, 0, w, contentBounds.left, contentBounds.top, w, h);
        int c = 0;
        int a;
        for (int i = 0; i < w * h; i++) {
            a = Color.alpha(pixelAlphas[i]);
            if (a > 40) {
                c++;
            }
        }
        // Only a few pixels may remain visible once the path has been cut out
        float mF = 0.005f;
        return c / (float) (contentBounds.width() * contentBounds.height()) < mF;
    }

    /**
     * Returns the bounds of the drawn icon content and the largest opaque square
     * grown from the content's center.
     */
    public synchronized Rect[] findContentRects(Bitmap bitmapToExtract) {

        // Final rect
        Rect[] contentRects = {new Rect(), new Rect()};

        // Use a uniform scale if needed.
        int bmpW = bitmapToExtract.getWidth();
        int bmpH = bitmapToExtract.getHeight();
        // When either size is nonpositive, each size that is nonpositive or above maxSize becomes
        // maxSize; otherwise an oversized input shrinks uniformly, so with maxSize 192 a 384 by
        // 192 bitmap becomes 192 by 96.
        if (bmpW <= 0 || bmpH <= 0) {
            bmpW = bmpW <= 0 || bmpW > maxSize ? maxSize : bmpW;
            bmpH = bmpH <= 0 || bmpH > maxSize ? maxSize : bmpH;
        } else  if (bmpW > maxSize || bmpH > maxSize) {
            int max = Math.max(bmpW, bmpH);
            bmpW = bmpW * maxSize / max;
            bmpH = maxSize * bmpH / max;
        }

        alphaBitmap.eraseColor(Color.TRANSPARENT);
        Rect from = new Rect(0, 0, bitmapToExtract.getWidth(), bitmapToExtract.getHeight());
        Rect to = new Rect(0, 0, bmpW, bmpH);
        // The source is scaled into the top-left bmpW by bmpH area, so both returned rects use
        // that scaled space.
        alphaCanvas.drawBitmap(bitmapToExtract, from, to, null);

        ByteBuffer buffer = ByteBuffer.wrap(pixelBytes);
        buffer.rewind();
        alphaBitmap.copyPixelsToBuffer(buffer);

        // Overall bounds of the content
        int l = maxSize + 1, r = -1, t = -1, b = -1;

        // Pixels to skip at the end of each row
        int xOffset = maxSize - bmpW;
        int index = 0;
        for (int y = 0; y < bmpH; y++) {
            // Range of non-transparent pixels
            int xStart = -1;
            int xEnd = -1;

            for (int x = 0; x < bmpW; x++) {
                byte a = pixelBytes[index];
                int alpha = a & 0xff;
                if (alpha > 40) {
                    if (xStart == -1) {
                        xStart = x;
                    }
                    xEnd = x;
                }
                index++;
            }
            // Skips the rest of the maxSize-wide row beyond the bmpW scanned pixels.
            index += xOffset;
            rowStarts[y] = xStart;
            rowEnds[y] = xEnd;

            // Update global bounds
            if (xStart != -1) {
                if (t == -1) {
                    t = y;
                }
                l = Math.min(l, xStart);
                r = Math.max(r, xEnd);
                b = y;
            }
        }

        // if top < 0, then everything is transparent.
        if (t < 0 || r < 0) {
            // Fully transparent input yields two empty rects.
            return contentRects;
        }

        // Find slopes of the leftBounds and rightBounds to work correctly with rotated view
        fillGaps(rowStarts, 1, t, b);
        fillGaps(rowEnds, -1, t, b);

        // Sum of the widths of the non-transparent rows
        float pArea = 0;

        for (int y = 0; y < bmpH; y++) {
            // If a row is transparent, leftBounds and rightBounds contain (-1)
            if (rowStarts[y] <= -1) {
                continue;
            }
            pArea += rowEnds[y] - rowStarts[y] + 1;
        }

        // The square starts with edges one pixel either side of the center of the bounds, and
        // keeps that size if the loop stops at once.
        int l1 = (l + r) / 2;
        int t1 = (t + b) / 2;
        contentRects[1].left = l1 - 1;
        contentRects[1].right = l1 + 1;
        contentRects[1].top = t1 - 1;
        contentRects[1].bottom = t1 + 1;
        // Grow the square while all four corners are opaque
        while (contentRects[1].left > 0 && contentRects[1].top > 0) {
            // Each pass grows the square one pixel per side while all four corners exceed alpha
            // 40, halting once left or top reaches 0.
            if ((pixelBytes[(contentRects[1].top * maxSize) + contentRects[1].left] & 0xff) <= 40) {
                break;
            }
            if ((pixelBytes[(contentRects[1].top * maxSize) + contentRects[1].right] & 0xff) <= 40) {
                break;
            }
            if ((pixelBytes[(contentRects[1].bottom * maxSize) + contentRects[1].left] & 0xff) <= 40) {
                break;
            }
            if ((pixelBytes[(contentRects[1].bottom * maxSize) + contentRects[1].right] & 0xff) <= 40) {
                break;
            }
            contentRects[1].left--;
            contentRects[1].right++;
            contentRects[1].top--;
            contentRects[1].bottom++;
        }

        contentRects[0].left = l;
        contentRects[0].right = r;
        contentRects[0].top = t;
        contentRects[0].bottom = b;

        return contentRects;
    }

    /**
     * Returns the scale that brings the visible content of the drawable down to the normalized area.
     */
    public synchronized float getNormalizedScale(
            Drawable d,
            RectF positionPercentage,
            Path resultPath,
            boolean[] isShapelike) {
        if(!enabled)
            return 1f;

        // Use a uniform scale if needed.
        int bmpW = d.getIntrinsicWidth();
        int bmpH = d.getIntrinsicHeight();

        // Same fitting as findContentRects; intrinsic sizes of -1, reported by drawables without
        // one, become maxSize.
        if (bmpW <= 0 || bmpH <= 0) {
            bmpW = bmpW <= 0 || bmpW > maxSize ? maxSize : bmpW;
            bmpH = bmpH <= 0 || bmpH > maxSize ? maxSize : bmpH;
        } else if (bmpW > maxSize || bmpH > maxSize) {
            int max = Math.max(bmpW, bmpH);
            bmpW = bmpW * maxSize / max;
            bmpH = maxSize * bmpH / max;
        }


        alphaBitmap.eraseColor(Color.TRANSPARENT);
        // These bounds stay set on the caller's drawable after this call.
        d.setBounds(0, 0, bmpW, bmpH);
        d.draw(alphaCanvas);

        ByteBuffer buffer = ByteBuffer.wrap(pixelBytes);
        buffer.rewind();
        alphaBitmap.copyPixelsToBuffer(buffer);

        // Overall bounds of the content
        int l = maxSize + 1, r = -1, t = -1, b = -1;

        // Pixels to skip at the end of each row
        int xOffset = maxSize - bmpW;

        int index = 0;
        for (int y = 0; y < bmpH; y++) {

            // Range of non-transparent pixels
            int xStart = -1;
            int xEnd = -1;

            for (int x = 0; x < bmpW; x++) {
                byte a = pixelBytes[index];
                int alpha = a & 0xff;
                if (alpha > 40) {
                    if (xStart == -1) {
                        xStart = x;
                    }
                    xEnd = x;
                }
                index++;
            }
            index += xOffset;
            rowStarts[y] = xStart;
            rowEnds[y] = xEnd;

            // Update global bounds
            if (xStart != -1) {
                if (t == -1) {
                    t = y;
                }
                l = Math.min(l, xStart);
                r = Math.max(r, xEnd);
                b = y;
            }
        }

        // if top < 0, then everything is transparent.
        if (t < 0 || r < 0) {
            return 1f;
        }

        // Find slopes of the leftBounds and rightBounds to work correctly with rotated view
        fillGaps(rowStarts, 1, t, b);
        fillGaps(rowEnds, -1, t, b);

        // Area of parallelogram where left and right boundaries represent two parallel lines.
        // Width of the non-transparent row {@code i} is {@code rightBounds[i] - leftBounds[i] + 1}
        float pArea = 0;
        for (int y = 0; y < bmpH; y++) {
            // If a row is transparent, leftBounds and rightBounds contain (-1)
            if (rowStarts[y] <= -1) {
                continue;
            }
            pArea += rowEnds[y] - rowStarts[y] + 1;
        }

        // Area of the rotated bounding box
        float rArea = (b + 1 - t) * (r + 1 - l);

        float a = 0;
        // Below fill ratio 0.7853982 the target is fixed at 0.6597222; above it the target grows
        // as fill drops, so a ratio of 0.95 gives 0.05 times 0.040449437 plus 0.6510417, about
        // 0.6531.
        if (pArea / rArea < 0.7853982f) {
            a = 0.6597222f;
        } else {
            /* Linear interpolation on the fill ratio {@code pArea / rArea}:
             * 0.6510417f is y intercept and 0.040449437f is the slope.*/
            a = ((1- pArea / rArea) * 0.040449437f) + 0.6510417f;
        }

        // Update contentBounds
        contentBounds.left = l;
        contentBounds.right = r;
        contentBounds.top = t;
        contentBounds.bottom = b;

        // Empty fractions on each side; with bmpW 100, l 10 and r 89, left is 0.1 and right 0.11.
        if(positionPercentage != null) {
            positionPercentage.set(
                    l / (float) bmpW,
                    t /(float) bmpH,
                    1.0f - (r / (float) bmpW),
                    1.0f - (b / (float) bmpH));
        }

        // isCircular must follow the contentBounds update above, and runs only for a non-empty
        // array.
        if (isShapelike != null && isShapelike.length > 0) {
            isShapelike[0] = isCircular(resultPath);
        }

        // Fraction of the drawn area covered; above the target the square root scales the area
        // down to a, so 0.9 against 0.6531 gives about 0.852, while smaller content keeps 1.
        float realArea = pArea / (float) (bmpW * bmpH);
        if(realArea > a) {
            return (float) Math.sqrt(a / realArea);
        }
        return 1f;
    }

}
