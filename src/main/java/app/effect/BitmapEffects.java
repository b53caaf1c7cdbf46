/*
 * Produces derived bitmaps with Android graphics APIs. loadBlurredResource picks one of six
 * drawable ids, decodes it and passes it through blur into blurBitmap, which shrinks the image,
 * blurs it in RenderScript passes and scales it back up. The matrix helpers return new mirrored or
 * rotated copies, while drawWithAlpha is the only method that paints into a bitmap the caller
 * supplies. No state is shared besides the fixed id table.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.palette.DrawableIds;

public abstract class BitmapEffects {

    /**
     * Drawable resource ids, not colour values: loadBlurredResource treats its argument as an
     * index here and hands the entry to BitmapFactory.decodeResource.
     */
    public static final int[] colors = {
            DrawableIds.background1,
            DrawableIds.background2,
            DrawableIds.background3,
            DrawableIds.background4,
            DrawableIds.background5,
            DrawableIds.background6,
    };

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        return blurBitmap(context, source, radius, true);
    }

    /**
     * Returns source itself, not a copy, when radius is 0 or when any step throws; otherwise a new
     * bitmap of the original size. With scaleDown the image is shrunk eightfold and blurred at
     * twice radius; without it, it is blurred at full size with four times radius.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius, boolean scaleDown) {
        if (radius == 0) {
            return source;
        }
        Bitmap bitmap;
        try {
            // Total blur still to apply, spent in the passes below. Example: radius 20 with
            // scaleDown gives 40, run as a pass of 25 then one of 15; radius 2 gives a single pass
            // of 4.
            int evenRadius = radius * (scaleDown ? 2 : 4);
            int inSampleValue = scaleDown ? 8 : 1;
            int width = source.getWidth();
            int height = source.getHeight();
            // integer division: the width is rounded down to a multiple of 4
            int w = (int) Math.ceil(width / inSampleValue / 4) * 4;
            // Example with scaleDown: a 1000x1000 source gives width 1000/8/4*4 = 124 and height
            // 125. A source narrower than 32 pixels gives width 0, createScaledBitmap throws, and
            // the catch returns source unblurred.
            bitmap = Bitmap.createScaledBitmap(source, w, height / inSampleValue, true);
            while (evenRadius > 0) {
                // ScriptIntrinsicBlur accepts radii only up to 25, so larger totals are split; a
                // negative total skips the loop and the image is only scaled down and back.
                int blurRadius = Math.min(25, evenRadius);
                int subRadius = evenRadius - blurRadius;
                RenderScript rs = RenderScript.create(context);
                Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT
                );
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setRadius(blurRadius);
                script.setInput(input);
                script.forEach(output);
                // Writes the pass back into the scaled bitmap, so the next pass blurs the already
                // blurred image and the passes compound.
                output.copyTo(bitmap);
                rs.destroy();
                evenRadius = subRadius;
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            return source;
        }
    }

    /**
     * The -1 x scale swaps left and right; filtering is off, which is exact for these whole-pixel
     * mirrors.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Negating both axes equals a 180-degree rotation, so no rotate call is needed.
     */
    public static Bitmap rotate180(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Paints bitmap at the top-left of canvasBitmap in place, blended by alpha in 0 to 255; Canvas
     * requires canvasBitmap to be mutable or its constructor throws.
     */
    public static void drawWithAlpha(Bitmap canvasBitmap, Bitmap bitmap, int alpha) {
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    public static Bitmap loadBlurredResource(Context context, int color) {
        // Any index outside colors, such as -1, is replaced by one from
        // BitmapCreatorUtils.randomInt with bounds 0 and colors.length - 1.
        if (color >= colors.length || color < 0) {
            color = BitmapCreatorUtils.randomInt(0, colors.length - 1);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), colors[color]);
        // Light blur: radius 2 on the scaled-down path means one pass of 4 on an eighth-size copy.
        return blur(context, bitmap, 2);
    }

}
