package com.midelor.freestyle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.midelor.util.Utilities;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Utility class to derive the bounds of an icon when scaled to fit inside a
 * fixed box.
 */
public class IconNormalizer {

    private static final float SCALE_NOT_INITIALIZED = 0f;
    /**
     * The content width over the bitmap width of the icons, measured from the first icon the
     * icon cache builds; negative until then.
     */
    public static float scale = -1f;

    /**
     * Single instance of this class which gets initialized on the first call to
     * {@link #getInstance}.
     */
    private static IconNormalizer sInstance;
    /**
     * Guards lazy creation so that concurrent first calls build only one instance.
     */
    private static final Object sLock = new Object();
    private boolean enabled = true;

    /**
     * Returns a shared instance of the class.
     */
    public static IconNormalizer getInstance(Context app) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new IconNormalizer(app);
            }
        }
        return sInstance;
    }

    private float baseScale;

    private final Bitmap argbBitmap;
    private Canvas argbCanvas;

    private final Bitmap alphaBitmap;
    private final Canvas alphaCanvas;
    private Paint whitePaint;
    private final Paint clearPaint;
    private final Paint strokePaint;
    private final Matrix matrix;

    // Temporary buffers used in various methods.
    private final byte[] alphaBytes;
    private final int[] argbPixels;
    private final int iconSize;
    private Random random;

    private final float[] leftEdges;
    private final float[] rightEdges;
    private final Rect contentRect;
    private final Rect scratchRect;

    /**
     * Rewrites edges[startIndex..endIndex] in place so the slope between kept points never
     * decreases (sign 1, left edges) or never increases (sign -1, right edges). Entries of -1 mark
     * rows with no opaque pixel; they are skipped and keep their value. diff[j] holds the slope
     * last used from j onward.
     */
    private static void smoothEdges(float[] edges, int sign, int startIndex, int endIndex) {
        // Fit a line by choosing two point and transform edges to lie on above that
        // line.
        float[] diff = new float[edges.length - 1];
        int anchorIndex = -1;
        float anchorVec = Float.MAX_VALUE;

        for (int i = startIndex + 1; i <= endIndex; i++) {
            if (edges[i] <= -1) {
                // a valid vector can not contain -1;
                continue;
            }
            if (anchorVec == Float.MAX_VALUE) {
                anchorIndex = startIndex;
            } else {
                float newVec = (edges[i] - edges[anchorIndex]) / (i - anchorIndex);
                // A slope change against sign means the new point breaks the fit. The anchor then
                // walks back to an earlier point whose stored slope the new line does not cross.
                boolean invalidFit = (newVec - anchorVec) * sign < 0;

                // If this vector does not fit the previous curve, choose a new anchor.
                if (invalidFit) {
                    while (anchorIndex > startIndex) {
                        anchorIndex--;
                        newVec = (edges[i] - edges[anchorIndex]) / (i - anchorIndex);

                        if ((newVec - diff[anchorIndex]) * sign >= 0) {
                            // Found the point which fits the current slope.
                            break;
                        }
                    }
                }
            }

            // Update all points from anchor to this point;
            anchorVec = (edges[i] - edges[anchorIndex]) / (i - anchorIndex);
            // Points between the anchor and i are moved onto one straight line. For example, 10 at
            // anchor 2 and 16 at i = 5 give slope 2, so edges[3] = 12 and edges[4] = 14.
            for (int j = anchorIndex; j < i; j++) {
                diff[j] = anchorVec;
                edges[j] = edges[anchorIndex] + (j - anchorIndex) * anchorVec;
            }
            anchorIndex = i;
        }
    }

    /**
     * Every bitmap and buffer is allocated once and reused by all calls, so calls to
     * getNormalizedBounds must not overlap.
     */
    private IconNormalizer(Context context) {
        // Twice the 48dp icon size is used as the draw bitmap size
        iconSize = Utilities.dpToPx(48, context.getResources().getDisplayMetrics()) * 2;

        // With 48dp at density 3.0 (144 px), iconSize is 288, so each per-pixel buffer below holds
        // 288 × 288 = 82,944 entries.
        alphaBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ALPHA_8);
        alphaCanvas = new Canvas(alphaBitmap);
        alphaBytes = new byte[iconSize * iconSize];
        argbPixels = new int[iconSize * iconSize];

        leftEdges = new float[iconSize];
        rightEdges = new float[iconSize];
        contentRect = new Rect();
        scratchRect = new Rect();

        argbBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        argbCanvas = new Canvas(argbBitmap);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);

        clearPaint = new Paint();
        clearPaint.setColor(Color.RED);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        strokePaint = new Paint();
        float density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        matrix = new Matrix();

        int[] rgb = new int[iconSize * iconSize];
        baseScale = SCALE_NOT_INITIALIZED;
        random = new Random();
    }

    /**
     * Returns the bounds of the opaque content of {@code in}, and a rectangle
     * grown from the center of that content while all four of its corners stay
     * opaque.
     */
    public Rect[] getNormalizedBounds(Bitmap in) {
        Rect outBounds = new Rect();
        Rect outCenterBounds = new Rect();
        Rect[] bounds = new Rect[] {
                outBounds, outCenterBounds
        };

        int w = in.getWidth();
        int h = in.getHeight();
        // A non-positive dimension falls back to iconSize. When both are positive but one exceeds
        // iconSize, both shrink by the same factor; for example, 300×150 with iconSize 288 becomes
        // 288×144.
        if (w <= 0 || h <= 0) {
            // Use the preset icon size
            w = w <= 0 || w > iconSize ? iconSize : w;
            h = h <= 0 || h > iconSize ? iconSize : h;
        } else if (w > iconSize || h > iconSize) {
            int max = Math.max(w, h);
            w = (iconSize * w) / max;
            h = (iconSize * h) / max;
        }

        // Clears the previous call's pixels, since the draw below covers only the w×h corner.
        alphaBitmap.eraseColor(0);
        alphaCanvas.drawBitmap(in, new Rect(0, 0, in.getWidth(), in.getHeight()), new Rect(0, 0, w, h), null);

        int ii = 0;

        ByteBuffer buffer = ByteBuffer.wrap(alphaBytes);
        ((Buffer) buffer).rewind();
        // ALPHA_8 stores one byte per pixel. The scans below read each row as iconSize bytes long.
        alphaBitmap.copyPixelsToBuffer(buffer);
        int top = -1;
        // Starts beyond every column, so the first opaque row always lowers it.
        int left = iconSize + 1;
        int bottom = -1;
        int right = -1;

        // Alpha above 40 out of 255 counts as opaque, both here and in the center scan.
        final int thresh = 40;

        // Bytes skipped from the end of a drawn row to the start of the next.
        int rowOffset = iconSize - w;

        // Find the first and last opaque column of each row
        for (int y = 0; y < h; y++) {
            int rowFirst = -1;
            int rowLast = -1;
            for (int x = 0; x < w; x++) {
                if ((alphaBytes[ii] & 0xFF) > thresh) {
                    rowFirst = (rowFirst == -1) ? x : rowFirst;
                    rowLast = x;
                }
                ii++;
            }
            ii += rowOffset;
            // Rows with no opaque pixel keep -1 in both edge arrays.
            leftEdges[y] = rowFirst;
            rightEdges[y] = rowLast;
            if (rowFirst != -1) {
                top = (top == -1) ? y : top;
                left = Math.min(left, rowFirst);
                right = Math.max(right, rowLast);
                bottom = y;
            }
        }

        // Nothing opaque: both returned Rects stay all zero.
        if (top == -1 || right == -1) {
            return bounds;
        }

        // Smooth the left and right edges.
        smoothEdges(leftEdges, 1, top, bottom);
        smoothEdges(rightEdges, -1, top, bottom);

        for (int y = 0; y < h; y++) {
            if (leftEdges[y] > -1) {
            }
            if (rightEdges[y] > -1) {
            }
        }

        // Right and bottom are the last opaque column and row, inclusive. They are measured in the
        // scaled w×h drawing, not in the input's own pixels.
        outBounds.left = left;
        outBounds.right = right;
        outBounds.top = top;
        outBounds.bottom = bottom;
        int s = iconSize;
        // l and r are both the midpoint. For example, left 10 and right 50 give 30, so the center
        // box starts at 29..31 on that axis.
        int l = (left + right) / 2;
        int t = (top + bottom) / 2;
        int r = (left + right) / 2;
        int b = (top + bottom) / 2;

        // Center bounds start one pixel around the center and grow while all
        // four corners are opaque
        outCenterBounds.set(l - 1, t - 1, r + 1, b + 1);
        // Grows by one pixel per side while all four corners pass the threshold. It stops at the
        // first corner that fails, or when left or top reaches 0.
        while (outCenterBounds.left > 0 && outCenterBounds.top > 0
                && (alphaBytes[outCenterBounds.top * s + outCenterBounds.left] & 0xFF) > thresh) {

            if ((alphaBytes[outCenterBounds.top * s + outCenterBounds.right] & 0xFF) > thresh) {

                if ((alphaBytes[outCenterBounds.bottom * s + outCenterBounds.left] & 0xFF) > thresh) {

                    if ((alphaBytes[outCenterBounds.bottom * s + outCenterBounds.right] & 0xFF) > thresh) {
                        outCenterBounds.left -= 1;
                        outCenterBounds.right += 1;
                        outCenterBounds.top -= 1;
                        outCenterBounds.bottom += 1;

                        continue;

                    } else {

                        break;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        return bounds;
    }

    public int getIconSize() {
        return iconSize;
    }

    /** Same as getNormalizedBounds. */
    public Rect[] getBounds(Bitmap in) {
        return getNormalizedBounds(in);
    }

    /** Same as getNormalizedBounds. */
    public Rect[] getContentBounds(Bitmap in) {
        return getNormalizedBounds(in);
    }

    /** Same as getIconSize. */
    public int getMaxIconSize() {
        return getIconSize();
    }

    /**
     * The outline of an icon: [0] is 1 when its opaque middle covers at least 80 % of its
     * content bounds (a square-like icon), else -1; [1] is the scale that makes its content fill
     * the icon (1 for an empty icon).
     */
    public float[] getIconShape(android.graphics.drawable.Drawable drawable) {
        float[] result = new float[]{-1, 1};
        if (drawable == null) {
            return result;
        }
        int size = getIconSize();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new android.graphics.Canvas(bitmap));
        Rect[] bounds = getNormalizedBounds(bitmap);
        float outer = (float) bounds[0].width() * bounds[0].height();
        float inner = (float) bounds[1].width() * bounds[1].height();
        if (outer > 0 && inner / outer >= 0.8f) {
            result[0] = 1;
        }
        int extent = Math.max(bounds[0].width(), bounds[0].height());
        if (extent > 0) {
            result[1] = size / (float) extent;
        }
        return result;
    }
}
