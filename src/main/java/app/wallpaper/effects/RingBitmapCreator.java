/*
 * Draws a rotated background and nested circle pairs that meet near a shared x, producing the
 * wallpaper bitmap plus 1600-pixel-wide parallax frames for saveBitmapToGif and per-sticker frames
 * for saveSticker. createOptions randomizes rotation, horizontal offset, gradient type and other
 * settings in a ColorPalette, and createBitmapImpl reads them back through getOptions. Circles
 * shrink by a third of the starting diameter per step, cycling through the colors, and the
 * smallest pair is then redrawn with a gradient shader. Frames are 1.3 times the wallpaper height
 * and are rotated about their own center by the same angle.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.effect.BitmapCreatorUtils;
import app.thumbnail.ColorPickerAdapter;
import app.options.ColorPalette;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RingBitmapCreator extends BitmapCreator {

    public RingBitmapCreator(Context context, String mode) {
        super(context, mode);
        // Enables the GIF export at the end of createBitmapImpl.
        hasParallax = true;
    }

    @Override
    public Bitmap createBitmap(Rect rect, int[] colors, Map colorBrightness, Context context) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect rect, int[] colors, Map colorBrightness, Context context) {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<Integer> visitedC = new ArrayList<>();
        ColorPalette options = (ColorPalette) getOptions();
        int w = rect.width();
        int h = rect.height();
        // For a 1080x1920 rect, hAP = 2496, wOffset = (1600 - 1080) / 2 = 260, hOffset = 288 and
        // hAPCenter = 1248.
        int hAP = (int) (h * 1.3);
        int wOffset = (1600 - w)/2;
        int hOffset = (hAP - h)/2;
        int hAPCenter = hAP / 2;
        Bitmap rs = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rs);
        Bitmap sparkle = Bitmap.createBitmap(1600, hAP, Bitmap.Config.ARGB_8888);
        Canvas sparkleCanvas = new Canvas(sparkle);
        int centerX = w / 2;
        int centerY = h / 2;
        // Both canvases rotate about their own centers before anything is drawn, so the background
        // and every circle share the rotation.
        canvas.rotate(options.rotation, centerX, centerY);
        sparkleCanvas.rotate(options.rotation, 1600 / 2, hAPCenter);
        // With the dark-background setting the fill is black. Otherwise it is the middle palette
        // entry, for example colors[2] of five.
        if (AdBean.useDarkBackground(context)) {
            canvas.drawARGB(255, 0, 0, 0);
            sparkleCanvas.drawARGB(255, 0, 0, 0);
        } else {
            int levelColor = colors[(int) (colors.length / 2)];
            int[] levelColorRgb = ColorMatcher.toRgb(levelColor);
            visitedC.add(levelColor);
            canvas.drawARGB(255, levelColorRgb[0], levelColorRgb[1], levelColorRgb[2]);
            sparkleCanvas.drawARGB(255, levelColorRgb[0], levelColorRgb[1], levelColorRgb[2]);
        }
        // The background-only frame goes first in the frame list.
        bitmaps.add(sparkle);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        DisplayUtils.setAppContext(context);
        int currentColor0 = 0;
        int currentColor1 = 0;
        float dx = DisplayUtils.dpToPx(context, -5f);
        float dy = DisplayUtils.dpToPx(context, -5f);
        // Shadow with a 10 dp blur, offset 5 dp up and to the left, at alpha 192 of 255, so each
        // smaller circle darkens the larger one beneath it.
        paint.setShadowLayer(DisplayUtils.dpToPx(context, 10f), dx, dy, Color.argb(192, 0, 0, 0));

        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(context, 5f));
        // The x where the circle pairs meet is centerX plus options.offset times centerX; for
        // example, offset 0.2 on a 1080 width gives 540 + 108 = 648.
        int baseOffset = (int) (centerX + centerX * options.offset);

        // For 1080x1920: start diameter 7680, step 2560, and minimum 720 after the integer cast.
        int currentDiameter = Math.max(w, h) * 4;
        int diameterDecrement = currentDiameter / 3;
        int minimumDiameter = (int) (Math.min(w, h) / 1.5);

        // brightness serves as the half-gap between each pair's inner edges, growing by one pixel
        // per step from 20.
        int t = 0;
        int brightness = 20;
        Bitmap currentBitmapFrame0 = null;
        Bitmap currentBitmapFrame1 = null;
        // draw shrinking pairs of circles left and right of the base offset
        while (currentDiameter > minimumDiameter) {
            // Frame bitmaps are created only at t 0 and after t 2; steps 1 and 2 draw onto the
            // frames made at step 0. With the example diameters the loop runs for t = 0, 1, 2
            // (7680, 5120, 2560), so one pair of frames ends up holding all three steps.
            if (t == 0 || t > 2) {
                currentBitmapFrame0 = Bitmap.createBitmap(1600, hAP, Bitmap.Config.ARGB_8888);
                currentBitmapFrame1 = Bitmap.createBitmap(1600, hAP, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas2 = new Canvas(currentBitmapFrame0);
            Canvas sparkleCanvas2 = new Canvas(currentBitmapFrame1);
            canvas2.rotate(options.rotation, 1600 / 2, hAPCenter);
            sparkleCanvas2.rotate(options.rotation, 1600 / 2, hAPCenter);
            // Each step takes the next color, wrapping at the array length.
            currentColor0 = colors[t % colors.length];
            paint.setColor(currentColor0);
            float halfDiameter = currentDiameter / 2;
            // The right circle's left edge sits at baseOffset + brightness and the left circle's
            // right edge at baseOffset - brightness, which keeps a gap between the pair.
            float cx = baseOffset + halfDiameter + brightness;
            float cy = centerY;
            canvas.drawCircle(cx, cy, halfDiameter, paint);

            // Frame copies move right by (1600 - minimumDiameter) / 3.4, about 258.8 for a minimum
            // of 720, and use the frame's vertical center in place of centerY. Right circles go to
            // frame 1 and left ones to frame 0.
            sparkleCanvas2.drawCircle((float) (cx + (1600-minimumDiameter)/3.4) , hAPCenter, halfDiameter, paint);

            cx = baseOffset - halfDiameter - brightness;
            canvas.drawCircle(cx, cy, halfDiameter, paint);
            canvas2.drawCircle((float) (cx + (1600-minimumDiameter)/3.4) , hAPCenter, halfDiameter, paint);
            strokePaint.setColor(ColorMatcher.scaleBrightness(currentColor0,3f));
            currentDiameter -= diameterDecrement;
            // Frames are listed only at a step that created them, and only if the loop will run
            // again; in the example that happens once, after t 0.
            if (currentDiameter > minimumDiameter && (t == 0 || t > 2)) {
                bitmaps.add(currentBitmapFrame0);
                bitmaps.add(currentBitmapFrame1);
            }
            t++;
            // After the loop, currentColor0 is the last drawn color and currentColor1 the next
            // one; these two become the gradient ends.
            currentColor1 = colors[t % colors.length];
            brightness++;
        }


        paint.clearShadowLayer();
        // Undoes the final decrement to recover the last drawn diameter: 2560 in the example,
        // giving radius 1280.
        currentDiameter += diameterDecrement;
        int radius = currentDiameter / 2;
        // brightness - 1 is the last gap used in the loop, so this circle lands exactly on the
        // last right circle, now filled with a gradient.
        float cx = baseOffset + radius + brightness - 1;
        float cy = centerY;
        Bitmap sparkleRingFinalFrame = Bitmap.createBitmap(1600, hAP, Bitmap.Config.ARGB_8888);
        Canvas sparkleRingFinalCanvas = new Canvas(sparkleRingFinalFrame);
        sparkleRingFinalCanvas.rotate(options.rotation, 1600 / 2, hAPCenter);
        paint.setShadowLayer(DisplayUtils.dpToPx(context, 10f), DisplayUtils.dpToPx(context, -5f), DisplayUtils.dpToPx(context, -5f), Color.argb(192, 0, 0, 0));
        // Gradient from currentColor1 to currentColor0. Type 0 and any unlisted type run radially
        // from the center, 1 runs left to right along the top of the bounding square, 2 runs top
        // to bottom along its left side, and 3 runs corner to corner.
        switch (options.gradientType) {
            case 0:
                paint.setShader(new RadialGradient(cx, cy, radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            case 1:
                paint.setShader(new LinearGradient(cx - radius, cy - radius, cx + radius, cy - radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            case 2:
                paint.setShader(new LinearGradient(cx - radius, cy - radius, cx - radius, cy + radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            case 3:
                paint.setShader(new LinearGradient(cx - radius, cy - radius, cx + radius, cy + radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            default:
                paint.setShader(new RadialGradient(cx, cy, radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
        }
        canvas.drawCircle(cx, cy, radius, paint);
        sparkleRingFinalCanvas.drawCircle((float) (cx + (1600-minimumDiameter)/3.4) , hAPCenter, radius, paint);
        // Same overlay for the last left circle, with the gap mirrored.
        cx = baseOffset - radius - brightness + 1;
        cy = centerY;
        paint.setShadowLayer(DisplayUtils.dpToPx(context, 10f), DisplayUtils.dpToPx(context, -5f), DisplayUtils.dpToPx(context, -5f), Color.argb(192, 0, 0, 0));
        switch (options.gradientType) {
            case 0:
                paint.setShader(new RadialGradient(cx, cy, radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            case 1:
                paint.setShader(new LinearGradient(cx - radius, cy - radius, cx + radius, cy - radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            case 2:
                paint.setShader(new LinearGradient(cx - radius, cy - radius, cx - radius, cy + radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            case 3:
                paint.setShader(new LinearGradient(cx - radius, cy - radius, cx + radius, cy + radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
            default:
                paint.setShader(new RadialGradient(cx, cy, radius, currentColor1, currentColor0, Shader.TileMode.CLAMP));
                break;
        }
        canvas.drawCircle(cx, cy, radius, paint);
        sparkleRingFinalCanvas.drawCircle((float) (cx + (1600-minimumDiameter)/3.4) , hAPCenter, radius, paint);

        // The closing frame holds only the gradient pair.
        bitmaps.add(sparkleRingFinalFrame);


        if (hasParallax) {
            saveBitmapToGif(bitmaps, context);
        }

        // Stickers are drawn last over the wallpaper. Each also gets a transparent 1600 by hAP
        // frame with the sticker shifted by wOffset and hOffset. The index is slash-separated
        // integers: a non-numeric part makes parseInt throw, and id 0 is skipped.
        if (showSticker && PrefsStore.hasSticker(context)) {
            List<Bitmap> frames = new ArrayList<>();
            paint.reset();
            paint.setAntiAlias(true);
            String[] stickers = PrefsStore.getStickerIndex(context).split("/");
            for (String sticker : stickers) {
                int id = Integer.parseInt(sticker);
                if (id != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ColorPickerAdapter.colorResIds[id]);
                    int x = PrefsStore.getStickerX(context, id);
                    int y = PrefsStore.getStickerY(context, id);
                    int width = PrefsStore.getStickerWidthAndHeight(context, id);
                    // Only y is rescaled, from display height to rect height; for example, y 960
                    // on a 1920-pixel display with h 2400 gives 1200.
                    int scaledY = y * h / context.getResources().getDisplayMetrics().heightPixels;
                    Rect destRect = new Rect(x, scaledY, x + width, scaledY + width);
                    canvas.setBitmap(rs);
                    float rotation = PrefsStore.getStickerRotate(context, id);
                    float pivotX = x + width / 2f;
                    float pivotY = scaledY + width / 2f;
                    canvas.rotate(rotation, pivotX, pivotY);
                    canvas.drawBitmap(bitmap, null, destRect, paint);

                    //config animation sticker
                    Bitmap animationFrame = Bitmap.createBitmap(1600, hAP, Bitmap.Config.ARGB_8888);
                    Canvas animationCanvas = new Canvas(animationFrame);
                    animationCanvas.rotate(PrefsStore.getStickerRotate(context, id), pivotX + wOffset, pivotY + hOffset);
                    animationCanvas.drawBitmap(bitmap, null, new Rect(destRect.left + wOffset, destRect.top + hOffset, destRect.right + wOffset,
                            destRect.bottom + hOffset), paint);
                    frames.add(animationFrame);
                }
            }
            // saveSticker runs only if at least one id was nonzero.
            if (CollectionUtils.isNotEmpty(frames)) {
                saveSticker(frames, context);
            }
        }

        return rs;
    }

    @Override
    public Class getOptionsClass() {
        return ColorPalette.class;
    }

    @Override
    public ColorPalette createOptions() {
        ColorPalette options = new ColorPalette();
        // All values are drawn once here. createBitmapImpl reads rotation, offset and gradientType
        // from them, and any gradientType outside 0 to 3 falls to the radial default.
        options.count = BitmapCreatorUtils.randomInt(5, 10);
        options.enabled = true;
        options.rotation = ColorPalette.randomRotation();
        options.offset = ColorPalette.randomOffset();
        options.isSetStrokeWidth = BitmapCreatorUtils.randomBooleanObject();
        options.gradientType = BitmapCreatorUtils.randomInt(0, 3);
        return options;
    }
}
