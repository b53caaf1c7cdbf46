/*
 * Analyses launcher icon bitmaps for their outline and scale, then has IconRenderer redraw them in
 * a chosen adaptive shape. computeScale scans the edges of the square crop inward for the first
 * pixel with alpha above 160. It feeds those hits to four ColorBandSampler instances and walks
 * alpha levels down from 1.0 to settle on a scale and a detected shape, handed back in a one-slot
 * ShapeParams array. The build methods run that analysis, adjust the params per package, render,
 * and record the output in a static weak map so later calls pass it through untouched. Icon size
 * and density are static, so the most recently constructed instance sets them for all.
 */
package app.iconshape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.midelor.prefs.PrefHelper;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public class IconShaper {

    private Context context;
    /**
     * Static yet assigned by every constructor call, so all instances share whichever values were
     * passed last.
     */
    public static int densityDpi;
    public static int iconSize;
    /**
     * Holds bitmaps already produced or analysed here. Weak keys let an entry vanish once its
     * bitmap is otherwise unreachable, and clearProcessed empties the map for every instance.
     */
    private static final WeakHashMap<Bitmap, Boolean> processedBitmaps = new WeakHashMap<>();
    /**
     * Exact package names that, together with the name prefix and store package checked in the
     * build methods, select a non-zero shape colour.
     */
    private static List chromePackages = Arrays.asList(
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.chrome.canary");

    public IconShaper(Context context, int iconDpi, int size) {
        this.context = context;
        densityDpi = iconDpi;
        iconSize = size;
    }

    /**
     * Returns a shaped copy only when the centre pixel's alpha is at least 249 and the detected
     * shape is neither SQUARE nor NONE; otherwise it returns null. A detected circle also yields
     * null when the rounded square reports itself circle-compatible. Size is forced to 1.0 before
     * rendering, and the bitmap must be unmarked, because computeScale leaves params[0] unset for
     * a marked one.
     */
    public static Bitmap normalizeIcon(Bitmap bitmap) {
        ShapeParams[] params = new ShapeParams[1];
        computeScale(bitmap, params);

        ShapeParams iconParams = params[0];
        iconParams.setSize(1.0f);

        AdaptiveIconShape shapeToSet = AdaptiveIconShape.ROUNDED_SQUARE;

        boolean hasWhiteBackground = Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) >= 249;

        Bitmap processedIcon = null;

        if (shapeToSet.isCircleCompatible() && IconRenderer.safeEquals(iconParams.getShape(), AdaptiveIconShape.CIRCLE)) {
            processedIcon = null;
        } else if ((!hasWhiteBackground || !IconRenderer.safeEquals(iconParams.getShape(), AdaptiveIconShape.SQUARE)) && hasWhiteBackground && !IconRenderer.safeEquals(iconParams.getShape(), AdaptiveIconShape.NONE)) {
            processedIcon = IconRenderer.renderSweepIconAlt(shapeToSet, bitmap, iconParams, "");
        }

        return processedIcon;

    }

    /**
     * Fills resultParams[0] when the array is non-null and returns a scale between 0.5 and 1.0. A
     * bitmap already marked processed returns 1.0 at once and leaves the array untouched. Only the
     * top-left square with side min(width, height) is scanned.
     */
    public static float computeScale(Bitmap bitmap, ShapeParams[] resultParams) {
        if (processedBitmaps.get(bitmap) == Boolean.TRUE) {
            return 1.0f;
        }

        AdaptiveIconShape detectedShape = AdaptiveIconShape.NONE;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());


        ColorBandSampler leftBand = new ColorBandSampler(size);
        ColorBandSampler topBand = new ColorBandSampler(size);
        ColorBandSampler rightBand = new ColorBandSampler(size);
        ColorBandSampler bottomBand = new ColorBandSampler(size);


        // Quarter, middle and three-quarter indices where the profiles are compared; for size 96
        // they are 24, 48 and 72.
        int q1 = size / 4;
        int center = size / 2;
        int q3 = size - q1;

        // Scan each row inward from the left and right edges for the first opaque pixel.
        for (int x = 0; x < size; x++) {

            // Left and right samples weigh 1.0 per row, while top and bottom weigh 1.3 per column.
            // Each inward scan stops short of the centre line, so opposite sides never sample the
            // same pixel.
            leftBand.diagonal.setWeight(x, 1.0f);
            leftBand.horizontal.setWeight(x, 1.0f);
            for (int y = 0; y < center; y++) {
                // getPixel takes (x, y), so the loop variable x is the row here and y is the
                // column walked inward.
                int pixel = bitmap.getPixel(y, x);
                if (Color.alpha(pixel) > 160) {
                    leftBand.addSample(pixel, y, x, true);
                    break;
                }
            }

            rightBand.diagonal.setWeight(x, 1.0f);
            rightBand.horizontal.setWeight(x, 1.0f);
            for (int y = size - 1; y > center; y--) {
                int pixel = bitmap.getPixel(y, x);
                if (Color.alpha(pixel) > 160) {
                    rightBand.addSample(pixel, y, x, true);
                    break;
                }
            }
        }

        // Scan each column inward from the top and bottom edges for the first opaque pixel.
        for (int y = 0; y < size; y++) {

            topBand.diagonal.setWeight(y, 1.3f);
            topBand.horizontal.setWeight(y, 1.3f);
            for (int x = 0; x < center; x++) {
                // Here y is the column and x the row, so this walks down from the top edge.
                int pixel = bitmap.getPixel(y, x);
                if (Color.alpha(pixel) > 160) {
                    topBand.addSample(pixel, y, x, false);
                    break;
                }
            }

            bottomBand.diagonal.setWeight(y, 1.3f);
            bottomBand.horizontal.setWeight(y, 1.3f);
            for (int x = size - 1; x > center; x--) {
                int pixel = bitmap.getPixel(y, x);
                if (Color.alpha(pixel) > 160) {
                    bottomBand.addSample(pixel, y, x, false);
                    break;
                }
            }
        }


        // Both spans are size - 1 minus the two opposite bands' middle checkpoint values.
        int midIdx = leftBand.checkpoints.length / 2;
        int horizontalSpan = (size - 1) - rightBand.checkpoints[midIdx] - leftBand.checkpoints[midIdx];
        int verticalSpan = (size - 1) - bottomBand.checkpoints[midIdx] - topBand.checkpoints[midIdx];

        // Minimum coverage every side has to reach at a given alpha.
        int threshold = size * 121 / 192;

        // Lowers the level from 1.0 in 0.01 steps and keeps the first level where left and top
        // each reach the threshold and each opposite pair together reaches twice it. Float steps
        // can overshoot 0.5, hence the clamp after the loop.
        float mixAlpha = 1.0f;
        while (mixAlpha > 0.5f) {
            int leftLen = leftBand.mixedA.countAbove(mixAlpha);
            int topLen = topBand.mixedA.countAbove(mixAlpha);
            int rightLen = rightBand.mixedA.countAbove(mixAlpha);
            int bottomLen = bottomBand.mixedA.countAbove(mixAlpha);

            if (leftLen >= threshold && topLen >= threshold && leftLen + rightLen >= threshold * 2 && topLen + bottomLen >= threshold * 2) {
                mixAlpha = Math.max(0.5f, mixAlpha);
                break;
            }
            mixAlpha -= 0.01f;
        }
        if (mixAlpha <= 0.5f) {
            mixAlpha = Math.max(0.5f, mixAlpha);
        }

        // Runs the same search on mixedB, but only above the mixedA result; if no level passes, it
        // falls back to 0.5, so scale becomes the larger of the two levels.
        float mixBAlpha = 1.0f;
        while (mixBAlpha > mixAlpha) {
            int leftLen = leftBand.mixedB.countAbove(mixBAlpha);
            int topLen = topBand.mixedB.countAbove(mixBAlpha);
            int rightLen = rightBand.mixedB.countAbove(mixBAlpha);
            int bottomLen = bottomBand.mixedB.countAbove(mixBAlpha);

            if (leftLen >= threshold && topLen >= threshold && leftLen + rightLen >= threshold * 2 && topLen + bottomLen >= threshold * 2) {
                mixBAlpha = Math.max(mixBAlpha, mixAlpha);
                break;
            }
            mixBAlpha -= 0.01f;
        }
        if (mixBAlpha <= mixAlpha) {
            mixBAlpha = 0.5f;
        }

        float scale = Math.max(mixBAlpha, mixAlpha);

        float squircleAlpha = 1.0f;
        boolean isCircle = false;
        boolean isSquircle = false;

        // Tests the diagonal profiles from 1.0 down to the current scale. The first level with
        // enough coverage sets the circle and squircle flags and ends the loop, even when neither
        // flag comes out true.
        while (squircleAlpha > scale) {
            int leftLen = leftBand.diagonal.countAbove(squircleAlpha);
            int topLen = topBand.diagonal.countAbove(squircleAlpha);
            int rightLen = rightBand.diagonal.countAbove(squircleAlpha);
            int bottomLen = bottomBand.diagonal.countAbove(squircleAlpha);

            if (!(leftLen >= threshold && topLen >= threshold && leftLen + rightLen >= threshold * 2 && topLen + bottomLen >= threshold * 2)) {
                squircleAlpha -= 0.01f;
                continue;
            }

            float strengthTolerance = 0.04f;
            // Needs valid edges on all four bands, each side's quarter-point values within 0.04 of
            // each other and of the opposite side, centres within 0.04, and each centre deeper
            // than its quarter point.
            boolean isUniform = ColorBandSampler.checkEdgeValid(leftBand, true)
                    && ColorBandSampler.checkEdgeValid(topBand, true)
                    && ColorBandSampler.checkEdgeValid(rightBand, false)
                    && ColorBandSampler.checkEdgeValid(bottomBand, false)
                    && isWithin(leftBand.diagonal.values[q1], leftBand.diagonal.values[q3], strengthTolerance)
                    && isWithin(rightBand.diagonal.values[q1], rightBand.diagonal.values[q3], strengthTolerance)
                    && isWithin(leftBand.diagonal.values[q1], rightBand.diagonal.values[q1], strengthTolerance)
                    && isWithin(leftBand.diagonal.values[q3], rightBand.diagonal.values[q3], strengthTolerance)
                    // short at the edges, long in the middle
                    && leftBand.diagonal.values[center] > leftBand.diagonal.values[q1]
                    && rightBand.diagonal.values[center] > rightBand.diagonal.values[q1]
                    && isWithin(leftBand.diagonal.values[center], rightBand.diagonal.values[center], strengthTolerance);

            // A circle additionally needs every diagonal deviation under 0.05.
            isCircle = isUniform
                    && leftBand.diagonal.deviation() < 0.05f
                    && rightBand.diagonal.deviation() < 0.05f
                    && topBand.diagonal.deviation() < 0.05f
                    && bottomBand.diagonal.deviation() < 0.05f;

            // Pixel tolerance for the checkpoint tests, 2.0 for a 144-pixel icon. checkpoints[0] /
            // 2 is integer division, so 7 becomes 3.
            float edgeTol = size / 72.0f;
            // A squircle also needs the level below 0.91, each outer checkpoint at about twice its
            // neighbour, and every diagonal deviation between 0.017 and 0.177.
            isSquircle = isUniform && squircleAlpha < 0.91f
                    && isWithin(leftBand.checkpoints[0] / 2, leftBand.checkpoints[1], edgeTol)
                    && isWithin(leftBand.checkpoints[leftBand.checkpoints.length - 1] / 2, leftBand.checkpoints[leftBand.checkpoints.length - 2], edgeTol)
                    && isWithin(topBand.checkpoints[0] / 2, topBand.checkpoints[1], edgeTol)
                    && isWithin(topBand.checkpoints[topBand.checkpoints.length - 1] / 2, topBand.checkpoints[topBand.checkpoints.length - 2], edgeTol)
                    && isWithin(leftBand.diagonal.deviation(), 0.097f, 0.08f)
                    && isWithin(topBand.diagonal.deviation(), 0.097f, 0.08f)
                    && isWithin(rightBand.diagonal.deviation(), 0.097f, 0.08f)
                    && isWithin(bottomBand.diagonal.deviation(), 0.097f, 0.08f);
            break;
        }

        // When no level passed, the value is reset to 0.5 and both flags are cleared. Because the
        // reset value is 0.5, a scale of exactly 0.5 still satisfies the next test and yields
        // ROUNDED_SQUARE.
        if (squircleAlpha <= scale) {
            squircleAlpha = 0.5f;
            isCircle = false;
            isSquircle = false;
        }

        // A passing diagonal level replaces the scale; without either flag, the shape defaults to
        // ROUNDED_SQUARE.
        if (squircleAlpha >= scale) {
            if (isCircle) {
                detectedShape = AdaptiveIconShape.CIRCLE;
            } else if (isSquircle) {
                detectedShape = AdaptiveIconShape.SQUIRCLE;
            } else {
                detectedShape = AdaptiveIconShape.ROUNDED_SQUARE;
            }
            scale = squircleAlpha;
        }

        float squareAlpha = 1.0f;
        boolean isSquare = false;

        // Runs the square search on the horizontal profiles, again stopping at the first level
        // with enough coverage. isSquare needs low deviation, uniform bands and left-right
        // agreement within 0.04 at the quarter points and centre.
        while (squareAlpha > scale) {
            int leftLen = leftBand.horizontal.countAbove(squareAlpha);
            int topLen = topBand.horizontal.countAbove(squareAlpha);
            int rightLen = rightBand.horizontal.countAbove(squareAlpha);
            int bottomLen = bottomBand.horizontal.countAbove(squareAlpha);

            if (!(leftLen >= threshold && topLen >= threshold && leftLen + rightLen >= threshold * 2 && topLen + bottomLen >= threshold * 2)) {
                squareAlpha -= 0.01f;
                continue;
            }

            float strengthTolerance = 0.04f;
            isSquare = leftBand.horizontal.deviation() < 0.05f
                    && rightBand.horizontal.deviation() < 0.05f
                    && topBand.horizontal.deviation() < 0.05f
                    && bottomBand.horizontal.deviation() < 0.05f
                    && ColorBandSampler.checkUniform(leftBand) && ColorBandSampler.checkUniform(topBand)
                    && ColorBandSampler.checkUniform(rightBand) && ColorBandSampler.checkUniform(bottomBand)
                    && isWithin(leftBand.horizontal.values[q1], leftBand.horizontal.values[q3], strengthTolerance)
                    && isWithin(rightBand.horizontal.values[q1], rightBand.horizontal.values[q3], strengthTolerance)
                    && isWithin(leftBand.horizontal.values[q1], rightBand.horizontal.values[q1], strengthTolerance)
                    && isWithin(leftBand.horizontal.values[q3], rightBand.horizontal.values[q3], strengthTolerance)
                    && isWithin(leftBand.horizontal.values[center], rightBand.horizontal.values[center], strengthTolerance);
            break;
        }

        // Only a level strictly above the current scale can switch the shape. An exact tie is
        // pushed down to 0.5 so it never wins.
        if (squareAlpha == scale) {
            squareAlpha = 0.5f;
        }

        if (squareAlpha > scale) {
            if (isSquare) {
                detectedShape = AdaptiveIconShape.SQUARE;
            } else {
                detectedShape = AdaptiveIconShape.ROUNDED_SQUARE;
            }
            scale = squareAlpha;
        }

        // Levels of 0.98 and above count as full size, so 0.985 becomes 1.0.
        if (scale >= 0.98f) {
            scale = 1.0f;
        }

        if (resultParams != null) {
            // Only a SQUARE result carries corner colours, taken from the strongest and opaque
            // colours of the left and right bands.
            ShapeParams params = (detectedShape == AdaptiveIconShape.SQUARE)
                    ? new ShapeParams(scale, horizontalSpan, verticalSpan, detectedShape,
                    new CornerColors(
                            leftBand.strongestColor, leftBand.opaqueColor,
                            rightBand.strongestColor, rightBand.opaqueColor
                    )
            )
                    : new ShapeParams(scale, horizontalSpan, verticalSpan, detectedShape);

            resultParams[0] = params;
        }

        return scale;
    }

    /**
     * Inclusive: a difference equal to the tolerance passes.
     */
    private static boolean isWithin(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    /**
     * Returns the input unchanged when it is null, when the preference is off, or when it is
     * already marked. Otherwise it analyses the icon, overrides state and scale, renders, falls
     * back to the input if rendering yields null, and marks the result, so a second call on that
     * result does nothing.
     */
    public  Bitmap buildIcon(Context mContext, String packageName, String className,Bitmap icon, AdaptiveIconShape  shapeToSet, DialogHolder dialog, float safeScale, int idx) {

        Bitmap result=icon;
        if (icon != null && isIconShapeEnabled() && processedBitmaps.get(icon) != Boolean.TRUE) {

            ShapeParams[] params = new ShapeParams[1];
            computeScale(icon, params);
            params[0].setState(idx);
            // Gives 0 for most packages and -1 for those under the listed prefix, the store
            // package or chromePackages. One specific activity is the exception and gets the
            // colour resource instead.
            int  shapeColor = packageName != null
                    && (packageName.startsWith("com.google.") || TextUtils.equals("com.android.vending", packageName)|| chromePackages.contains(packageName))
                    ? "com.google.android.apps.docs".equals(packageName)&& "com.google.android.apps.docs.app.NewMainProxyActivity".equals(className)?  ContextCompat.getColor(context, MiscResources.miscResource):  -1 : 0;

            // This package is rendered with shape NONE. The rebuilt params lose the state set
            // above, which is why the state is set again below.
            if(TextUtils.equals("com.whatsapp",packageName)){
                params[0] =new  ShapeParams(params[0].getSize(), params[0].getFillColor(), params[0].getStrokeColor(), AdaptiveIconShape.NONE, params[0].getCorners());
            }
            params[0].setScale(safeScale);
            params[0].setState(idx);


            Bitmap renderedIcon = IconRenderer.renderAdaptiveIcon(shapeToSet,icon, getIconSize(), params[0], true, shapeColor, packageName, dialog);

            if (renderedIcon == null) {
                renderedIcon = icon;
            }
            markProcessed(renderedIcon);
            result=renderedIcon;
        }
        return result;
    }




    /**
     * With useShaper true, it renders even when the preference is off or the icon is already
     * marked: the mark is lifted so computeScale fills params, then restored. The rendered bitmap
     * is marked, so the closing buildIcon call returns it unchanged; with useShaper false, that
     * call does the usual checked render.
     */
    public Bitmap buildIconIfEnabled(
            Context mContext,
            String packageName,
            String className,
            Bitmap icon,
            AdaptiveIconShape shapeToSet,
            DialogHolder dialog,
            float safeScale,
            int idx,boolean useShaper) {

        if (useShaper) {
            ShapeParams[] params = new ShapeParams[1];
            // remove returns the previous value, so a non-null result means the icon was marked
            // before.
            boolean wasMarked = processedBitmaps.remove(icon) != null;
            computeScale(icon, params);
            if (wasMarked) {
                markProcessed(icon);
            }
            params[0].setState(idx);

            int shapeColor = packageName != null
                    && (packageName.startsWith("com.google.")
                    || TextUtils.equals("com.android.vending", packageName)
                    || chromePackages.contains(packageName))
                    ? "com.google.android.apps.docs".equals(packageName)
                    && "com.google.android.apps.docs.app.NewMainProxyActivity".equals(className)
                    ? ContextCompat.getColor(context, MiscResources.miscResource)
                    : -1
                    : 0;

            if (TextUtils.equals("com.whatsapp", packageName)) {
                params[0] = new ShapeParams(
                        params[0].getSize(),
                        params[0].getFillColor(),
                        params[0].getStrokeColor(),
                        AdaptiveIconShape.NONE,
                        params[0].getCorners()

                );
            }

            params[0].setScale(safeScale);
            params[0].setState(idx);

            Bitmap renderedIcon = IconRenderer.renderAdaptiveIcon(shapeToSet,icon, getIconSize(), params[0], true, shapeColor, packageName, dialog);

            if (renderedIcon == null) {
                renderedIcon = icon;
            }

            markProcessed(renderedIcon);
            icon = renderedIcon;

        }

        return buildIcon(mContext, packageName, className, icon, shapeToSet, dialog, safeScale, idx);
    }

    /**
     * A marked bitmap is skipped by computeScale and by the build methods that check the mark.
     */
    public static void markProcessed(Bitmap icon) {
        processedBitmaps.put(icon, Boolean.TRUE);
    }

    public  void clearProcessed() {
        processedBitmaps.clear();
    }

    public  Bitmap buildIconDefault(Context mContext,
                                     String packageName,
                                     String className,
                                     Bitmap icon,
                                     DialogHolder dialog,
                                     float safeScale,
                                     int idx) {


        // Loads the stored shape on every call, then follows buildIcon's path.
        AdaptiveIconShape shapeToSet=IconShapeHelper.loadIconShape(mContext);
        return buildIcon(mContext, packageName, className, icon, shapeToSet, dialog, safeScale, idx);
    }

    public  int getIconSize() {
        return iconSize;
    }

    /**
     * Reads the use_icon_shape preference on each call; a missing value counts as enabled.
     */
    public boolean isIconShapeEnabled() {
        boolean retVal = true;
        Context context = this.context;
        if (!PrefHelper.getInstance(context).getBoolean(PrefHelper.getPrefsName(context), "use_icon_shape", true)) {
            retVal = false;
        }
        return retVal;
    }

    public  Bitmap buildIconWithTheme(Context mContext,
                                       String packageName,
                                       String className,
                                       Bitmap icon,
                                       DialogHolder dialog) {
        AdaptiveIconShape shapeToSet =IconShapeHelper.loadIconShape(mContext);
        return buildIconWithShape(mContext, packageName, className, icon,dialog,shapeToSet);

    }

    /**
     * Like buildIcon, but it also hands the shape to IconRenderer.setIconShape and leaves the
     * computed scale alone. It sets state only from a non-zero dialog.count, so dialog must be
     * non-null whenever rendering happens.
     */
    public  Bitmap buildIconWithShape(Context mContext,
                                       String packageName,
                                       String className,
                                       Bitmap icon,
                                       DialogHolder dialog,
                                       AdaptiveIconShape shapeToSet) {

        Bitmap result =icon;
        if (icon != null && isIconShapeEnabled() && processedBitmaps.get(icon) != Boolean.TRUE) {
            ShapeParams[] params = new ShapeParams[1];
            computeScale(icon, params);

            IconRenderer.setIconShape(shapeToSet);

            int shapeColor = packageName != null
                    && (packageName.startsWith("com.google.")
                    || TextUtils.equals("com.android.vending", packageName)
                    || chromePackages.contains(packageName))
                    ? "com.google.android.apps.docs".equals(packageName)
                    && "com.google.android.apps.docs.app.NewMainProxyActivity".equals(className)
                    ? ContextCompat.getColor(context, MiscResources.miscResource)
                    : -1
                    : 0;

            if (TextUtils.equals("com.whatsapp", packageName)) {
                params[0] = new ShapeParams(
                        params[0].getSize(),
                        params[0].getFillColor(),
                        params[0].getStrokeColor(),
                        AdaptiveIconShape.NONE,
                        params[0].getCorners()
                );
            }

            if (dialog.count != 0) {
                params[0].setState(dialog.count);
            }


            Bitmap renderedIcon = IconRenderer.renderAdaptiveIcon(shapeToSet,icon, getIconSize(), params[0], true, shapeColor, packageName, dialog);

            if (renderedIcon == null) {
                renderedIcon = icon;
            }

            markProcessed(renderedIcon);
            result = renderedIcon;
        }
        return result;
    }

}
