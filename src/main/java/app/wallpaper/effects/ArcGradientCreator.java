/*
 * Paints a wallpaper of a glowing disc between two mirrored arcs with bright centers. Everything
 * is tinted from the palette entry at the options' colorIndex, except the lower arc, which uses
 * the next entry. createBitmapImpl draws each element twice: once into the w×h result, and once
 * into three transparent layers 1.5 times larger (background with disc, top arc, bottom arc) that
 * go to saveBitmapToGif for the parallax effect. Saved stickers are then stamped onto the result
 * and onto enlarged layers of their own. createOptions supplies the random colorIndex that
 * getOptions must return as an ArcGradientOptions.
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

import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import app.effect.BitmapCreatorManager;
import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.PrefsStore;
import app.options.ArcGradientOptions;
import app.options.CreatorOptions;
import app.thumbnail.ColorPickerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArcGradientCreator extends BitmapCreator {

    public ArcGradientCreator(Context ctx, String handlerName) {
        super(ctx, handlerName);
        // Enables the parallax layers; createBitmapImpl calls saveBitmapToGif only while this flag
        // is true.
        hasParallax = true;
    }


    @Override
    public Bitmap createBitmap(Rect size, int[] colors, Map data, Context ctx) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect size, int[] colors, Map data, Context ctx) {
        this.context = ctx;
        // The cast needs getOptions to hold an ArcGradientOptions, as createOptions builds; the
        // code reads colorIndex and colorIndex+1 modulo 5, so colors must have at least five
        // entries.
        ArcGradientOptions options = (ArcGradientOptions) getOptions();
        int w = size.width();
        int h = size.height();
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //draw background gradient
        int background = ColorMatcher.scaleBrightness(colors[options.colorIndex], 0.3f);
        // The same hue at 30% and 100% brightness, so the diagonal gradient brightens from
        // top-left to bottom-right.
        int endColor = ColorMatcher.scaleBrightness(colors[options.colorIndex], 1.f);
        Shader backgroundGradient = new LinearGradient(
                0, 0, w, h,
                background, endColor,
                Shader.TileMode.CLAMP
        );
        paint.setShader(backgroundGradient);
        canvas.drawRect(new Rect(0, 0, w, h), paint);

        // The layers are 1.5 times the bitmap each way; dx and dy are a quarter of w and h, the
        // margin that centers a w×h area inside them, e.g. w 1080 gives withAddW 1620 and dx 270.
        int withAddW = (int) (w * 1.5f);
        int scaleH = (int) (h * 1.5f);
        int dx = (int) (w * 0.25f);

        List<Bitmap> bitmaps = new ArrayList<>();

        // enlarged layers for the parallax effect
        Bitmap backgroundScale = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(backgroundScale);
        int dy = (int) (h * 0.25f);
        int background1 = ColorMatcher.scaleBrightness(colors[options.colorIndex], 0.3f);
        // The layer background stops at 80% brightness rather than the 100% used on the result.
        int endColor1 = ColorMatcher.scaleBrightness(colors[options.colorIndex], 0.8f);
        Shader backgroundGradient1 = new LinearGradient(
                0, 0, withAddW, scaleH,
                background1, endColor1,
                Shader.TileMode.CLAMP
        );
        paint.setShader(backgroundGradient1);
        canvas1.drawRect(new Rect(0, 0, withAddW, scaleH), paint);
        float radius = w * 0.45f;
        // Stops 0.9 and 1 keep the disc solid to 90% of its radius and fade it to transparent over
        // the outer rim; the radius follows the width only, not the height.
        paint.setShader(new RadialGradient(
                w / 2f, h / 2f,
                radius,
                new int[]{colors[options.colorIndex], Color.TRANSPARENT},
                new float[]{0.9f, 1.f},
                Shader.TileMode.CLAMP
        ));
        canvas.drawCircle(w / 2f, h / 2f, radius, paint);

        paint.setXfermode(null);
        // The layer disc takes 0.35 of the enlarged width, about 0.525w; this value of radius is
        // read again below to place both layer arcs.
        radius = 0.35f * withAddW;
        paint.setShader(new RadialGradient(
                withAddW / 2f, scaleH / 2f,
                radius,
                new int[]{colors[options.colorIndex], Color.TRANSPARENT},
                new float[]{0.9f, 1.f},
                Shader.TileMode.CLAMP
        ));
        canvas1.drawCircle(withAddW / 2f, scaleH / 2f, radius, paint);
        bitmaps.add(backgroundScale);

        paint.setXfermode(null);
        // Stroke style, width and shadow stay on the paint for all four arcs until the reset
        // before the stickers.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setShadowLayer(12, 0, 8, colors[options.colorIndex]);
        //设置渐变
        LinearGradient arcGradient = new LinearGradient(0, 0, w, 0,
                new int[]{Color.TRANSPARENT, colors[options.colorIndex], Color.WHITE, colors[options.colorIndex], Color.TRANSPARENT},
                new float[]{0f, 0.2f, 0.5f, 0.8f, 1f},
                Shader.TileMode.CLAMP);
        // Transparent at both ends, the palette color at 20% and 80% and white in the middle, so
        // each arc fades out at its tips and is brightest at the center.
        paint.setShader(arcGradient);
        float topArcY = h / 4f;
        // The oval is a circle of diameter w whose top sits at h/4; starting at 180 and sweeping
        // 180 draws its upper half, a dome across the full width.
        canvas.drawArc(0, topArcY, w, topArcY + w, 180, 180, false, paint);

        Bitmap topArc = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);

        // Retargeting canvas1 to a fresh transparent bitmap keeps each layer holding only its own
        // element.
        canvas1.setBitmap(topArc);
        LinearGradient arcGradient1 = new LinearGradient(0, 0, withAddW, 0,
                new int[]{Color.TRANSPARENT, colors[options.colorIndex], Color.WHITE, colors[options.colorIndex], Color.TRANSPARENT},
                new float[]{0f, 0.2f, 0.5f, 0.8f, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(arcGradient1);
        // Relies on radius still being the layer disc radius: left = (withAddW − 0.7·withAddW)/4 =
        // 0.075·withAddW, e.g. 121.5 for 1620; the oval is then 0.85·withAddW wide but withAddW
        // tall, so the layer arc is elliptical.
        float left = (withAddW - 2 * radius) / 4f;
        float topArcY1 = scaleH * 0.3f;

        canvas1.drawArc(left, topArcY1,
                withAddW - left, topArcY1 + withAddW,
                180, 180, false, paint);
        bitmaps.add(topArc);


        // The lower arc uses the next palette entry and casts its shadow upward, mirroring the top
        // arc.
        paint.setShadowLayer(12, 0, -8, colors[(options.colorIndex + 1) % 5]);
        arcGradient = new LinearGradient(0, 0, w, 0,
                new int[]{Color.TRANSPARENT, colors[(options.colorIndex + 1) % 5], Color.WHITE, colors[(options.colorIndex + 1) % 5], Color.TRANSPARENT},
                new float[]{0f, 0.2f, 0.5f, 0.8f, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(arcGradient);
        float bottomArcY = h * 3 / 4f;
        // The oval's bottom is at 3h/4, and sweeping from 0 to 180 draws its lower half, a bowl
        // facing the dome.
        canvas.drawArc(0, bottomArcY - w, w, bottomArcY, 0, 180, false, paint);

        Bitmap bottomArc = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);

        canvas1.setBitmap(bottomArc);
        arcGradient = new LinearGradient(0, 0, withAddW, 0,
                new int[]{Color.TRANSPARENT, colors[(options.colorIndex + 1) % 5], Color.WHITE, colors[(options.colorIndex + 1) % 5], Color.TRANSPARENT},
                new float[]{0f, 0.2f, 0.5f, 0.8f, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(arcGradient);
        float bottomArcY1 = scaleH * 0.7f;
        canvas1.drawArc(left, bottomArcY1 - withAddW,
                withAddW - left, bottomArcY1,
                0, 180, false, paint);
        bitmaps.add(bottomArc);
        if (hasParallax) {
            saveBitmapToGif(bitmaps, ctx);
        }
        // 渲染 Slots
        if (showSticker && PrefsStore.hasSticker(ctx)) {
            List<Bitmap> stickerMap = new ArrayList<>();
            paint.reset();
            paint.setAntiAlias(true);
            String colorList = PrefsStore.getStickerIndex(ctx);
            // The stored index is a slash-separated list of integers; a piece that is not a number
            // makes parseInt throw, and entries equal to 0 are skipped.
            String colors1[] = colorList.split("/");
            for (String colorStr : colors1) {
                int color = Integer.parseInt(colorStr);
                if (color != 0) {
                    Bitmap bitmapTemp = BitmapFactory.decodeResource(ctx.getResources(), ColorPickerAdapter.colorResIds[color]);
                    int x = PrefsStore.getStickerX(ctx, color);
                    int y = PrefsStore.getStickerY(ctx, color);

                    int size1 = PrefsStore.getStickerWidthAndHeight(ctx, color);
                    // y is stored in display pixels and rescaled to the bitmap height, e.g. y 600
                    // on a 2400-pixel display becomes 300 for h 1200; x is used unscaled.
                    y = y * h / ctx.getResources().getDisplayMetrics().heightPixels;
                    Rect r = new Rect(x, y, x + size1, y + size1);
                    canvas.setBitmap(bitmap);
                    canvas.rotate(PrefsStore.getStickerRotate(ctx, color), x + size1 / 2f, y + size1 / 2f);
                    canvas.drawBitmap(bitmapTemp, null, r, paint);
                    Bitmap b = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);

                    canvas1.setBitmap(b);
                    // The pivot and rectangle are shifted by dx and dy so the sticker lands on the
                    // centered w×h area of its own enlarged layer.
                    canvas1.rotate(PrefsStore.getStickerRotate(ctx, color), x + size1 / 2f + dx, y + size1 / 2f + dy);
                    r = new Rect(r.left + dx, r.top + dy, r.right + dx, r.bottom + dy);
                    canvas1.drawBitmap(bitmapTemp, null, r, paint);
                    stickerMap.add(b);
                }
            }
            // 有贴纸图层时保存
            if (CollectionUtils.isNotEmpty(stickerMap)) {
                saveSticker(stickerMap, ctx);

            }
        }
        return bitmap;
    }

    @Override
    public CreatorOptions createOptions() {
        ArcGradientOptions options = new ArcGradientOptions();
        options.creator = BitmapCreatorManager
                .getInstance(context).pickCreator(null);
        // colorIndex comes from randomInt(0, 4) and selects the main palette entry for every
        // element.
        options.colorIndex = BitmapCreatorUtils.randomInt(0, 4);
        return options;
    }

    @Override
    public Class getOptionsClass() {
        return ArcGradientOptions.class;
    }
}
