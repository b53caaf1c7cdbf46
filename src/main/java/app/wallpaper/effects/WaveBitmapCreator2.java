/*
 * Renders a wave wallpaper in which each options layer becomes a filled, shadowed path. The path
 * drops from the top edge to the screen middle, then runs along a row of half-circle dips and
 * bumps. createBitmapImpl draws all layers onto one screen-sized bitmap and also draws each layer
 * onto its own enlarged frame for parallax; the frames go to saveBitmapToGif. Selected stickers
 * are drawn onto the main bitmap and onto offset frames passed to saveSticker. Sizes come from
 * dpToPx, which reads the context field that createBitmapImpl assigns before any drawing.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.PrefsStore;
import app.options.WaveLayer;
import app.options.WaveOptions;
import app.thumbnail.ColorPickerAdapter;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Map;

public class WaveBitmapCreator2 extends BitmapCreator {

    /**
     * Draws one wave unit against a baseline of canvasHeight/2.5, that is 40% of the height,
     * rather than the half height drawLayer starts from. With height 1000, a1 30, up offset 0.1
     * and down offset 0.2, the dip is centred at y 440 over x..x+60 and the bump at y 320 over
     * x+60..x+120. The unit ends at (x+120, 400), so each unit spans 4·a1.
     */
    private static void drawWaveSegment(Path path, int startX, int canvasHeight, float yUpOffset, float yDownOffset, int a1) {
        int yUp;
        int yDown;
        float yMid = (float) (canvasHeight / 2.5);
        int l = (int) (startX + 2 * a1);
        yUp = (int) ((yUpOffset + 1) * yMid);
        RectF rectUp = new RectF(startX, yUp - a1, l, yUp + a1);
        path.arcTo(rectUp, 180, -180, false);

        yDown = (int) ((1 - yDownOffset) * yMid);
        path.lineTo(l, yDown);

        int r = (l + a1 * 2);
        RectF rectDown = new RectF(l, yDown - a1, r, yDown + a1);
        path.arcTo(rectDown, 180, 180, false);

        // Returning to the baseline leaves the path where the next unit's first arc joins with a
        // straight connecting line.
        path.lineTo(r, yMid);
    }

    public WaveBitmapCreator2(Context context, String sticker) {
        super(context,sticker);
        hasParallax = true;
    }

    private void drawLayer(Canvas c, WaveLayer layer, int paintColor, boolean changed) {
        Path path = new Path();
        // The radius is a quarter of the dp conversion, because dpToPx already halves. Example:
        // waveSize 40 at density 3 gives 120 px, 60 from dpToPx, so a1 is 30.
        int a1 = dpToPx(layer.waveSize) / 2;
        int canvasHeight = c.getHeight();
        int canvasWidth = c.getWidth();
        //移动到原点
        path.moveTo(layer.startX, 0);
        int yOffSet;
        if (changed) {
            // On the 1.3×-tall frame, canvasHeight/1.3 is the screen height, so the start drops a
            // further 0.075 of it. Example: a 1300 px frame gives 1300/1.3·0.3/4 = 75 px.
            yOffSet = (int) (canvasHeight / 1.3f * 0.3f / 4);
            path.lineTo(layer.startX, canvasHeight / 2 + yOffSet);
        } else {
            path.lineTo(layer.startX, canvasHeight / 2);

        }


        // Iteration count follows downOffsets, so upOffsets needs at least as many entries.
        int length = layer.downOffsets.length;
        int x = layer.startX;
        for (int i = 0; i < length; i++) {
            float yUpOffset = layer.upOffsets[i];
            float yDownOffset = layer.downOffsets[i];


            // The full canvas height is passed here, and drawWaveSegment derives its own 40%
            // baseline from it.
            drawWaveSegment(path, x, canvasHeight, yUpOffset, yDownOffset, a1);
            new StringBuilder().append("yDownOffset==").append(yUpOffset)
                    .append(",").append(yDownOffset);

            // The unit starting past the right edge is drawn before the loop ends, so the wave
            // covers the width when offsets suffice.
            if (x > canvasWidth) {
                break;
            }
            x = x + 4 * a1;
        }
        // Rising back to y 0 lets the fill close along the top edge to the starting point, filling
        // everything above the wave.
        path.lineTo(x, 0);


        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.FILL);
        dpToPx(8);
        // This layer's shadow is fixed in pixels (radius 10, offset 4 right and down, black at
        // 120/255) rather than scaled by density.
        mPaint.setShadowLayer(10, 4, 4, android.graphics.Color.argb(120, 0, 0, 0));

        c.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ColorMatcher.scaleBrightness(paintColor, 1.2f));
        mPaint.setStrokeWidth(3);
        // The shadow is removed before the brighter 3 px outline is stroked, so the outline adds
        // no second shadow.
        mPaint.clearShadowLayer();

        c.drawPath(path, mPaint);
    }

    @Override
    public Bitmap createBitmap(Rect r, int[] colors, Map config, Context context) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect r, int[] colors, Map config, Context context) {
        this.context = context;
        ArrayList<Bitmap> bitmapList = new ArrayList<>();

        WaveOptions options = (WaveOptions) getOptions();
        ArrayList<Integer> occupied = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first enlarged frame gets only the background and goes first in the frame list.
        Bitmap otherBitmap = Bitmap.createBitmap((int) (r.width() * 1.5f), (int) (r.height() * 1.3f), Bitmap.Config.ARGB_8888);

        // These offsets are half the extra frame size, 0.25·width and 0.15·height, so the
        // screen-sized area sits centred in a 1.5×1.3 frame; later they move stickers into that
        // area.
        int startLeft = (int) (r.width() * 0.25f);
        int top = (int) (r.height() * 0.15f);
        Canvas canvasOther = new Canvas(otherBitmap);
        // In the light case colors[0] is the background, and layers pick from index 1 on, wrapping
        // round.
        if (AdBean.useDarkBackground(context)) {
            canvas.drawARGB(255,0,0,0);
            canvasOther.drawARGB(255,0,0,0);
        } else {
            int[] rgb = ColorMatcher.toRgb(colors[0]);
            occupied.add(colors[0]);
            canvas.drawARGB(255, rgb[0], rgb[1], rgb[2]);
            canvasOther.drawARGB(255, rgb[0], rgb[1], rgb[2]);
        }
        bitmapList.add(otherBitmap);

        int layersLength = options.layers.length;
        for (int i = 0; i < layersLength; i++) {
            otherBitmap = Bitmap.createBitmap((int) (r.width() * 1.5f), (int) (r.height() * 1.3f), Bitmap.Config.ARGB_8888);
            canvasOther = new Canvas(otherBitmap);
            WaveLayer layer = options.layers[i % layersLength];

            // The +1 keeps the first layer off the background colour; with two colours and three
            // layers the indices are 1, 0, 1.
            int color = colors[(i + 1) % colors.length];
            if (!occupied.contains(color)) {
                occupied.add(color);
            }

            // The main canvas accumulates layers over each other, while each new transparent frame
            // gets one layer with the lowered start.
            drawLayer(canvas, layer, color, false);
            drawLayer(canvasOther, layer, color, true);
            bitmapList.add(otherBitmap);
        }

        if (hasParallax) {
            saveBitmapToGif(bitmapList, context);
        }

        if (showSticker && PrefsStore.hasSticker(context)) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            String stickers = PrefsStore.getStickerIndex(context);
            // Each "/"-separated part must parse as an int; 0 means no sticker, and other values
            // index ColorPickerAdapter.colorResIds.
            String[] splitStickers = stickers.split("/");
            for (String s : splitStickers) {
                int i = Integer.parseInt(s);
                if (i != 0) {
                    Bitmap stickerBitmap = BitmapFactory.decodeResource(context.getResources(),
                            ColorPickerAdapter.colorResIds[i]);
                    int orgLeft = PrefsStore.getStickerX(context, i);
                    int orgTop = PrefsStore.getStickerY(context, i);
                    int orgSize = PrefsStore.getStickerWidthAndHeight(context, i);
                    // The stored top is rescaled from display height to the bitmap's height, e.g.
                    // 960 of 1920 becomes 500 of 1000; left and size are not rescaled.
                    int view2TopMargin = orgTop * r.height() / context.getResources().getDisplayMetrics().heightPixels;
                    Rect stickerRect = new Rect(orgLeft, view2TopMargin, orgLeft + orgSize, view2TopMargin + orgSize);

                    canvas.setBitmap(bitmap);
                    float rotate = PrefsStore.getStickerRotate(context, i);
                    // The rotation is in degrees about the sticker's centre.
                    canvas.rotate(rotate, orgLeft + (orgSize / 2.0f), view2TopMargin + (orgSize / 2.0f));
                    canvas.drawBitmap(stickerBitmap, null, stickerRect, mPaint);


                    Bitmap oBitmap = Bitmap.createBitmap((int) (r.width() * 1.5f), (int) (r.height() * 1.3f), Bitmap.Config.ARGB_8888);
                    Canvas oCanvas = new Canvas(oBitmap);
                    rotate = PrefsStore.getStickerRotate(context, i);
                    // The pivot and the rectangle both move by the centring offsets, so the frame
                    // copy matches the main bitmap's placement.
                    oCanvas.rotate(rotate, orgLeft + (orgSize / 2.0f) + startLeft, view2TopMargin + (orgSize / 2.0f) + top);
                    Rect oRect = new Rect(stickerRect.left + startLeft, stickerRect.top + top, stickerRect.right + startLeft, stickerRect.bottom + top);
                    oCanvas.drawBitmap(stickerBitmap, null, oRect, mPaint);
                    bitmaps.add(oBitmap);
                }
            }

            // Nothing is saved when every index was 0.
            if (CollectionUtils.isNotEmpty(bitmaps)) {
                saveSticker(bitmaps, context);
            }
        }
        return bitmap;
    }

    @Override
    public Class getOptionsClass() {
        return WaveOptions.class;
    }

    @Override
    public WaveOptions createOptions() {
        WaveOptions options = new WaveOptions();
        options.colorCount = BitmapCreatorUtils.randomInt(2, 5);
        options.isStatic = false;
        // Unlike the scaled variant, these options use createLayers and set no heightScale.
        options.layers = WaveOptions.createLayers();
        return options;
    }


    /**
     * Converts dp to pixels using the default display's metrics, rounds, then halves with integer
     * division. Example: 8 dp at density 2.75 gives 22 px and returns 11. It needs the context
     * field to be set.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px / 2;
    }
}
