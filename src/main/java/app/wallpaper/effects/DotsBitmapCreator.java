/*
 * Paints a grid of dots on a bitmap the size of bounds and, in the same pass, builds one enlarged
 * transparent layer per dot row plus a solid background layer for the parallax GIF. createOptions
 * picks the column count and palette offset, createBitmapImpl reads them back through getOptions
 * and does all the drawing, and the finished layers go to saveBitmapToGif after the row loop.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.options.CreatorOptions;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

import java.util.ArrayList;
import java.util.Map;

/**
 * Draws a grid of dots over a dark background, the dot size growing toward the bottom. Each row is
 * also drawn alone on an enlarged layer (1.5x wide, 1.3x high) for parallax.
 */
public class DotsBitmapCreator extends BitmapCreator {

    public DotsBitmapCreator(Context context, String options) {
        super(context, options);
        hasParallax = true;
    }

    @Override
    public Bitmap createBitmap(Rect bounds, int[] colors, Map thumbColorMap, Context context) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect bounds, int[] colors, Map thumbColorMap, Context context) {
        this.context = context;
        CreatorOptions options = getOptions();
        int w = bounds.width();
        int h = bounds.height();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // colors must be non-empty: colorIndex is reduced modulo its length, and an empty palette
        // throws ArithmeticException here.
        canvas.drawColor(ColorMatcher.scaleBrightness(colors[options.colorIndex % colors.length], 0.3f));

        int largeW = (int) (w * 1.5f);
        int largeH = (int) (h * 1.3f);
        // dx and dy are the half-margins that centre the w by h grid inside the enlarged layer:
        // for w=1080 and h=1920, largeW is 1620 with dx 270, and largeH is 2496 with dy 288.
        int dx = (int) (w * 0.25f);
        int dy = (int) (h * 0.15f);
        ArrayList<Bitmap> layers = new ArrayList<>();
        Bitmap background = Bitmap.createBitmap(largeW, largeH, Bitmap.Config.ARGB_8888);
        new Canvas(background).drawColor(ColorMatcher.scaleBrightness(colors[options.colorIndex % colors.length], 0.3f));
        // Layer 0 is always the background; each row's layer follows in row order.
        layers.add(background);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With count 6 on a 1080 by 1920 bitmap, step is 180 and rows is ceil(10.67) = 11, so the
        // last row may run past the bottom edge.
        int columns = Math.max(3, options.count);
        float step = w / (float) columns;
        int rows = (int) Math.ceil(h / step);
        for (int row = 0; row < rows; row++) {
            Bitmap layer = Bitmap.createBitmap(largeW, largeH, Bitmap.Config.ARGB_8888);
            Canvas layerCanvas = new Canvas(layer);
            paint.setColor(colors[(options.colorIndex + 1 + row) % colors.length]);
            // The radius rises linearly from 0.1 step in row 0 to 0.45 step in the last row (81 px
            // at step 180); the max(1, ...) keeps a single row from dividing by zero.
            float radius = step * (0.1f + 0.35f * row / Math.max(1, rows - 1));
            float cy = step / 2 + row * step;
            for (int col = 0; col < columns; col++) {
                float cx = step / 2 + col * step;
                canvas.drawCircle(cx, cy, radius, paint);
                layerCanvas.drawCircle(cx + dx, cy + dy, radius, paint);
            }
            layers.add(layer);
        }
        if (hasParallax) {
            saveBitmapToGif(layers, context);
        }
        return bitmap;
    }

    @Override
    public CreatorOptions createOptions() {
        CreatorOptions options = new CreatorOptions();
        options.count = BitmapCreatorUtils.randomInt(5, 9);
        options.colorIndex = BitmapCreatorUtils.randomInt(0, 4);
        return options;
    }

    @Override
    public Class getOptionsClass() {
        return CreatorOptions.class;
    }
}
