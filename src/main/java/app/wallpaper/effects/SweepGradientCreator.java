/*
 * Paints two half discs filled with sweep gradients over a diagonal three-stop background. The
 * first half disc uses palette entries colorIndex and colorIndex+1, the second uses colorIndex+2
 * and colorIndex+3, all modulo 5, so colors needs at least five entries. Each element is drawn
 * into the w×h result and again into two layers 1.5 times larger: the background with the first
 * half disc, then the second half disc alone. Both layers go to saveBitmapToGif. Saved stickers
 * are stamped onto the result and onto enlarged layers of their own.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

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

public class SweepGradientCreator extends BitmapCreator {

    public SweepGradientCreator(Context ctx, String handlerName) {
        super(ctx, handlerName);
        // Enables the parallax layers; saveBitmapToGif is called only while this is true.
        hasParallax = true;
    }

    @Override
    public Bitmap createBitmap(Rect size, int[] colors, Map data, Context ctx) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect size, int[] colors, Map data, Context ctx) {
        this.context = ctx;
        // The options type is shared with the arc creator; only colorIndex is read here.
        ArcGradientOptions options = (ArcGradientOptions) getOptions();
        int w = size.width();
        int h = size.height();
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //draw background
        int start = ColorMatcher.scaleBrightness(colors[0], 0.7f);
        // colors[0] at 70% brightness at both ends, with colors[1] at 20% at 0.6 of the diagonal,
        // leaves a dark band just past the middle.
        int mid = ColorMatcher.scaleBrightness(colors[1], 0.2f);
        Shader backgroundGradient = new LinearGradient(
                0, 0, w, h,
                new int[]{start, mid, start},
                new float[]{0, 0.6f, 1},
                Shader.TileMode.CLAMP
        );
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(backgroundGradient);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);

        // The layers are 1.5 times the bitmap each way; dx and dy, a quarter of w and h, center
        // the w×h area inside them and are used only to place stickers.
        int withAddW = (int) (w * 1.5f);
        int scaleH = (int) (h * 1.5f);
        int dx = (int) (w * 0.25f);

        List<Bitmap> bitmaps = new ArrayList<>();

        // enlarged layers for the parallax effect
        Bitmap backSlot = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(backSlot);
        int dy = (int) (h * 0.25f);

        Shader backgroundGradient1 = new LinearGradient(
                0, 0, withAddW, scaleH,
                new int[]{start, mid, start},
                new float[]{0, 0.6f, 1},
                Shader.TileMode.CLAMP
        );
        paint.setShader(backgroundGradient1);
        canvas1.drawRect(0, 0, withAddW, scaleH, paint);
        paint.setShader(null);

        float R = w * 0.5f;
        float cx = w * 0.35f;
        float cy = h * 0.433f;
        // Sweep stops are fractions of a full turn measured from three o'clock; before 0.2 the
        // first color holds, and the middle color peaks at 0.63 of the turn.
        paint.setShader(new SweepGradient(cx, cy, new int[]{
                colors[options.colorIndex],
                colors[(options.colorIndex + 1) % 5],
                colors[options.colorIndex],
        }, new float[]{0.2f, 0.63f, 0.95f}));
        // The paint is still in fill style, so a 180-degree arc without the center is a half disc
        // cut along its diameter; running clockwise from 225 to 45 degrees, it covers the
        // upper-right half.
        canvas.drawArc(cx - R, cy - R,
                cx + R, cy + R, 225f, 180f, false, paint);
        R = w * 0.5f;
        // The second center (0.65w, 0.567h) mirrors the first about the bitmap center, and its arc
        // from 45 to 225 degrees covers the opposite, lower-left half.
        cx = w * 0.65f;
        cy = h * 0.567f;
        paint.setShader(new SweepGradient(cx, cy, new int[]{
                colors[(options.colorIndex + 2) % 5],
                colors[(options.colorIndex + 3) % 5]
        }, new float[]{0.13f, 0.5f}));
        canvas.drawArc(cx - R, cy - R,
                cx + R, cy + R, 45f, 180f, false, paint);

        // This R is reused unchanged for the second layer's half disc.
        R = withAddW * 0.45f;
        cx = withAddW * 0.4f;
        cy = scaleH * 0.45f;
        paint.setShader(new SweepGradient(cx, cy, new int[]{
                colors[options.colorIndex],
                colors[(options.colorIndex + 1) % 5],
                colors[options.colorIndex],
        }, new float[]{0.2f, 0.63f, 0.95f}));
        canvas1.drawArc(cx - R, cy - R,
                cx + R, cy + R, 225f, 180f, false, paint);
        bitmaps.add(backSlot);

        Bitmap backSlot2 = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);

        // A fresh transparent bitmap keeps the second half disc on its own layer, with no
        // background.
        canvas1.setBitmap(backSlot2);
        cx = withAddW * 0.6f;
        cy = scaleH * 0.55f;
        paint.setShader(new SweepGradient(cx, cy, new int[]{
                colors[(options.colorIndex + 2) % 5],
                colors[(options.colorIndex + 3) % 5]
        }, new float[]{0.13f, 0.5f}));
        canvas1.drawArc(cx - R, cy - R,
                cx + R, cy + R, 45f, 180f, false, paint);
        bitmaps.add(backSlot2);
        if (hasParallax) {
            saveBitmapToGif(bitmaps, ctx);
        }
        // 渲染 Slots
        if (showSticker && PrefsStore.hasSticker(ctx)) {
            List<Bitmap> stickerMap = new ArrayList<>();
            paint.reset();
            paint.setAntiAlias(true);
            String colorList = PrefsStore.getStickerIndex(ctx);
            // Indices come as a slash-separated list of integers; a piece that is not a number
            // makes parseInt throw, and entries equal to 0 are skipped.
            String colors1[] = colorList.split("/");
            for (String colorStr : colors1) {
                int color = Integer.parseInt(colorStr);
                if (color != 0) {
                    Bitmap bitmapTemp = BitmapFactory.decodeResource(ctx.getResources(), ColorPickerAdapter.colorResIds[color]);
                    int x = PrefsStore.getStickerX(ctx, color);
                    int y = PrefsStore.getStickerY(ctx, color);

                    int size1 = PrefsStore.getStickerWidthAndHeight(ctx, color);
                    // Sticker y is rescaled from display height to bitmap height, e.g. 600 of 2400
                    // becomes 300 for h 1200; x is not scaled.
                    y = y * h / ctx.getResources().getDisplayMetrics().heightPixels;
                    Rect r = new Rect(x, y, x + size1, y + size1);
                    canvas.setBitmap(bitmap);
                    canvas.rotate(PrefsStore.getStickerRotate(ctx, color), x + size1 / 2f, y + size1 / 2f);
                    canvas.drawBitmap(bitmapTemp, null, r, paint);
                    Bitmap b = Bitmap.createBitmap(withAddW, scaleH, Bitmap.Config.ARGB_8888);

                    canvas1.setBitmap(b);
                    // The pivot and rectangle are shifted by dx and dy so the sticker lands on the
                    // centered area of its enlarged layer.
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
        // colorIndex comes from randomInt(0, 4); with offsets up to +3 modulo 5, four palette
        // entries are used per image.
        options.colorIndex = BitmapCreatorUtils.randomInt(0, 4);
        return options;
    }

    @Override
    public Class getOptionsClass() {
        return ArcGradientOptions.class;
    }
}
