/*
 * Paints a wallpaper of four gradient-filled circles on a solid background, and builds a parallax
 * stack from the same scene. createOptions picks the random colour index and circle x positions,
 * and createBitmapImpl reads them back through getOptions() to draw. Each circle is drawn once
 * onto the returned bitmap and again, shifted, onto its own larger layer bitmap; the layers are
 * handed to saveBitmapToGif back to front. When stickers are enabled, each saved sticker is
 * stamped on the main bitmap and on its own shifted layer, and those layers go to saveSticker.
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

import app.effect.BitmapCreatorManager;
import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;
import app.options.CirclesOptions;
import app.options.CreatorOptions;

import java.util.ArrayList;
import java.util.Map;

public class CirclesBitmapCreator extends BitmapCreator {

    public CirclesBitmapCreator(Context context, String name) {
        super(context, name);
        // Sets the inherited flag that gates the saveBitmapToGif call in createBitmapImpl.
        hasParallax = true;
    }

    @Override
    public Bitmap createBitmap(Rect bounds,
                               int[] colorOfBg, Map reEdits, Context context) {
        // Returns no bitmap; all drawing is done in createBitmapImpl.
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect bounds, int[] colorOfBg, Map reEdits, Context context) {
        // Stores the caller's context in the inherited field, which createOptions also reads.
        this.context = context;
        final CirclesOptions options = (CirclesOptions)getOptions();

        final int w = bounds.width();
        final int h = bounds.height();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // Every colour lookup wraps modulo 5, so colorOfBg needs at least five entries; with
        // colorIndex 3 the background is entry 1, the gradients use entries 3, 4 and 0.
        c.drawColor(colorOfBg[(options.colorIndex+3) % 5]);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Parallax layers are 1.5x the wallpaper size, with the scene shifted by a quarter of it
        int bg_w = (int) (w * (1.5f));
        int bg_h = (int) (h * (1.5f));

        // For a 1080x1920 wallpaper the layers are 1620x2880 and the offsets 270 and 480, so a
        // layer's centre (810, 1440) is the wallpaper centre (540, 960) plus the offsets.
        int ofs_x=(int)(w*0.25f);
        int ofs_y=(int)(h*0.25f);

        ArrayList<Bitmap> bmList = new ArrayList<>();
        // New ARGB_8888 bitmaps start transparent; only this first layer gets the background fill,
        // so the later layers show the ones beneath them.
        Bitmap bmLayer = Bitmap.createBitmap(bg_w, bg_h, Bitmap.Config.ARGB_8888);
        Canvas c_layer = new Canvas(bmLayer);
        c_layer.drawColor(colorOfBg[(options.colorIndex + 3) % 5]);
        // The gradient runs from -h/16 to 17h/16, exactly the top and bottom of the big circle of
        // radius 9h/16 centred at h/2.
        paint.setShader(new LinearGradient(0, -h/16f, 0, h*17/16f,
                ColorMatcher.scaleBrightness(colorOfBg[options.colorIndex], 1.5f),
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 1) % 5)], 1.5f),
                Shader.TileMode.CLAMP));
        float height2 = h/2f;
        float height5 = h* 9/ 16f;
        // Circles are painted big, right, left, centre, so each later one covers the earlier ones
        // where they overlap; the layer list keeps the same order.
        c.drawCircle(options.bigX, height2, height5, paint);
        float width2 = options.rightX -h/3f;
        float width2_1 = options.rightX +h/3f;
        float height6 = h*5/6f;
        float height6_1 = h*1/6f;
        // The diagonal runs from the upper right of the right circle's box to its lower left,
        // going from half to 1.5 times the brightness of the same colour.
        paint.setShader(new LinearGradient(width2_1,height6_1, width2,  height6,
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 2) % 5)], 0.5f),
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 2) % 5)], 1.5f),
                Shader.TileMode.CLAMP));
        c.drawCircle(options.rightX, height2, h/3f, paint);
        float height3 = h*1/4f;
        float height4 = h*3/4f;
        // The gradient spans h/4 to 3h/4, the vertical extent of the left circle of radius h/4.
        paint.setShader(new LinearGradient(0, height3, 0,  height4,
                ColorMatcher.scaleBrightness(colorOfBg[options.colorIndex], 1.5f),
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 1) % 5)], 1.5f),
                Shader.TileMode.CLAMP));
        c.drawCircle(options.leftX, height2, height3, paint);

        float width4 = w/4f;
        float width4_1 = w*3/4f;
        // The gradient crosses the centre circle's bounding box corner to corner, from bright at
        // upper left to dark at lower right.
        paint.setShader(new LinearGradient(width4, height2-width4, width4_1,  height2+width4,
                ColorMatcher.scaleBrightness(colorOfBg[(options.colorIndex + 2) % 5], 1.5f),
                ColorMatcher.scaleBrightness(colorOfBg[(options.colorIndex + 2) % 5], 0.5f),
                Shader.TileMode.CLAMP));
        c.drawCircle(w/2f, height2, width4, paint);
        // Every layer shader adds the same offsets as its circle so the gradient lines up with the
        // shifted shape.
        paint.setShader(new LinearGradient(0, -h/16f+ofs_y, 0,  h*17/16f+ofs_y,
                ColorMatcher.scaleBrightness(colorOfBg[options.colorIndex], 1.5f),
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 1) % 5)], 1.5f),
                Shader.TileMode.CLAMP));

        c_layer.drawCircle(options.bigX+ofs_x, bg_h/2f, height5, paint);
        bmList.add(bmLayer);

        Bitmap bmLayer2 = Bitmap.createBitmap(bg_w, bg_h, Bitmap.Config.ARGB_8888);
        // The canvas is reused by retargeting it at each fresh layer bitmap rather than building a
        // new Canvas.
        c_layer.setBitmap(bmLayer2);

        paint.setShader(new LinearGradient(width2_1 + ofs_x, height6_1+ofs_y,
                width2+ofs_x, height6+ofs_y,
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 2) % 5)], 0.5f),
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 2) % 5)], 1.5f),
                Shader.TileMode.CLAMP));
        // The right circle's x comes straight from the options and is only shifted by ofs_x;
        // options positions are absolute pixels, not scaled by w.
        c_layer.drawCircle(options.rightX+ofs_x, bg_h/2f, h/3f, paint);
        bmList.add(bmLayer2);

        Bitmap bmLayer3 = Bitmap.createBitmap(bg_w, bg_h, Bitmap.Config.ARGB_8888);
        c_layer.setBitmap(bmLayer3);

        paint.setShader(new LinearGradient(0, height3+ofs_y, 0,  height4+ofs_y,
                ColorMatcher.scaleBrightness(colorOfBg[options.colorIndex], 1.5f),
                ColorMatcher.scaleBrightness(colorOfBg[((options.colorIndex + 1) % 5)], 1.5f),
                Shader.TileMode.CLAMP));
        c_layer.drawCircle(options.leftX + ofs_x, bg_h/2f, height3, paint);
        bmList.add(bmLayer3);

        Bitmap bmLayer4 = Bitmap.createBitmap(bg_w, bg_h, Bitmap.Config.ARGB_8888);
        c_layer.setBitmap(bmLayer4);

        paint.setShader(new LinearGradient(width4+ofs_x,  height2-width4+ofs_y, width4_1+ofs_x,
                height2+width4 +ofs_y,
                ColorMatcher.scaleBrightness(colorOfBg[(options.colorIndex + 2) % 5], 1.5f),
                ColorMatcher.scaleBrightness(colorOfBg[(options.colorIndex + 2) % 5], 0.5f),
                Shader.TileMode.CLAMP));
        c_layer.drawCircle(bg_w/2f, bg_h/2f, width4, paint);
        bmList.add(bmLayer4);

        if(hasParallax){
            saveBitmapToGif(bmList, context);
        }

        if (showSticker) {
            if(PrefsStore.hasSticker(context)) {
                ArrayList<Bitmap> bitmap_layers = new ArrayList<>();
                // reset clears the circle shader and the antialias flag, so antialiasing is turned
                // back on before stickers are drawn.
                paint.reset();
                paint.setAntiAlias(true);
                // The stored index is a slash-separated list of integers; Integer.parseInt throws
                // NumberFormatException on any non-numeric entry, and entries equal to 0 are
                // skipped.
                String[] res_index = PrefsStore.getStickerIndex(context).split("/");
                for (String s : res_index) {
                    int index = Integer.parseInt(s);
                    if (index != 0) {
                        Bitmap bm_tmp = BitmapFactory.decodeResource(context.getResources(), ColorPickerAdapter.colorResIds[index]);
                        int left = PrefsStore.getStickerX(context, index);
                        int top = PrefsStore.getStickerY(context, index);
                        int size = PrefsStore.getStickerWidthAndHeight(context, index);
                        // Only the top coordinate is rescaled from display height to wallpaper
                        // height; multiplying before dividing keeps integer precision, e.g. top
                        // 500 on a 2000-pixel display with h 1000 gives 250.
                        top = top * h / context.getResources().getDisplayMetrics().heightPixels;
                        Rect r = new Rect(left, top, left + size, top + size);

                        c.setBitmap(bm);
                        c.rotate(PrefsStore.getStickerRotate(context, index), left + size / 2.0f, top + size / 2.0f);
                        c.drawBitmap(bm_tmp, null, r, paint);
                        // The bmLayer variable is reused; the first circle layer it held is
                        // already in bmList, so only the sticker list gets the new bitmap.
                        bmLayer = Bitmap.createBitmap(bg_w, bg_h, Bitmap.Config.ARGB_8888);
                        c_layer.setBitmap(bmLayer);
                        c_layer.rotate(PrefsStore.getStickerRotate(context, index), left + size / 2.0f + ofs_x, top + size / 2.0f + ofs_y);
                        Rect r_layer = new Rect(r.left + ofs_x, r.top + ofs_y, r.right + ofs_x, r.bottom + ofs_y);
                        c_layer.drawBitmap(bm_tmp, null, r_layer, paint);
                        bitmap_layers.add(bmLayer);
                    }
                }
                // saveSticker runs only if at least one non-zero index produced a layer.
                if(CollectionUtils.isNotEmpty(bitmap_layers)){
                    saveSticker(bitmap_layers, context);
                }
            }
        }


        return bm;
    }
    @Override
    public CreatorOptions createOptions() {
        final CirclesOptions opt = new CirclesOptions();

        opt.creator = BitmapCreatorManager.getInstance(context).pickCreator(null);
        // The colour index lies between 0 and 4, the range the modulo-5 lookups in
        // createBitmapImpl expect.
        opt.colorIndex = BitmapCreatorUtils.randomInt(0, 4);
        int bg_w = DisplayUtils.getScreenWidth(context);
        int bg_h = DisplayUtils.getScreenHeight(context);
        opt.leftX=BitmapCreatorUtils.randomInt(bg_w/3, bg_w*2/3);
        // The bounds are offset by a third of the screen height, the radius used for the right
        // circle.
        opt.rightX=BitmapCreatorUtils.randomInt(bg_w-bg_h/3, bg_h/3);
        // A coin flip picks between two ranges for the big circle's centre; on a 1080x1920 screen
        // the first is bounded by 240 and -540, the second by 540 and 840.
        opt.bigX = BitmapCreatorUtils.randomBoolean() ?
                BitmapCreatorUtils.randomIntInRange( bg_w - bg_h*7/16,bg_w/2-bg_h*9/16,true) :
                BitmapCreatorUtils.randomInt(bg_h*9/16 - bg_w/2, bg_h*7/16);

        return opt;
    }

    @Override
    public Class getOptionsClass() {
        // createBitmapImpl casts getOptions() to this same type.
        return CirclesOptions.class;
    }

}
