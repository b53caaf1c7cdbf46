/*
 * Renders a layered wave wallpaper. Each layer in the options becomes a filled, shadowed path
 * whose lower edge alternates half-circle dips and bumps around a baseline, painted over a solid
 * background. createBitmapImpl paints every layer in turn onto the returned screen-sized bitmap.
 * It also renders each layer alone onto an enlarged 1.5×-wide, 1.3×-tall frame; these frames,
 * after one background-only frame, go to saveBitmapToGif for parallax. Stickers stored in
 * PrefsStore are then drawn onto the main bitmap and, offset into the enlarged frame's centre,
 * onto extra frames passed to saveSticker.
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

public class ScaledWaveBitmapCreator extends BitmapCreator {

    /**
     * Appends one wave unit 4·a1 wide at startX, where canvasHeight is really the baseline y from
     * drawLayer. The unit is a half circle over startX..startX+2·a1 centred at
     * (1+yUpOffset)·baseline through its lowest point, then a line up to (1−yDownOffset)·baseline.
     * Next comes a half circle over the following 2·a1 through its highest point, then a line back
     * to the baseline. Example: startX 0, a1 10, baseline 400, offsets 0.1 and 0.2 give a dip
     * centred at y 440 over x 0–20, a bump at y 320 over x 20–40, ending at (40, 400).
     */
    private static void drawWaveSegment(Path path, int startX, int canvasHeight, float yUpOffset, float yDownOffset, int a1) {
        int yMid = canvasHeight;
        int l = (int) (startX + 2 * a1);
        int yUp = (int) ((yUpOffset + 1) * yMid);
        RectF rectUp = new RectF(startX, yUp - a1, l, yUp + a1);
        path.arcTo(rectUp, 180, -180, false);

        int yDown = (int) ((1 - yDownOffset) * yMid);
        path.lineTo(l , yDown);

        int r = (l + a1*2 );
        RectF rectDown = new RectF(l, yDown - a1, r, yDown + a1);
        path.arcTo(rectDown, 180, 180, false);

        path.lineTo(r , yMid);
    }

    public ScaledWaveBitmapCreator(Context context, String sticker) {
        super(context,sticker);
        hasParallax = true;
    }

    private void drawLayer(Canvas c, WaveLayer layer, int paintColor,boolean changed,int yScale,int startLeft) {
        Path path = new Path();
        px(layer.waveSize);
        int canvasHeight = c.getHeight();
        int canvasWidth = c.getWidth();
        //移动到原点
        path.moveTo(layer.startX, 0);
        float baseY = (float) canvasHeight / layer.heightDivisor;
        // For the parallax frame, which is 1.3× taller, the baseline moves down by
        // canvasHeight/1.3·0.3/3, a tenth of the screen height: a 1000 px screen gives a 1300 px
        // frame and a 100 px shift.
        float lineY = changed ? baseY + canvasHeight / 1.3f * 0.3f / 3.0f : baseY;
        path.lineTo(layer.startX, lineY);

        // The loop length comes from downOffsets, so upOffsets and radii need at least as many
        // entries.
        int length = layer.downOffsets.length;
        int x = layer.startX;
        for (int i = 0; i < length; i++) {
            int topFactor = layer.radii[i];
            float yUpOffset = layer.upOffsets[i];
            float yDownOffset = layer.downOffsets[i];

            drawWaveSegment(path, x, (int) lineY, yUpOffset, yDownOffset, topFactor);
            new StringBuilder().append("yDownOffset==").append(yUpOffset)
                    .append(",").append(yDownOffset);

            // The segment that starts past the right edge is still drawn before the loop stops, so
            // the wave reaches the edge when there are enough offsets.
            if (x > canvasWidth) {
                break;
            }
            // Advancing by 4·radius matches the width drawWaveSegment just used, keeping segments
            // joined.
            x = x + 4 * topFactor;
        }
        // Going back up to y 0 lets the fill close the shape along the top edge to (startX, 0), so
        // everything above the wave line is painted.
        path.lineTo(x , 0);


        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.FILL);
        int blur = px(8);
        // Shadow blur is px(8), offset half that right and down, in black at 192/255 opacity.
        mPaint.setShadowLayer(blur, blur/2, blur/2, android.graphics.Color.argb(192, 0, 0, 0));

        c.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ColorMatcher.scaleBrightness(paintColor,1.2f));
        mPaint.setStrokeWidth(3);
        // The shadow is cleared so the outline, 1.2× brighter and 3 px wide, does not cast a
        // second shadow over the fill.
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
        // Frames are collected in order: a background-only frame first, then one transparent frame
        // per layer.
        ArrayList<Bitmap> bitmapList = new ArrayList<>();

        WaveOptions options = (WaveOptions) getOptions();
        ArrayList<Integer> occupied = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Frame size example: a 1000×2000 area gives a 1500×2600 frame, with a 0.25·width margin
        // at each side and 0.15·height above and below.
        Bitmap otherBitmap = Bitmap.createBitmap((int) (r.width() * 1.5f), (int) (r.height() * 1.3f), Bitmap.Config.ARGB_8888);
        Canvas canvasOther = new Canvas(otherBitmap);
        // With the dark background, colors[0] is not used for the background; otherwise it is, and
        // layer colours start at index 1.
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

            // With three colours and four layers the indices are 1, 2, 0, 1, so a layer can reuse
            // the background colour.
            int color = colors[(i + 1) % colors.length];
            if (!occupied.contains(color)) {
                occupied.add(color);
            }

            // The main canvas builds up all layers, each over the previous one, while the fresh
            // frame holds only this layer with its shifted baseline.
            drawLayer(canvas, layer, color, false,0,0);
            drawLayer(canvasOther, layer, color, true ,0,0);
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
            // The index string holds "/"-separated integers; a part that is not a number makes
            // parseInt throw, 0 is skipped, and any other value indexes
            // ColorPickerAdapter.colorResIds.
            String[] splitStickers = stickers.split("/");
            for (String s : splitStickers) {
                int i = Integer.parseInt(s);
                if (i != 0) {
                    Bitmap stickerBitmap = BitmapFactory.decodeResource(context.getResources(),
                            ColorPickerAdapter.colorResIds[i]);
                    int orgLeft = PrefsStore.getStickerX(context, i);
                    int orgTop = PrefsStore.getStickerY(context, i);
                    int orgSize = PrefsStore.getStickerWidthAndHeight(context, i);
                    // Only the top is rescaled from display height to bitmap height; x and size
                    // are used as stored. Example: orgTop 960, display 1920, bitmap 1000 gives
                    // 500.
                    int view2TopMargin = orgTop * r.height() / context.getResources().getDisplayMetrics().heightPixels;
                    Rect stickerRect = new Rect(orgLeft, view2TopMargin, orgLeft + orgSize, view2TopMargin + orgSize);

                    canvas.setBitmap(bitmap);
                    float rotate = PrefsStore.getStickerRotate(context, i);
                    canvas.rotate(rotate, orgLeft + (orgSize / 2.0f), view2TopMargin + (orgSize / 2.0f));
                    canvas.drawBitmap(stickerBitmap, null, stickerRect, mPaint);


                    Bitmap oBitmap = Bitmap.createBitmap((int) (r.width() * 1.5f), (int) (r.height() * 1.3f), Bitmap.Config.ARGB_8888);
                    Canvas oCanvas = new Canvas(oBitmap);
                    rotate = PrefsStore.getStickerRotate(context, i);
                    // Shifting by the frame margins puts the sticker at the same place relative to
                    // the centred screen area as in the main bitmap.
                    int left = (int) (r.width() * 0.25f);
                    int top = (int) (r.height() * 0.15f);
                    oCanvas.rotate(rotate, orgLeft + (orgSize / 2.0f) + left, view2TopMargin + (orgSize / 2.0f) + top);
                    Rect oRect = new Rect(stickerRect.left + left, stickerRect.top + top, stickerRect.right + left, stickerRect.bottom + top);
                    oCanvas.drawBitmap(stickerBitmap, null, oRect, mPaint);
                    bitmaps.add(oBitmap);
                }
            }

            // saveSticker runs only if at least one nonzero index produced a frame.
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
        options.layers = WaveOptions.createScaledLayers();
        // heightScale is a tenth of randomInt(12, 40), so a draw of 25 gives 2.5.
        options.heightScale = BitmapCreatorUtils.randomInt(12,40)*0.1;
        return options;
    }
}
