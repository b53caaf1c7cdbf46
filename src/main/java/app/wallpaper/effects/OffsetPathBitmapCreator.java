/*
 * Renders a wallpaper from one stored set of vector path strings, and also builds enlarged
 * per-path and per-sticker layers for a parallax effect. createOptions picks a random path set,
 * offsets and jitter. createBitmapImpl reads these back through getOptions and fills each path
 * onto a bitmap of the requested size. It also draws the same path, shifted, into a layer 1.5
 * times as wide and 1.3 times as tall. The path layers go to saveBitmapToGif because the
 * constructor sets hasParallax. Stickers are drawn on the wallpaper and on their own enlarged
 * layers, which are handed to saveSticker.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.core.graphics.PathParser;

import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import app.options.CreatorOptions;
import app.options.OptionsDefaults;
import app.options.PatternOptions;

import java.util.ArrayList;
import java.util.Map;

public class OffsetPathBitmapCreator extends BitmapCreator {

    public OffsetPathBitmapCreator(Context context, String fileName) {
        super(context, fileName);
        hasParallax = true;
    }

    /**
     * createBitmap always returns null here; all drawing happens in createBitmapImpl.
     */
    @Override
    public Bitmap createBitmap(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        // Stores the passed context in the inherited field, which createOptions reads to get the
        // screen size.
        context = mContext;
        PatternOptions options = (PatternOptions) getOptions();
        int mWidth = r.width();
        int mHeight = r.height();
        ArrayList<Bitmap> gifBmp = new ArrayList<>();
        String[][] mPathData = PatternOptions.getPathData(true);
        // pathSetIndex was chosen by createOptions. The loop copies only the array of references;
        // the path strings themselves are shared.
        String[] pathStringCollection = mPathData[options.pathSetIndex];
        String[] paths = new String[pathStringCollection.length];
        for (int i = 0; i < pathStringCollection.length; i++) {
            paths[i] = pathStringCollection[i];
        }
        ArrayList colorList = new ArrayList();
        Bitmap bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // For a 1080x2340 request the layers are 1620x3042. The shifts used below (270 and 351)
        // are exactly half of the extra width and height, so anything drawn at the shifted
        // position sits centered in its layer.
        int edgeW2 = (int) (mWidth * 1.5f);
        int edgeH2 = (int) (mHeight * 1.3f);
        //背景
        Bitmap bitmap0 = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
        Canvas canvas0 = new Canvas(bitmap0);
        int backgroundColors = overrideColors[0];
        colorList.add(backgroundColors);
        int[] intToRgb = ColorMatcher.toRgb(backgroundColors);
        ColorMatcher.brightestColor(intToRgb);
        int whichIsBright=ColorMatcher.brightestIndex(intToRgb);
        intToRgb[whichIsBright]=255;
        Paint paint = new Paint();
        //paint.setAntiAlias();方法是对图形的边缘进行平滑处理，帮助抹平栅格化后图形产生的边缘锯齿，使得图像边缘更加圆润
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(px(options.strokeWidth));
        paint.setColor(backgroundColors);
        Path path = new Path();
        int i = 0;
        for (String pathName : paths) {
            paint.setColor(backgroundColors);
            // The color lags by one step. paint takes the value picked on the previous pass, then
            // a new value is picked with i modulo (length - 1). With four colors, paths get colors
            // 0, 0, 1, 2, 0, 1, and so on, and the last color is never used. The array needs at
            // least two entries, or the modulo divides by zero.
            int pathColorIndex = (i % (overrideColors.length - 1));
            backgroundColors = overrideColors[pathColorIndex];
            path = PathParser.createPathFromPathData(pathName);
            // Subtracting the random offsets moves the path set, which decides which part of it
            // lands on the bitmap. The layer shift below is applied on top of this position.
            path.offset(-options.offsetX, -options.offsetY);
            canvas.drawPath(path, paint);
            // mWidth / 4 is integer division, and mHeight * 0.3 / 2 equals the 0.15 factor used
            // for the sticker layers, so path layers and sticker layers line up.
            path.offset(mWidth / 4, (float) (mHeight * 0.3 / 2));
            Bitmap pb0 = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
            Canvas canvas0Pb = new Canvas(pb0);
            canvas0Pb.drawPath(path, paint);
            gifBmp.add(pb0);
            path.close();
            i++;
        }
        Paint s1Paint = new Paint();
        s1Paint.setColor(Color.BLACK);
        s1Paint.setStrokeWidth(15);
        if (hasParallax) {
            saveBitmapToGif(gifBmp, mContext);
        }
        if (showSticker && PrefsStore.hasSticker(mContext)) {
            ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
            // reset clears the black color and width 15 set above, so stickers are drawn with
            // anti-aliasing only.
            s1Paint.reset();
            s1Paint.setAntiAlias(true);
            String stickerIndex = PrefsStore.getStickerIndex(mContext);
            // Same id format as the other creators: parts that are not numbers throw, and 0 is
            // skipped.
            String[] split = stickerIndex.split("/");
            for (String value : split) {
                int index = Integer.parseInt(value);
                if (index != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ColorPickerAdapter.colorResIds[index]);
                    int curX = PrefsStore.getStickerX(mContext, index);
                    int curY = PrefsStore.getStickerY(mContext, index);
                    int widthAndHeight = PrefsStore.getStickerWidthAndHeight(mContext, index);
                    int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                    // Only y is rescaled, from the display height to mHeight; x and size are used
                    // as stored, in screen pixels.
                    curY = curY * mHeight / heightPixels;
                    Rect s1 = new Rect(curX, curY, curX + widthAndHeight, curY + widthAndHeight);
                    // Each sticker is drawn twice: once onto bm, rotated about its own center, and
                    // once onto its own enlarged layer below.
                    canvas.setBitmap(bm);
                    float stickerRotate = PrefsStore.getStickerRotate(mContext, index);
                    float center_x = (curX + widthAndHeight / 2.0f);
                    float center_y = (curY + widthAndHeight / 2.0f);
                    //旋转画布canvas——原图
                    canvas.rotate(stickerRotate, center_x, center_y);
                    //在原图上绘制默认素材
                    canvas.drawBitmap(bitmap, null, s1, s1Paint);

                    //new bitmap 放置的图片和画布大小，创建一个bitmap
                    Bitmap bitmap1 = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
                    //为new bitmap创建一块画布
                    Canvas canvas1 = new Canvas(bitmap1);
                    //右偏移
                    int widOffset = (int) (mWidth * 0.25F);
                    int hedOffset = (int) (mHeight * 0.15F);
                    // The layer copy shifts both the rectangle and the rotation center by the same
                    // offsets, so the sticker keeps the angle and relative position it has on the
                    // wallpaper.
                    int left = (int) (s1.left + widOffset);
                    int right = (int) (s1.right + widOffset);
                    int top = (int) (s1.top + hedOffset);
                    int bom = (int) (s1.bottom + hedOffset);

                    canvas1.rotate(PrefsStore.getStickerRotate(mContext, index), center_x + widOffset, center_y + hedOffset);
                    Rect s2 = new Rect(left, top, right, bom);
                    canvas1.drawBitmap(bitmap, null, s2, s1Paint);
                    //扩大bitmap1并旋转后——数组
                    stickerBitmaps.add(bitmap1);
                }
            }

            // saveSticker runs only when at least one nonzero id was drawn.
            if (CollectionUtils.isNotEmpty(stickerBitmaps)) {
                saveSticker(stickerBitmaps, mContext);
            }
        }
        return bm;
    }

    @Override
    public CreatorOptions createOptions() {
        PatternOptions options = new PatternOptions();
        int pathIndex = BitmapCreatorUtils.randomInt(2, 4);
        options.pathIndex = pathIndex;
        options.fill = true;
        int i = PatternOptions.randomPathSetIndex();
        options.pathSetIndex = i;
        options.crazyStrokes = OptionsDefaults.defaultCrazyStrokes();
        // These offsets, passed to randomInt as 100 to 1500 and 500 to 800, are subtracted from
        // every path in createBitmapImpl.
        options.offsetX = BitmapCreatorUtils.randomInt(100, 1500);
        options.offsetY = BitmapCreatorUtils.randomInt(500, 800);
        options.outline = false;
        int backgroundIndex = BitmapCreatorUtils.randomInt(0, 2);
        options.colorIndex = backgroundIndex;
        // The bounds scale with the screen; for a 1080x2340 screen they are 432 and 260.
        options.jitterX = BitmapCreatorUtils.randomInt(0, (int) (DisplayUtils.getScreenWidth(context) / 2.5));
        options.jitterY = BitmapCreatorUtils.randomInt(0, DisplayUtils.getScreenHeight(context) / 9);
        // usesDynamicStroke returns false here, so strokeWidth is 1 unless a subclass overrides
        // that method.
        options.strokeWidth = usesDynamicStroke() ? OptionsDefaults.defaultStrokeWidth() : 1;
        return options;
    }

    @Override
    public Class getOptionsClass() {
        return OptionsDefaults.class;
    }

    public boolean usesDynamicStroke() {
        return false;
    }

}
