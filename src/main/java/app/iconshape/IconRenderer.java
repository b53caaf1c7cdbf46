/*
 * Renders app icons into adaptive-icon shapes. renderAdaptiveIcon chooses one of three routes:
 * renderSweepIcon samples colors along the shape outline and fills the background with them,
 * renderIconWithBackdrop draws the icon on a tinted shape, and renderIconWithShadow falls back to
 * a single background color. The masking methods draw the shape path, given in 100-unit
 * coordinates, into an ALPHA_8 mask, optionally lay the cached shadow bitmap underneath, tint the
 * mask, and then paint the icon through the mask with a BitmapShader. A nonzero preview color adds
 * an outer preview bitmap. Pooled Paint, Canvas, Matrix, Path and Rect objects are shared between
 * the methods and put back to a neutral state after each use.
 */
package app.iconshape;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Pair;
import android.util.SparseIntArray;

import com.midelor.util.Utilities;

import graphics.pool.CanvasThreadLocal;
import graphics.pool.MatrixThreadLocal;
import graphics.pool.PaintThreadLocal;
import graphics.pool.PathThreadLocal;
import graphics.pool.RectThreadLocal;
import graphics.pool.ShadowRenderer;
import graphics.color.ColorQuantizer;
import graphics.color.BitmapColorUtils;
import graphics.color.ColorUtils2;
import graphics.color.ColorContrast;
import math.MathUtils;
import graphics.analysis.ColorConverter;
import graphics.analysis.IconColorAnalyzer;
import adaptive.AdaptiveIconDrawable2;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public abstract class IconRenderer {

    /**
     * Shadow bitmap built by createShapeBitmap for currentShape and stretched under icons by
     * drawWallpaperOverlay; it stays null until a shape other than currentShape is first applied.
     */
    private static Bitmap cachedBitmap;
    /**
     * Pooled paint shared by every render method; each user sets its color back to WHITE and its
     * shader back to null after drawing, so the next user starts from a plain paint.
     */
    private static final PaintThreadLocal paintPool = new PaintThreadLocal();
    /**
     * Per-thread reference color triple for the sweep walks; it holds the components of the last
     * accepted edge color.
     */
    private static final ColorTripleCache colorTriplePool = new ColorTripleCache();
    private static final CanvasThreadLocal canvasPool = new CanvasThreadLocal();
    private static final MatrixThreadLocal matrixPool = new MatrixThreadLocal();
    /**
     * Per-thread scratch triple for the sweep walks; keeping it apart from colorTriplePool lets a
     * new sample be converted and compared without overwriting the reference.
     */
    private static final ColorTripleBuffer secondColorTriplePool = new ColorTripleBuffer();
    private static final Pair placeholderPair = new Pair(0, 0);
    /**
     * When true, the sweep walks record every sampled outline pixel into a debug bitmap, and
     * transparent or far-off samples mark the walk as failed instead of being skipped.
     */
    public static boolean debugMode = false;
    /**
     * Two Rect pools: index 0 supplies the source rectangle and index 1 the destination rectangle
     * in drawWallpaperOverlay.
     */
    private static final RectThreadLocal[] pathBuffers = new RectThreadLocal[]{
            new RectThreadLocal(), new RectThreadLocal()};
    /**
     * Two Path pools: index 0 receives the shape path transformed to pixel size, and index 1
     * receives the 0.85-scaled inner path in the sweep walks; callers reset them before returning.
     */
    private static final PathThreadLocal[] pathMeasureBuffers = new PathThreadLocal[]{
            new PathThreadLocal(), new PathThreadLocal()};
    /**
     * Identity key for cachedBitmap; it is compared with != and not equals, so an equal but
     * different AdaptiveIconShape instance still triggers a rebuild.
     */
    private static AdaptiveIconShape currentShape = AdaptiveIconShape.NONE;
    /**
     * Public AdaptiveIconManager.setConfiguration overload with 18 parameters, looked up only on
     * SDK 26 and above; null when absent or on older releases.
     */
    private static Method setConfigMethod;
    /**
     * Public setConfiguration overload with 17 parameters, looked up only below SDK 26; null
     * otherwise.
     */
    private static Method fallbackConfigMethod;
    /**
     * SVG path data for the icon mask, either taken from the system or a fixed fallback.
     */
    public static final String maskPathData;

    static {
        int sdk = Build.VERSION.SDK_INT;
        // Each branch leaves exactly one of the two Method fields non-null, if the lookup
        // succeeds, and sets the other to null.
        if (sdk >= 26) {
            setConfigMethod = findConfigMethod(AssetManager.class, "setConfiguration", new Class[]{
                    int.class, int.class, String.class, int.class, int.class, int.class,
                    int.class, int.class, int.class, int.class, int.class, int.class,
                    int.class, int.class, int.class, int.class, int.class, int.class});
            fallbackConfigMethod = null;
        } else {
            fallbackConfigMethod = findConfigMethod(AssetManager.class, "setConfiguration", new Class[]{
                    int.class, int.class, String.class, int.class, int.class, int.class,
                    int.class, int.class, int.class, int.class, int.class, int.class,
                    int.class, int.class, int.class, int.class, int.class});
            setConfigMethod = null;
        }
        // On SDK 26 and above this reads the platform's "config_icon_mask" string resource; below
        // that it stays empty and is not used.
        String systemMask = sdk >= 26
                ? Resources.getSystem()
                .getString(Resources.getSystem().getIdentifier("config_icon_mask", "string", "android")) : "";
        // Runs of whitespace and line breaks are collapsed to single spaces, so multi-line system
        // path data becomes one line; below SDK 26 the fallback is a circle of diameter 100, drawn
        // as two half arcs from (50,0) to (50,100) and back.
        maskPathData = sdk >= 26 ? Pattern.compile("[\\r\\n\\s]+").matcher(systemMask).replaceAll(" ")
                : "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0";
    }

    /**
     * Euclidean distance between two 3-component color triples. For example, (10,0,0) and (13,4,0)
     * give sqrt(9+16) = 5. The sweep walks compare this result against 0.5, 17 and 65.
     */
    private static final double colorDistance(double[] arr1, double[] arr2) {
        double diffX = arr1[0] - arr2[0];
        double diffY = arr1[1] - arr2[1];
        double diffZ = arr1[2] - arr2[2];
        return Math.sqrt((diffX * diffX) + (diffY * diffY) + (diffZ * diffZ));
    }


    /**
     * A backgroundColor of 0 asks for a color derived from the icon: light dominant colors become
     * -1 (opaque white in ARGB), and other dominant colors go through ColorQuantizer.shade with
     * 0.54. A nonzero dialogHolder.index replaces the color only after the preview color has been
     * derived, so the preview keeps the icon-derived value.
     */
    public static Bitmap renderIconWithShadow(int backgroundColor, Bitmap inputBitmap, ShapeParams shapeParams, DialogHolder dialogHolder, AdaptiveIconShape adaptiveIconShape, String iconType, int iconSize) {
        float scaleFactor;
        float baseScale;
        if (backgroundColor == 0) {
            int dominantColor = ColorUtils2.pickDominant(BitmapColorUtils.extractColors(inputBitmap), false);
            if (ColorContrast.isLight(dominantColor)) {
                backgroundColor = -1;
            } else {
                backgroundColor = ColorQuantizer.shade(dominantColor, 0.54f);
            }
            // 267461462 marks a preview color that is still to be derived from the icon
            if (267461462 == shapeParams.getPreviewColor()) {
                // The preview keeps the RGB of the derived background at alpha 128. For example, a
                // background of 0xFF336699 gives a preview of 0x80336699.
                shapeParams.setPreviewColor(Color.argb(128, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
            }
        }
        // When analysis[0] is exactly 1.0f, the content scale comes from the analyzer's second
        // value times the shape's scale and the foreground scale; otherwise a fixed 0.65 is
        // applied to the configured scale.
        float[] analysis = IconColorAnalyzer.analyze(inputBitmap);
        if (analysis[0] != 1.0f) {
            baseScale = shapeParams.getScale();
            scaleFactor = 0.65f;
        } else {
            baseScale = analysis[1] * adaptiveIconShape.getScale();
            scaleFactor = shapeParams.getForegroundScale();
        }

        // For example, a configured scale of 0.8 with the 0.65 factor gives a contentScale of
        // 0.52, so the icon covers about half of the output width.
        float contentScale = baseScale * scaleFactor;
        if (dialogHolder != null) {
            int holderColor = dialogHolder.index;
            if (holderColor != 0) {
                backgroundColor = holderColor;
            }
        }
        // contentScale becomes the shader zoom inside renderIconWithBackdrop, and backgroundColor
        // becomes the single corner tint behind the icon.
        Bitmap renderIconWithPadding = renderIconWithPadding(adaptiveIconShape, inputBitmap, contentScale, iconSize, backgroundColor, iconType, shapeParams.getPreviewColor());
        if (dialogHolder != null) {
            // The BitmapShape width is the input width divided by contentScale. For example, 100
            // px at 0.52 gives about 192.3, the size the icon would span at full scale.
            dialogHolder.setDialog(new ShapeDrawer(adaptiveIconShape, new SolidColor(backgroundColor), new BitmapShape(inputBitmap, inputBitmap.getWidth() / contentScale, 0, 4), false, null, 24));
        }
        return renderIconWithPadding;
    }

    /**
     * Wraps a single color into CornerColors and delegates to renderMaskedIcon. shapePadding is
     * passed on as the zoom factor that renderMaskedIcon calls strokeWidth.
     */
    public static final Bitmap renderIconWithInsets(AdaptiveIconShape current, Bitmap inBmp, float shapePadding, int sz, int strokeColor, String iconType, int badgePreviewColor) {

        // strokeColor goes in the first CornerColors slot, with zeros in the next three slots and
        // 14 as the last argument; renderMaskedIcon then tints whichever corners the getters
        // report as nonzero.
        CornerColors c = new CornerColors(strokeColor, 0, 0, 0, 14);
        return renderMaskedIcon(
                current,
                inBmp,
                shapePadding,
                sz,

                c,

                iconType,
                badgePreviewColor
        );
    }

    /**
     * Builds a size×size icon. It draws the shape into an ALPHA_8 mask, tints the mask with the
     * corner colors, then paints the input through the mask with a BitmapShader zoomed by
     * strokeWidth around the center. A nonzero previewColor places the result, shrunk by 2 px per
     * side, on a preview-colored shape. The mask is sized with shape.getScale(), unlike
     * renderIconWithBackdrop, which uses getContentScale().
     */
    public static Bitmap renderMaskedIcon(
            AdaptiveIconShape shape,
            Bitmap input,
            float strokeWidth,
            int size,
            CornerColors colors,
            String iconImage,
            int previewColor) {
        // Two buffers are needed: the ALPHA_8 mask holds only the shape coverage, while
        // maskedBitmap receives colors.
        Bitmap maskedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);


        Paint maskPaint = paintPool.get();
        Canvas canvas = canvasPool.get();
        Matrix matrix = (Matrix) matrixPool.get();

        canvas.setBitmap(mask);

        // The canvas takes the input's density before drawing, so density scaling of later bitmap
        // draws matches the source icon.
        canvas.setDensity(input.getDensity());


        // The save count lets the scale below be undone both on success and when path work throws,
        // so the pooled canvas is not handed on with a leftover transform.
        int save = canvas.save();
        Path path;

        try {
            path = pathMeasureBuffers[0].get();

            // Shape paths use a 100×100 coordinate space. For example, at size 192 the factor is
            // 1.92 and the path point (50,0) becomes (96,0).
            float s = size / 100f;
            matrix.setScale(s, s);
            Path shapePath = shape.getPath();
            shapePath.transform(matrix, path);

            float startX = size / 2f;
            float startY = size / 2f;

            // Scaling about the center shrinks or grows the shape without moving it. For example,
            // a scale of 0.92 at size 192 keeps the shape centered on (96,96).
            canvas.scale(shape.getScale(), shape.getScale(), startX, startY);
            canvas.drawPath(path, maskPaint);

            // The pooled path and matrix are cleared so the next user of pathMeasureBuffers[0] or
            // matrixPool starts empty.
            path.reset();
            matrix.reset();
        } catch (Throwable t) {
            canvas.restoreToCount(save);
            throw t;
        }

        // A previewColor of 0 means no preview wrapper; the shadow overlay is then drawn directly
        // under the icon below.
        boolean hasPreviewColor = previewColor != 0;

        canvas.restoreToCount(save);
        // Switching the same pooled canvas to the output bitmap happens only after restoreToCount,
        // so the shape scale does not carry over to the color and icon passes.
        canvas.setBitmap(maskedBitmap);


        // With a preview, the overlay is drawn later on the preview bitmap instead, so it is not
        // drawn twice.
        if (!hasPreviewColor) {
            drawWallpaperOverlay(canvas, shape);
        }

        // When all four corners report one color, a single unclipped draw tints the whole shape; a
        // color of 0 skips tinting entirely.
        if (colors.getTopLeft() == colors.getTopRight() && colors.getTopLeft() == colors.getBottomLeft() && colors.getTopLeft() == colors.getBottomRight()) {
            if (colors.getTopLeft() != 0) {
                maskPaint.setColor(colors.getTopLeft());
                // Drawing an ALPHA_8 bitmap paints the paint's color through the bitmap's alpha,
                // so this fills exactly the shape area with the corner color.
                canvas.drawBitmap(mask, 0f, 0f, maskPaint);
                maskPaint.setColor(Color.WHITE);
            }
        } else {

            // Each nonzero corner color tints only its quadrant; the size/2 integer split puts an
            // odd middle pixel into the right or bottom half, since the first clip ends at size/2.
            if (colors.getTopLeft() != 0) {
                int save2 = canvas.save();
                try {
                    canvas.clipRect(0, 0, size / 2, size / 2);
                    maskPaint.setColor(colors.getTopLeft());
                    canvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }

            if (colors.getTopRight() != 0) {
                int save2 = canvas.save();
                try {
                    canvas.clipRect(size / 2, 0, size, size / 2);
                    maskPaint.setColor(colors.getTopRight());
                    canvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }

            if (colors.getBottomLeft() != 0) {
                int save2 = canvas.save();
                try {
                    canvas.clipRect(0, size / 2, size / 2, size);
                    maskPaint.setColor(colors.getBottomLeft());
                    canvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }

            if (colors.getBottomRight() != 0) {
                int save2 = canvas.save();
                try {
                    canvas.clipRect(size / 2, size / 2, size, size);
                    maskPaint.setColor(colors.getBottomRight());
                    canvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }
        }

        // CLAMP repeats the input's edge pixels beyond its bounds; the clip below limits how far
        // they can show.
        BitmapShader shader = new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();

        // The first scale maps the input onto the whole output. For example, a 100 px input in a
        // 200 px output is scaled by 2.
        matrix.setScale(
                (float) maskedBitmap.getWidth() / (float) input.getWidth(),
                (float) maskedBitmap.getHeight() / (float) input.getHeight()
        );
        // The postScale zooms around the output center. Continuing the example with strokeWidth
        // 0.5, the icon ends up covering 50..150 on each axis.
        matrix.postScale(strokeWidth, strokeWidth, (float) maskedBitmap.getWidth() / 2, (float) maskedBitmap.getHeight() / 2);

        shader.setLocalMatrix(matrix);
        maskPaint.setShader(shader);

        // getWidth()/2 is integer division before the float conversion, so a 193 px output uses 96
        // as its center.
        float cx = maskedBitmap.getWidth() / 2;

        float cy = maskedBitmap.getHeight() / 2;

        float scaledWidth = maskedBitmap.getWidth() * strokeWidth;

        float scaledHeight = maskedBitmap.getHeight() * strokeWidth;

        // The clip rectangle is the area the zoomed input covers. For example, a 200 px output
        // with strokeWidth 0.5 gives 50..150, which keeps clamped edge pixels out of the rest of
        // the shape.
        float x1 = cx - scaledWidth / 2;
        float y1 = cy - scaledHeight / 2;
        float x2 = x1 + scaledWidth;
        float y2 = y1 + scaledHeight;

        int save3 = canvas.save();
        try {
            canvas.clipRect(x1, y1, x2, y2);
            canvas.setDensity(mask.getDensity());
            // With the shader set, the ALPHA_8 mask draws the input's pixels through the shape's
            // coverage, on top of the tint drawn earlier.
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        } finally {
            canvas.restoreToCount(save3);
        }

        // The output bitmap is detached so the pooled canvas holds no reference to it after this
        // call.
        canvas.setBitmap((Bitmap) null);


        matrix.reset();

        // Clearing the shader on the shared paint prevents later users of paintPool from drawing
        // this icon by accident.
        shader = null;
        maskPaint.setShader(shader);

        if (hasPreviewColor) {

            // The preview bitmap gets the shadow overlay, then the shape filled with previewColor
            // at the shape's scale, then the finished icon on top.
            Bitmap previewBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            try {

                canvas.setBitmap(previewBitmap);
                save = canvas.save();
                drawWallpaperOverlay(canvas, shape);
                path = pathMeasureBuffers[0].get();

                float s2 = size / 100f;
                matrix.setScale(s2, s2);
                Path shapePath1 = shape.getPath();
                shapePath1.transform(matrix, path);

                float startX = size / 2f;
                float startY = size / 2f;

                // The fill color is set only for this one path draw and put back to WHITE right
                // after, following the pooled paint convention.
                maskPaint.setColor(previewColor);
                canvas.scale(shape.getScale(), shape.getScale(), startX, startY);
                canvas.drawPath(path, maskPaint);
                maskPaint.setColor(Color.WHITE);

                path.reset();
                matrix.reset();
            } catch (Throwable t) {
                canvas.restoreToCount(save);
                throw t;
            }

            canvas.restoreToCount(save);
            // The inset turns the full rectangle into (2,2)–(size-2,size-2). For example, at size
            // 192 the icon is drawn scaled into 188×188, leaving a 2 px band of preview color
            // around it.
            Rect destRect = new Rect(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight());
            destRect.inset(2, 2);
            canvas.drawBitmap(maskedBitmap, null, destRect, maskPaint);

            return previewBitmap;
        } else {


            // Without a preview color, the tinted and masked icon itself is the result.
            return maskedBitmap;
        }
    }

    /**
     * Chooses how to shape an icon and returns the rendered bitmap, null, or the input as it was.
     * Icons whose center pixel is opaque can use the sampled sweep background or the backdrop;
     * anything left unrendered falls back to renderIconWithShadow when useFallback is set, or
     * returns null otherwise.
     */
    public static final Bitmap renderAdaptiveIcon(
            AdaptiveIconShape bgShape,
            Bitmap inputBitmap,
            int iconSize,
            ShapeParams shapeParams,
            boolean useFallback,
            int backgroundColor,
            String iconImage,
            DialogHolder dialogHolder) {
        int size = iconSize;
        Bitmap bitmap = inputBitmap;
        AdaptiveIconShape adaptiveIconShape = bgShape;

        try {

            // Only the center pixel is sampled. For example, an alpha of 248 counts as
            // transparent, and an alpha of 249 or more counts as opaque.
            boolean containsTransparency =
                    Color.alpha(inputBitmap.getPixel(inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2)
                    ) < 249;

            // This is the pass-through case: an opaque center, a filled background shape, and a
            // shape parameter of PASS_THROUGH.
            if (!containsTransparency && adaptiveIconShape.isFilled() && safeEquals(shapeParams.getShape(), AdaptiveIconShape.PASS_THROUGH)) {
                if (dialogHolder != null) {
                    // renderSweepIcon returns null when the walk fails; that null is stored in
                    // bitmap and returned as is.
                    bitmap = renderSweepIcon(adaptiveIconShape, inputBitmap, size, shapeParams, dialogHolder, iconImage);
                } else {
                    // Without a dialog holder the icon is drawn with backdrop rendering, using the
                    // configured scale and no tint, since the strokeColor is 0.
                    bitmap = renderIconWithPadding(adaptiveIconShape, inputBitmap, shapeParams.getScale(), size, 0, iconImage, shapeParams.getPreviewColor());
                }
            } else {
                Bitmap result = null;
                // Transparent-center icons skip straight to the null-result handling below.
                if (!containsTransparency) {
                    AdaptiveIconShape none = AdaptiveIconShape.NONE;
                    // A shape parameter other than NONE always goes to the sweep renderer; with
                    // NONE, only background shapes that are not square-like use the backdrop.
                    if (!safeEquals(shapeParams.getShape(), none)) {
                        result = renderSweepIcon(adaptiveIconShape, inputBitmap, size, shapeParams, dialogHolder, iconImage);
                    } else if (!adaptiveIconShape.isEquivalent(AdaptiveIconShape.SQUARE) &&
                            !adaptiveIconShape.isEquivalent(AdaptiveIconShape.ROUNDED_SQUARE) &&
                            !adaptiveIconShape.isEquivalent(AdaptiveIconShape.ROUNDED_SQUARE_SMALL)) {
                        // A still-pending preview color is taken from Utilities.findDominantColor
                        // with 4 as its second argument, kept at alpha 128.
                        if (267461462 == shapeParams.getPreviewColor()) {
                            int stepTwoColor = Utilities.findDominantColor(inputBitmap, 4);

                            shapeParams.setPreviewColor(Color.argb(128, Color.red(stepTwoColor), Color.green(stepTwoColor), Color.blue(stepTwoColor)));
                        }

                        result = renderIconWithBackdrop(
                                adaptiveIconShape,
                                inputBitmap,
                                shapeParams.getScale(),
                                size,
                                shapeParams.getCornerColors(),
                                iconImage,
                                shapeParams.getPreviewColor());
                    } else if (!safeEquals(shapeParams.getShape(), none)) {
                        result = renderSweepIcon(adaptiveIconShape, inputBitmap, size, shapeParams, dialogHolder, iconImage);
                    }
                }

                if (result != null) {
                    return result;
                }
                // useFallback false lets callers detect that none of the shaped routes produced a
                // bitmap.
                if (!useFallback) {
                    return null;
                }
                // A backgroundColor of 0 means "derive from the icon" in renderIconWithShadow.
                bitmap = renderIconWithShadow(backgroundColor, inputBitmap, shapeParams, dialogHolder, adaptiveIconShape, iconImage, size);
            }
        } catch (Exception e) {
            // a failed render leaves the icon as it was
        }
        // Only Exception subclasses are caught, so errors such as OutOfMemoryError still
        // propagate; after a caught exception, bitmap holds its last assigned value, which is the
        // input until a render returns.
        return bitmap;
    }

    /**
     * Copies source into target position by position. target must be at least as long as source,
     * and both are 3-element pool buffers here.
     */
    private static final void copyColorTriple(double[] source, double[] target) {
        // The index advances with each source element, so only the first source.length positions
        // of target are written.
        int i = 0;
        for (double value : source) {
            target[i] = value;
            i++;
        }
    }

    /**
     * Wraps one color into CornerColors and delegates; shapePadding becomes the shader zoom that
     * renderIconWithBackdrop calls footerFixPadding.
     */
    public static final Bitmap renderIconWithPadding(AdaptiveIconShape current, Bitmap inBmp, float shapePadding, int sz, int strokeColor, String iconType, int badgePreviewColor) {
        return renderIconWithBackdrop(current, inBmp, shapePadding, sz, new CornerColors(strokeColor, 0, 0, 0, 14), iconType, badgePreviewColor);
    }

    /**
     * Same mask, tint and shader sequence as renderMaskedIcon. The differences: the mask uses
     * shape.getContentScale(), the shader tiles with DECAL when Utilities.sdkAtLeastS is set,
     * inputs at most half the output width are centered unscaled, and a previewColor of -15584170
     * is replaced by the input's dominant color.
     */
    public static final Bitmap renderIconWithBackdrop(
            AdaptiveIconShape shape,
            Bitmap input,
            float footerFixPadding,
            int size,
            CornerColors colors,
            String icon,
            int previewColor) {
        Bitmap maskedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);


        Paint maskPaint = paintPool.get();
        Canvas maskCanvas = canvasPool.get();
        Matrix matrix = (Matrix) matrixPool.get();

        // Here the density is set before the mask is attached, and it is not changed again before
        // the icon pass.
        maskCanvas.setDensity(input.getDensity());
        maskCanvas.setBitmap(mask);

        int save = maskCanvas.save();
        Path path;
        try {
            path = pathMeasureBuffers[0].get();
            float s = size / 100f;
            matrix.setScale(s, s);


            Path shapePath = shape.getPath();
            shapePath.transform(matrix, path);

            float startX = size / 2f;
            float startY = size / 2f;

            // getContentScale() sizes the mask; the preview shape further down uses getScale(), so
            // the two can differ in size.
            maskCanvas.scale(shape.getContentScale(), shape.getContentScale(), startX, startY);
            maskCanvas.drawPath(path, maskPaint);

            path.reset();
            matrix.reset();
        } catch (Throwable t) {
            maskCanvas.restoreToCount(save);
            throw t;
        }

        maskCanvas.restoreToCount(save);

        maskCanvas.setBitmap(maskedBitmap);

        boolean hasPreviewColor = previewColor != 0;

        if (!hasPreviewColor) {
            drawWallpaperOverlay(maskCanvas, shape);
        }

        // This reads the corner fields directly, and the tint branches below mix field reads with
        // getters; both must report the same values for the quadrant logic to hold.
        if (colors.topLeft == colors.topRight && colors.topLeft == colors.bottomLeft && colors.topLeft == colors.bottomRight) {
            if (colors.topLeft != 0) {


                maskPaint.setColor(colors.getTopLeft());
                maskCanvas.drawBitmap(mask, 0f, 0f, maskPaint);
                maskPaint.setColor(Color.WHITE);
            }
        } else {


            if (colors.topLeft != 0) {
                save = maskCanvas.save();
                try {
                    maskCanvas.clipRect(0, 0, size / 2, size / 2);
                    maskPaint.setColor(colors.topLeft);
                    maskCanvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    maskCanvas.restoreToCount(save);
                }
            }

            if (colors.topRight != 0) {
                save = maskCanvas.save();
                try {
                    maskCanvas.clipRect(size / 2, 0, size, size / 2);
                    maskPaint.setColor(colors.getTopRight());
                    maskCanvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    maskCanvas.restoreToCount(save);
                }
            }

            if (colors.bottomLeft != 0) {
                save = maskCanvas.save();
                try {
                    maskCanvas.clipRect(0, size / 2, size / 2, size);
                    maskPaint.setColor(colors.getBottomLeft());
                    maskCanvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    maskCanvas.restoreToCount(save);
                }
            }

            if (colors.bottomRight != 0) {
                save = maskCanvas.save();
                try {
                    maskCanvas.clipRect(size / 2, size / 2, size, size);
                    maskPaint.setColor(colors.getBottomRight());
                    maskCanvas.drawBitmap(mask, 0f, 0f, maskPaint);
                    maskPaint.setColor(Color.WHITE);
                } finally {
                    maskCanvas.restoreToCount(save);
                }
            }
        }

        // DECAL draws transparent outside the input's bounds, while CLAMP repeats its edge pixels;
        // the clip rectangle below is still applied in both cases.
        BitmapShader shader = Utilities.sdkAtLeastS ?
                new BitmapShader(input, Shader.TileMode.DECAL, Shader.TileMode.DECAL) :
                new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();

        // small sources are centred unscaled, larger ones are stretched to fit
        if ((maskedBitmap.getWidth() >= input.getWidth()*2)){
            // The same offset is applied to both axes and is computed from widths with integer
            // division. For example, a 96 px input in a 192 px output gives (192-96)/2 = 48, which
            // centers it at 1:1; a 100 px input is stretched by 1.92 instead.
            float offset =  (maskedBitmap.getWidth() - input.getWidth())/2;
            matrix.postTranslate(offset, offset);
        }else {
            matrix.setScale(
                    (float) maskedBitmap.getWidth() / input.getWidth(),
                    (float) maskedBitmap.getHeight() / input.getHeight()
            );
        }
        // The zoom about the center applies after either placement. For example, 0.5 on a 192 px
        // output shrinks the placed input toward (96,96) by half.
        matrix.postScale(
                footerFixPadding,
                footerFixPadding,
                (float) maskedBitmap.getWidth() / 2,
                (float) maskedBitmap.getHeight() / 2
        );

        shader.setLocalMatrix(matrix);
        maskPaint.setShader(shader);

        float scaledWidth = maskedBitmap.getWidth() * footerFixPadding;

        float scaledHeight = maskedBitmap.getHeight() * footerFixPadding;


        // Unlike renderMaskedIcon, the center is a float here. For example, at 193 px with zoom
        // 1.0 the clip is 0..193, and at zoom 0.5 it is 48.25..144.75.
        float x1 = (maskedBitmap.getWidth() / 2f) - scaledWidth / 2;
        float y1 = ((maskedBitmap.getHeight() / 2f)) - scaledHeight / 2;
        float x2 = x1 + scaledWidth;
        float y2 = y1 + scaledHeight;

        int save2 = maskCanvas.save();
        try {
            maskCanvas.clipRect(x1, y1, x2, y2);
            maskCanvas.drawBitmap(mask, 0, 0, maskPaint);
        } finally {

            maskCanvas.restoreToCount(save2);
        }

        // The output is detached and the shader cleared next, so neither the pooled canvas nor the
        // pooled paint keeps this icon.
        maskCanvas.setBitmap((Bitmap) null);

        matrix.reset();


        shader = null;
        maskPaint.setShader(shader);

        if (hasPreviewColor) {


            // Only this exact preview value is swapped for a dominant color picked from the
            // input's extracted colors; every other nonzero value is used as given.
            if (previewColor == -15584170) {
                previewColor = ColorUtils2.pickDominant(BitmapColorUtils.extractColors(input), false);
            }

            Bitmap previewBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            try {

                maskCanvas.setBitmap(previewBitmap);
                save = maskCanvas.save();


                drawWallpaperOverlay(maskCanvas, shape);

                path = pathMeasureBuffers[0].get();

                float s2 = size / 100f;
                matrix.setScale(s2, s2);

                Path shapePath1 = shape.getPath();

                shapePath1.transform(matrix, path);

                float startX2 = size / 2f;
                float startY2 = size / 2f;
                maskPaint.setColor(previewColor);
                // The preview shape uses getScale(), while the mask above used getContentScale().
                maskCanvas.scale(shape.getScale(), shape.getScale(), startX2, startY2);

                maskCanvas.drawPath(path, maskPaint);
                maskPaint.setColor(Color.WHITE);

                path.reset();
                matrix.reset();
            } catch (Throwable t) {
                maskCanvas.restoreToCount(save);
                throw t;
            }


            maskCanvas.restoreToCount(save);
            // The finished icon is drawn 2 px inside each edge, for example into 188×188 at size
            // 192, so a thin ring of preview color shows around it.
            Rect destRect = new Rect(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight());
            destRect.inset(2, 2);
            maskCanvas.drawBitmap(maskedBitmap, null, destRect, maskPaint);

            return previewBitmap;
        } else {

            return maskedBitmap;

        }
    }



    /**
     * Samples 360 points along the shape outline, placed over the input, and records in colorMap
     * the angle at which each accepted color change begins. The map becomes a hard-edged
     * SweepGradient background. The input is drawn on it clipped to the outline, and the result is
     * masked with bgShape through renderIconWithInsets. It returns null when the walk fails: in
     * normal mode when more than 45 samples differ too much; in debug mode also on any transparent
     * sample.
     */
    private static Bitmap renderSweepIcon(AdaptiveIconShape bgShape, Bitmap inputBitmap, int iconSize, ShapeParams shapeParams, DialogHolder dialogHolder, String iconImage) {
        // Both triples are per-thread arrays from ThreadLocal pools, so two threads can walk at
        // once without sharing them.
        double[] colorValuesArr = (double[]) colorTriplePool.get();
        double[] newSecondColorCopy = (double[]) secondColorTriplePool.get();
        // SparseIntArray keeps keys sorted, so iterating by index later yields segments in
        // increasing angle order.
        SparseIntArray colorMap = new SparseIntArray(360);


        Bitmap alphaDebugBitmap = null;
        if (debugMode) {
            alphaDebugBitmap = Bitmap.createBitmap(
                    inputBitmap.getWidth(),
                    inputBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
        }

        Matrix matrix = (Matrix) matrixPool.get();

        int minDimension = Math.min(inputBitmap.getWidth(), inputBitmap.getHeight());


        // The shape path is scaled from 100 units to the input's smaller side. For example, 200 px
        // gives a factor of 2.
        float scale = minDimension / 100.0f;
        matrix.setScale(scale, scale);



        // Offsets are halved and negated, and a negative y offset is pushed one more pixel. For
        // example, offsetY 10 gives a y translation of -5 - 1 = -6, and offsetX 10 gives -5.
        float xOffset = -shapeParams.getOffsetX() / 2f;
        float yOffset = -shapeParams.getOffsetY() / 2f;
        matrix.postTranslate(xOffset, yOffset < 0 ? yOffset - 1f : yOffset);

        float pivot = minDimension / 2f;
        // Dividing the content scale by the render scale makes the sampled outline land where the
        // shape will cover the icon after canvas.scale(getScale()) further down.
        float scaleX = shapeParams.getShape().getContentScale() / shapeParams.getScale();
        float scaleY = shapeParams.getShape().getContentScale() / shapeParams.getScale();
        matrix.postScale(scaleX, scaleY, pivot, pivot);

        float scaleX2 = shapeParams.getShape().getSampleScale();
        float scaleY2 = shapeParams.getShape().getSampleScale();
        matrix.postScale(scaleX2, scaleY2, pivot, pivot);

        // SQUARE is sampled along ROUNDED_SQUARE's outline.
        AdaptiveIconShape actualShape =
                safeEquals(shapeParams.getShape(), AdaptiveIconShape.SQUARE) ?
                        AdaptiveIconShape.ROUNDED_SQUARE : shapeParams.getShape();
        Path shapePath = actualShape.getPath();


        Path transformedPath = pathMeasureBuffers[0].get();
        shapePath.transform(matrix, transformedPath);

        // forceClosed is false, so getLength() covers only the path as drawn.
        PathMeasure outerPathMeasure = new PathMeasure(transformedPath, false);


        float[] coords = new float[2];
        // The tolerance for the inner comparison is 65 for HIGH_TOLERANCE and 17 for all other
        // shapes.
        int distance = safeEquals(shapeParams.getShape(), AdaptiveIconShape.HIGH_TOLERANCE) ? 65 : 17;
        Path innerPath = null;
        PathMeasure innerPathMeasure = null;
        // The inner path is built only when the sampled shape is filled and the background shape
        // is neither filled nor OUTLINE_ONLY.
        if (shapeParams.getShape().isFilled()
                && !bgShape.isFilled()
                && !safeEquals(bgShape, AdaptiveIconShape.OUTLINE_ONLY)) {
            innerPath = pathMeasureBuffers[1].get();
            matrix.reset();
            // setScale without a pivot scales toward the origin (0,0), not the center. For
            // example, the point (100,0) maps to (85,0).
            matrix.setScale(0.85f, 0.85f);
            transformedPath.transform(matrix, innerPath);
            innerPathMeasure = new PathMeasure(innerPath, false);
        }

        // Walk the shape outline and record, per angle, where the edge color of the icon changes.
        int lastColor = 0;
        // lastKey holds either the last stored angle or, after a step that stores nothing, the
        // sample's y coordinate; the angle >= lastKey tests compare against whichever of the two
        // it holds at that moment.
        int lastKey = 0;
        // This counts strong color jumps over the whole walk, not consecutive ones, and it is
        // never reset outside debug mode.
        int overflowBalance = 0;
        boolean hasMoreData = true;
        int innerCount = 0;
        int pendingBackground = 0;
        // backgroundColor and pendingBackground are only ever assigned each other's value, so both
        // stay 0 throughout the walk.
        int backgroundColor = 0;
        for (int step = 0; step < 360; step++) {
            float progress = step;
            // Dividing by 359 puts step 0 at the start and step 359 at the full length, so the two
            // ends of a closed outline are both sampled.
            outerPathMeasure.getPosTan(outerPathMeasure.getLength() * progress / 359.0f, coords, null);
            int maxCoord = minDimension - 1;
            // Rounded coordinates are clamped to 0..minDimension-1, so getPixel stays inside the
            // bitmap even when the transformed path extends past its edge.
            int finalTargetX = MathUtils.clamp(MathUtils.roundFloat(coords[0]), 0, maxCoord);
            int finalTargetY = MathUtils.clamp(MathUtils.roundFloat(coords[1]), 0, maxCoord);
            double center = pivot;
            // The angle is measured clockwise with 0 pointing right, the same convention
            // SweepGradient uses. Examples: a point right of center gives atan2(dx,0) = 90, +270,
            // mod 360 = 0; a point below gives 180+270 = 450 → 90; a point left gives -90+270 =
            // 180; a point above gives 0+270 = 270.
            int angle = (MathUtils.roundDouble(Math.toDegrees(Math.atan2(finalTargetX - center, center - finalTargetY))) + 270) % 360;

            int sampledColor = inputBitmap.getPixel(finalTargetX, finalTargetY);
            if (debugMode && alphaDebugBitmap != null) {
                alphaDebugBitmap.setPixel(finalTargetX, finalTargetY, Color.alpha(sampledColor) != 0 ? sampledColor : Color.BLACK);
            }

            // Samples with alpha of 249 or more count as opaque edge colors; lower alphas are
            // handled in the branches below.
            if (Color.alpha(sampledColor) >= 249) {
                // The first opaque sample seeds the reference triple and the map; when its angle
                // is not below lastKey, the same color is also stored at key 0, so the gradient
                // starts at 0.
                if (colorMap.size() == 0) {
                    ColorConverter.toTriple(sampledColor, colorValuesArr);
                    colorMap.put(angle, sampledColor);
                    if (angle >= lastKey) {
                        colorMap.put(0, sampledColor);
                    }
                    lastColor = sampledColor;
                    lastKey = finalTargetY;
                } else {
                    boolean shouldStore;
                    int newLastColor;
                    if (sampledColor != lastColor) {
                        ColorConverter.toTriple(sampledColor, newSecondColorCopy);
                        double toColorRGB = colorDistance(colorValuesArr, newSecondColorCopy);
                        // A distance above 17 is treated as foreign content, such as artwork
                        // touching the edge: the sample is not stored, and the 46th such sample
                        // ends the walk in normal mode.
                        if (toColorRGB > 17.0) {
                            overflowBalance++;
                            if (overflowBalance > 45) {
                                if (!debugMode) {
                                    hasMoreData = false;
                                    break;
                                }
                                overflowBalance = lastKey;
                                shouldStore = true;
                                hasMoreData = false;
                            } else {
                                shouldStore = false;
                            }
                            newLastColor = lastColor;
                            angle = lastKey;
                        } else if (!(toColorRGB <= 0.5)) {
                            colorMap.put(angle, sampledColor);
                            // If the angle wrapped below lastKey, the color is also written at key
                            // 0, and angle becomes lastKey, so the lastKey update below does not
                            // move backwards.
                            if (angle >= lastKey) {
                                colorMap.put(0, sampledColor);
                            } else {
                                angle = lastKey;
                            }
                            // The accepted sample's components become the reference, so later
                            // distances are measured from the newest color and not the first.
                            copyColorTriple(newSecondColorCopy, colorValuesArr);
                            newLastColor = sampledColor;
                            shouldStore = true;
                        } else {
                            newLastColor = lastColor;
                            angle = lastKey;
                            shouldStore = false;
                        }
                    } else {
                        newLastColor = lastColor;
                        shouldStore = false;
                    }

                    if (shouldStore) {
                        lastKey = angle;
                        lastColor = newLastColor;
                        if (innerPath != null && innerPathMeasure != null) {
                            innerPathMeasure.getPosTan(innerPathMeasure.getLength() * progress / 359.0f, coords, null);
                            int currentPixel = inputBitmap.getPixel(
                                    MathUtils.clamp(MathUtils.roundFloat(coords[0]), 0, maxCoord),
                                    MathUtils.clamp(MathUtils.roundFloat(coords[1]), 0, maxCoord));
                            double innerDistance;
                            // An inner pixel equal to the background or to the current color
                            // counts as distance 0; otherwise its distance from the reference is
                            // compared against the 17 or 65 tolerance.
                            if (currentPixel != backgroundColor && currentPixel != lastColor) {
                                ColorConverter.toTriple(currentPixel, newSecondColorCopy);
                                innerDistance = colorDistance(colorValuesArr, newSecondColorCopy);
                            } else {
                                innerDistance = 0.0;
                            }
                            if (innerDistance <= distance) {
                                innerCount = lastKey;
                            } else {
                                int nextCount = innerCount + 1;
                                // Only in debugMode can the inner check fail the walk, when
                                // innerCount + 1 exceeds 180.
                                if (nextCount > 180 && debugMode) {
                                    innerCount = nextCount;
                                    hasMoreData = false;
                                }
                            }
                        }
                        pendingBackground = backgroundColor;
                    } else {
                        lastKey = finalTargetY;
                    }
                }
            } else if (!debugMode) {
                lastKey = finalTargetY;
                pendingBackground = backgroundColor;
            } else {
                lastKey = finalTargetY;
                hasMoreData = false;
            }
            backgroundColor = pendingBackground;
        }

        if (innerPath != null) {
            innerPath.reset();
        }
        if (debugMode && alphaDebugBitmap != null) {
            alphaDebugBitmap.setPixel(0, 0, Color.BLACK);
            alphaDebugBitmap.setPixel(0, alphaDebugBitmap.getHeight() - 1, Color.BLACK);
            alphaDebugBitmap.setPixel(alphaDebugBitmap.getWidth() - 1, 0, Color.BLACK);
            alphaDebugBitmap.setPixel(alphaDebugBitmap.getWidth() - 1, alphaDebugBitmap.getHeight() - 1, Color.BLACK);
        }
        // The pooled path is reset even on failure, so the next user of pathMeasureBuffers[0]
        // starts empty.
        if (!hasMoreData) {
            transformedPath.reset();
            return null;
        }

        Paint paint = paintPool.get();
        Canvas canvas = canvasPool.get();
        // The output is at least iconSize, and a smaller input is centered. For example, iconSize
        // 192 and width 160 give a 192 px bitmap with 16 px padding; width 200 gives 200 px with 0
        // padding.
        int contentPadding = Math.max(0, (iconSize - inputBitmap.getWidth()) / 2);
        int bitmapSize = Math.max(inputBitmap.getWidth(), iconSize);
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapSize,
                bitmapSize,
                Bitmap.Config.ARGB_8888
        );
        // backgroundColor is 0 at this point, so the bitmap starts fully transparent before the
        // gradient is drawn.
        resultBitmap.eraseColor(backgroundColor);
        // Each map entry produces two gradient entries of the same color, which makes hard-edged
        // segments rather than blends.
        int gradientPositions = colorMap.size() * 2;
        int[] gradientColors = new int[gradientPositions];
        float[] gradientStops = new float[colorMap.size() * 2];
        int keyCount = 0;
        int solidColor = 0;
        int save;
        try {
            canvas.setBitmap(resultBitmap);
            int numberOfKeys = colorMap.size();
            for (int index = 0; index < numberOfKeys; index++) {
                int color = colorMap.valueAt(index);
                int first = index * 2;
                gradientColors[first] = color;
                int second = first + 1;
                gradientColors[second] = color;
                // A segment runs from its key to the next key, with 360 for the last one. For
                // example, keys {0:A, 120:B} give colors [A,A,B,B] and stops [0, 1/3, 1/3, 1].
                int startKey = colorMap.keyAt(index);
                int secondKey = 360;
                if (index + 1 < colorMap.size()) {
                    secondKey = colorMap.keyAt(index + 1);
                }

                gradientStops[first] = startKey / 360.0f;
                gradientStops[second] = secondKey / 360.0f;
                // keyCount receives the color of the segment spanning angle 270, which is straight
                // up. In the example above, 120..360 contains 270, so keyCount becomes B.
                if (startKey <= 270 && 270 < secondKey) {
                    keyCount = color;
                }
            }

            // With no accepted samples, a fixed color pair is swept from stop 0.5 to 1.0, unless
            // the dialog holder supplies a nonzero color.
            if (gradientPositions == 0) {
                int[] fallbackColors = {-15043608, -15043608};
                if (dialogHolder != null) {
                    int holderColor = dialogHolder.index;
                    if (holderColor != 0) {
                        fallbackColors = new int[]{holderColor, holderColor};
                    }
                }
                paint.setShader(new SweepGradient(canvas.getWidth() / 2f, canvas.getHeight() / 2f, fallbackColors,
                        new float[]{0.5f, 1.0f}));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            } else if (gradientPositions == 4 && gradientColors[0] == gradientColors[1] &&
                    gradientColors[1] == gradientColors[2] &&
                    gradientColors[2] == gradientColors[3]) {
                // Two entries that share one color are drawn as a flat fill, and solidColor
                // records that color for the dialog.
                canvas.drawColor(gradientColors[0]);
                solidColor = gradientColors[0];
            } else {
                paint.setShader(new SweepGradient(canvas.getWidth() / 2f, canvas.getHeight() / 2f, gradientColors, gradientStops));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            }
            // The saved state from here is restored after the foreground is drawn, removing the
            // scale, translate and clip.
            save = canvas.save();
        } catch (Throwable t) {
            transformedPath.reset();
            throw t;
        }
        try {
            // The scale is applied about the output center, matching the contentScale/getScale
            // division used when building the sampling path.
            canvas.scale(shapeParams.getScale(), shapeParams.getScale(), canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
        } catch (Throwable t) {
            canvas.restoreToCount(save);
            throw t;
        }
        try {
            float padding = contentPadding;
            // The translation comes before the clip, so the outline, which is in input
            // coordinates, lines up with the padded icon.
            canvas.translate(padding, padding);
            canvas.clipPath(transformedPath);
            canvas.setDensity(inputBitmap.getDensity());
            canvas.drawBitmap(inputBitmap, 0.0f, 0.0f, paint);
            canvas.restoreToCount(save);
        } catch (Throwable ignored) {
            // the foreground is left out when it cannot be drawn
        }
        canvas.setBitmap(null);
        transformedPath.reset();

        // A still-pending preview color takes the first gradient color at alpha 125.
        if (267461462 == shapeParams.getPreviewColor()) {
            shapeParams.setPreviewColor(Color.argb(125, Color.red(gradientColors[0]), Color.green(gradientColors[0]), Color.blue(gradientColors[0])));
        }

        // The swept bitmap is masked by bgShape at zoom 1.0 with no tint; renderIconWithInsets may
        // add the preview wrapper.
        Bitmap shapedBitmap = renderIconWithInsets(bgShape, resultBitmap, 1.0f, iconSize, 0, iconImage, shapeParams.getPreviewColor());
        if (dialogHolder != null) {
            // A flat fill is described to the dialog as SolidColor; otherwise GradientStops
            // receives the top segment's color together with the full color and stop arrays.
            Shader2 gradientStops_1 = solidColor != 0 ?
                    new SolidColor(solidColor) :
                    new GradientStops(keyCount, gradientColors, gradientStops);
            dialogHolder.setDialog(new ShapeDrawer(bgShape, gradientStops_1, null, true, null, 16));
        }
        return shapedBitmap;
    }

    public static String getMaskPath() {
        return maskPathData;
    }

    /**
     * Returns the public method with this name and parameter types, including inherited ones, or
     * null when the class is null or has no such method. A SecurityException from getMethod is not
     * caught.
     */
    public static Method findConfigMethod(Class cls, String name, Class[] types) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static CornerSpec createRoundShape(int radius) {
        return new CornerSpec(radius, CornerStyle.ROUND);
    }

    public static CornerSpec createSquircleShape(int radius) {
        return new CornerSpec(radius, CornerStyle.SQUIRCLE);
    }

    /**
     * Performs the same outline walk as renderSweepIcon but returns the unmasked swept bitmap at
     * the input's size, with no padding, no dialog output and no preview-color write-back. The
     * fallback gradient color is fixed. It returns null when the walk fails.
     */
    public static Bitmap renderSweepIconAlt(AdaptiveIconShape bgShape, Bitmap inputBitmap, ShapeParams shapeParams, String iconImage) {
        double[] colorValuesArr = (double[]) colorTriplePool.get();
        double[] function1Result = (double[]) secondColorTriplePool.get();
        SparseIntArray colorMap = new SparseIntArray(360);


        Bitmap alphaDebugBitmap = null;
        if (debugMode) {
            alphaDebugBitmap = Bitmap.createBitmap(
                    inputBitmap.getWidth(),
                    inputBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
        }


        Matrix matrix = (Matrix) matrixPool.get();

        int minDimension = Math.min(inputBitmap.getWidth(), inputBitmap.getHeight());


        float scale = minDimension / 100.0f;
        matrix.setScale(scale, scale);

        float xOffset = -shapeParams.getOffsetX() / 2f;
        float yOffset = -shapeParams.getOffsetY() / 2f;
        matrix.postTranslate(xOffset, yOffset < 0 ? yOffset - 1f : yOffset);
        float pivotX = minDimension / 2f;
        float pivotY = minDimension / 2f;

        float parallaxX = shapeParams.getShape().getContentScale();

        float parallaxFactor = parallaxX / shapeParams.getScale();
        matrix.postScale(parallaxFactor, parallaxFactor, pivotX, pivotY);
        float parallaxScaleA = shapeParams.getShape().getSampleScale();
        float parallaxScaleB = shapeParams.getShape().getSampleScale();
        matrix.postScale(parallaxScaleA, parallaxScaleB, pivotX, pivotY);

        Path shapePath = (safeEquals(shapeParams.getShape(), AdaptiveIconShape.SQUARE) ? AdaptiveIconShape.ROUNDED_SQUARE : shapeParams.getShape()).getPath();
        Path transformedPath = pathMeasureBuffers[0].get();
        shapePath.transform(matrix, transformedPath);

        PathMeasure outerPathMeasure = new PathMeasure(transformedPath, false);

        float[] coords = new float[2];
        int distance = safeEquals(shapeParams.getShape(), AdaptiveIconShape.HIGH_TOLERANCE) ? 65 : 17;
        Path innerPath;
        PathMeasure innerPathMeasure;
        if (shapeParams.getShape().isFilled()
                && !bgShape.isFilled()
                && !safeEquals(bgShape, AdaptiveIconShape.OUTLINE_ONLY)) {
            innerPath = pathMeasureBuffers[1].get();
            matrix.reset();
            matrix.setScale(0.85f, 0.85f);
            transformedPath.transform(matrix, innerPath);
            innerPathMeasure = new PathMeasure(innerPath, false);
        } else {
            innerPath = null;
            innerPathMeasure = null;
        }

        int lastKey = 0;
        int stage = 0;
        int lastColor = 0;
        int overflowBalance = 0;
        boolean hasMoreData = true;
        int innerCount = 0;
        int stageLimit = 0;
        for (int step = 0; step < 360; step++) {
            float progress = step;
            outerPathMeasure.getPosTan(outerPathMeasure.getLength() * progress / 359.0f, coords, null);
            int maxCoord = minDimension - 1;
            int finalTargetX = MathUtils.clamp(MathUtils.roundFloat(coords[0]), 0, maxCoord);
            int finalTargetY = MathUtils.clamp(MathUtils.roundFloat(coords[1]), 0, maxCoord);
            // minDimension / 2 is integer division here. For example, a 201 px input uses a center
            // of 100, where renderSweepIcon uses 100.5.
            double center = minDimension / 2;
            int angle = (MathUtils.roundDouble(Math.toDegrees(Math.atan2(finalTargetX - center, center - finalTargetY))) + 270) % 360;

            int sampledColor = inputBitmap.getPixel(finalTargetX, finalTargetY);
            if (debugMode && alphaDebugBitmap != null) {
                alphaDebugBitmap.setPixel(finalTargetX, finalTargetY, Color.alpha(sampledColor) != 0 ? sampledColor : Color.BLACK);
            }

            // Alpha below 249 is skipped outside debug mode and fails the walk in debug mode.
            if (Color.alpha(sampledColor) < 249) {
                if (!debugMode) {
                    lastKey = finalTargetY;
                    stageLimit = stage;
                } else {
                    lastKey = finalTargetY;
                    hasMoreData = false;
                }
            } else if (colorMap.size() == 0) {
                ColorConverter.toTriple(sampledColor, colorValuesArr);
                colorMap.put(angle, sampledColor);
                if (angle >= lastKey) {
                    colorMap.put(0, sampledColor);
                }
                lastKey = finalTargetY;
                lastColor = sampledColor;
            } else {
                double innerDistance = 0.0;
                boolean shouldStore;
                int newLastColor;
                if (sampledColor != lastColor) {
                    double toColorRGB;
                    if (sampledColor == lastColor) {
                        toColorRGB = 0.0;
                    } else {
                        ColorConverter.toTriple(sampledColor, function1Result);
                        toColorRGB = colorDistance(colorValuesArr, function1Result);
                    }
                    if (toColorRGB > 17.0) {
                        overflowBalance++;
                        if (overflowBalance > 45) {
                            if (!debugMode) {
                                hasMoreData = false;
                                break;
                            }
                            overflowBalance = lastKey;
                            shouldStore = true;
                            hasMoreData = false;
                        } else {
                            shouldStore = false;
                        }
                        newLastColor = lastColor;
                        angle = lastKey;
                    } else if (!(toColorRGB <= 0.5)) {
                        colorMap.put(angle, sampledColor);
                        if (angle >= lastKey) {
                            colorMap.put(0, sampledColor);
                        } else {
                            angle = lastKey;
                        }
                        copyColorTriple(function1Result, colorValuesArr);
                        newLastColor = sampledColor;
                        shouldStore = true;
                    } else {
                        newLastColor = lastColor;
                        angle = lastKey;
                        shouldStore = false;
                    }
                } else {
                    newLastColor = lastColor;
                    shouldStore = false;
                }

                if (shouldStore) {
                    lastKey = angle;
                    lastColor = newLastColor;
                    if (innerPath == null && innerPathMeasure != null) {
                        innerPathMeasure.getPosTan(progress * innerPathMeasure.getLength() / 359.0f, coords, null);
                        int currentPixel = inputBitmap.getPixel(
                                MathUtils.clamp(MathUtils.roundFloat(coords[0]), 0, maxCoord),
                                MathUtils.clamp(MathUtils.roundFloat(coords[1]), 0, maxCoord));
                        if (currentPixel != stage && currentPixel != lastColor) {
                            ColorConverter.toTriple(currentPixel, function1Result);
                            innerDistance = colorDistance(colorValuesArr, function1Result);
                        }
                        if (innerDistance <= distance) {
                            innerCount = lastKey;
                        } else {
                            int nextCount = innerCount + 1;
                            if (nextCount > 180 && debugMode) {
                                innerCount = nextCount;
                                hasMoreData = false;
                            }
                        }
                    }
                    finalTargetX = distance;
                    stageLimit = stage;
                } else {
                    lastKey = finalTargetY;
                }
            }
            stage = stageLimit;
            distance = finalTargetX;
        }

        if (innerPath != null) {
            innerPath.reset();
        }
        if (debugMode && alphaDebugBitmap != null) {
            alphaDebugBitmap.setPixel(0, 0, Color.BLACK);
            alphaDebugBitmap.setPixel(0, alphaDebugBitmap.getHeight() - 1, Color.BLACK);
            alphaDebugBitmap.setPixel(alphaDebugBitmap.getWidth() - 1, 0, Color.BLACK);
            alphaDebugBitmap.setPixel(alphaDebugBitmap.getWidth() - 1, alphaDebugBitmap.getHeight() - 1, Color.BLACK);
        }

        if (hasMoreData) {
            Paint paint = paintPool.get();
            Canvas canvas = canvasPool.get();
            // The result matches the input's size, and the foreground is drawn unpadded at (0,0).
            Bitmap resultBitmap =
                    Bitmap.createBitmap(inputBitmap.getWidth(),
                            inputBitmap.getHeight(), Bitmap.Config.ARGB_8888
                    );
            // stage stays 0 through the walk, so the bitmap starts fully transparent.
            resultBitmap.eraseColor(stage);
            int gradientPositions = colorMap.size() * 2;
            int[] colorKeysArr = new int[gradientPositions];
            float[] thresholdsArr = new float[colorMap.size() * 2];
            int save;
            try {
                canvas.setBitmap(resultBitmap);
                int numberOfKeys = colorMap.size();
                for (int index = 0; index < numberOfKeys; index++) {
                    int color = colorMap.valueAt(index);
                    int first = index * 2;
                    colorKeysArr[first] = color;
                    int second = first + 1;
                    colorKeysArr[second] = color;
                    int startKey = colorMap.keyAt(index);
                    int secondKey = index + 1 < colorMap.size() ? colorMap.keyAt(index + 1) : 360;

                    thresholdsArr[first] = startKey / 360.0f;
                    thresholdsArr[second] = secondKey / 360.0f;
                }
                if (gradientPositions == 0) {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2f, canvas.getHeight() / 2f,
                            new int[]{-15043608, -15043608}, new float[]{0.5f, 1.0f}));
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                } else if (gradientPositions == 4 && colorKeysArr[0] == colorKeysArr[1] &&
                        colorKeysArr[1] == colorKeysArr[2] &&
                        colorKeysArr[2] == colorKeysArr[3]) {
                    canvas.drawColor(colorKeysArr[0]);
                } else {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2f, canvas.getHeight() / 2f, colorKeysArr, thresholdsArr));
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                }
                save = canvas.save();
            } catch (Throwable t) {
                transformedPath.reset();
                throw t;
            }
            try {
                // The scale is applied about the input's center, which is also the center of this
                // same-sized bitmap.
                canvas.scale(shapeParams.getScale(), shapeParams.getScale(), inputBitmap.getWidth() / 2.0f, inputBitmap.getHeight() / 2.0f);
            } catch (Throwable t) {
                canvas.restoreToCount(save);
                throw t;
            }
            try {
                canvas.clipPath(transformedPath);
                canvas.setDensity(inputBitmap.getDensity());
                canvas.drawBitmap(inputBitmap, 0.0f, 0.0f, paint);
                canvas.restoreToCount(save);
            } catch (Throwable ignored) {
                // the foreground is left out when it cannot be drawn
            }
            canvas.setBitmap(null);
            transformedPath.reset();
            return resultBitmap;
        }
        // The pooled path is reset before returning null, as in renderSweepIcon.
        transformedPath.reset();
        return null;
    }

    /**
     * Applies a shape and rebuilds the cached shadow only when it changes. A CyclingShape is
     * unwrapped to its current shape, so the cache follows whichever shape it currently shows.
     */
    public static void setIconShape(AdaptiveIconShape adaptiveIconShape) {
        AdaptiveIconShape adaptiveIconShape2 =
                adaptiveIconShape instanceof CyclingShape ?
                        ((CyclingShape) adaptiveIconShape).getCurrent() :
                        adaptiveIconShape;

        // cachedBitmap is assigned before currentShape, so if createShapeBitmap throws,
        // currentShape stays unchanged and the next call tries again.
        if (currentShape != adaptiveIconShape2) {
            cachedBitmap = createShapeBitmap(adaptiveIconShape2);
            currentShape = adaptiveIconShape2;
        }
    }

    /**
     * Draws an AdaptiveIconDrawable2, made of a white and a red ColorDrawable and set to the given
     * shape, into a square bitmap, and returns what ShadowRenderer.createShadow builds from it.
     */
    private static Bitmap createShapeBitmap(AdaptiveIconShape shape) {
        ColorDrawable whiteDrawable = new ColorDrawable(-1);
        ColorDrawable redDrawable = new ColorDrawable(0xFFFF0000);
        AdaptiveIconDrawable2 drawableShape = new AdaptiveIconDrawable2(whiteDrawable, redDrawable);
        drawableShape.setShape(shape);
        // A non-positive IconShaper.iconSize falls back to 144 px.
        int iconSize = IconShaper.iconSize > 0 ? IconShaper.iconSize : 144;

        Canvas drawCanvas = new Canvas();
        Bitmap shapeBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        drawCanvas.setBitmap(shapeBitmap);


        drawableShape.setBounds(0, 0, shapeBitmap.getWidth(), shapeBitmap.getHeight());

        drawableShape.draw(drawCanvas);

        // eraseColor(0) clears the first draw to transparent, so only the second draw, inside the
        // save/restore pair, ends up in the bitmap.
        shapeBitmap.eraseColor(0);

        int restoreCount = drawCanvas.save();
        drawableShape.draw(drawCanvas);
        drawCanvas.restoreToCount(restoreCount);

        drawCanvas.setBitmap(null);

        return
                new ShadowRenderer(iconSize).createShadow(shapeBitmap);
    }

    /**
     * Loads the shape from IconShapeHelper.loadIconShape and rebuilds the cached shadow only when
     * the shape differs by identity from currentShape.
     */
    public static void loadShapeFromContext(Context context) {
        AdaptiveIconShape adaptiveIconShape = IconShapeHelper.loadIconShape(context);
        if (currentShape != adaptiveIconShape) {
            cachedBitmap = createShapeBitmap(adaptiveIconShape);
            currentShape = adaptiveIconShape;
        }
    }

    /**
     * Stretches the cached shadow bitmap over the whole canvas, loading the shape from
     * IconShapeHelper.appContext first when nothing is cached. For example, a 144 px shadow on a
     * 192 px canvas is scaled by 4/3.
     */
    public static void drawWallpaperOverlay(Canvas canvas, AdaptiveIconShape shape) {
        if (cachedBitmap == null) {
            loadShapeFromContext(IconShapeHelper.appContext);
        }
        Bitmap overlayBitmap = cachedBitmap;


        // If loading still leaves no cached bitmap, nothing is drawn and rendering continues
        // without a shadow.
        if (overlayBitmap != null) {
            RectThreadLocal[] rects = pathBuffers;
            // Pooled rects avoid allocating per call: the whole cached bitmap is the source and
            // the whole canvas is the destination.
            Rect srcRect = rects[0].obtain(0, 0, overlayBitmap.getWidth(), cachedBitmap.getHeight());
            Rect destRect = rects[1].obtain(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(overlayBitmap, srcRect, destRect, paintPool.get());
        }
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is unequal, and otherwise the first
     * object's equals decides.
     */
    public static boolean safeEquals(Object obj1, Object obj2) {
        return obj1 != null ? obj1.equals(obj2) : obj2 == null;
    }

    /**
     * ThreadLocal giving each thread its own 3-element double array for the sweep reference color.
     */
    static class ColorTripleCache extends ThreadLocal {

        @Override
        protected double[] initialValue() {
            return createTriple();
        }

        protected double[] createTriple() {
            return new double[3];
        }
    }

    /**
     * A separate ThreadLocal, so the scratch triple is a different array from the reference triple
     * on the same thread.
     */
    static class ColorTripleBuffer extends ThreadLocal {

        @Override
        protected double[] initialValue() {
            return createTriple();
        }

        protected double[] createTriple() {
            return new double[3];
        }
    }
}
