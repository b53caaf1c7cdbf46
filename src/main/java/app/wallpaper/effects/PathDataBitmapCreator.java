/*
 * Draws a wallpaper from one stored set of vector paths, filled in stepped shades of a single
 * background color. It also builds enlarged layers of the background, of each path and of each
 * sticker for a parallax effect. createOptions picks the path set, a horizontal offset and a
 * background color index. createBitmapImpl reads these through getOptions and fills the background
 * and paths on a bitmap of the requested width and the screen's height, repeating each draw on a
 * layer 1.5 times wider and 1.3 times taller. Because the constructor sets hasParallax, the layers
 * are passed to saveBitmapToGif, and sticker layers go to saveSticker. renderPathBitmaps
 * separately fills secondary path set 31 into fixed-size bitmaps.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

public class PathDataBitmapCreator extends BitmapCreator {

    public PathDataBitmapCreator(Context context, String fileName) {
        super(context, fileName);
        hasParallax = true;
    }

    /**
     * Returns one 1600x2600 bitmap per path in secondary set 31, with each path filled alone.
     * Colors cycle over every entry except the last: with four colors, paths get 0, 1, 2, 0, 1,
     * and so on. The colors array needs at least two entries.
     */
    public Bitmap[] renderPathBitmaps(int[] colors) {
        //绘制路径
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        PatternOptions options = (PatternOptions) getOptions();
        String[][] mPathData = PatternOptions.getSecondaryPathData(true);
        String[] strings = mPathData[31];
        Bitmap[] pathBitmaps = new Bitmap[strings.length];
        for (int i = 0; i < strings.length; i++) {
            Path path = PathParser.createPathFromPathData(strings[i]);
            paint.setColor(colors[i % (colors.length - 1)]);
            paint.setStrokeWidth(20);
            // FILL replaces the STROKE style set above before each path is drawn.
            paint.setStyle(Paint.Style.FILL);// 填充路径内部
            pathBitmaps[i] = Bitmap.createBitmap(1600, 2600, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pathBitmaps[i]);
            canvas.drawPath(path, paint);
        }
        return pathBitmaps;
    }

    @Override
    public Bitmap createBitmap(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        context = mContext;
        ArrayList<Bitmap> gifBmp = new ArrayList<>();
        PatternOptions options = (PatternOptions) getOptions();
        int mWidth = r.width();
        // The height comes from the screen rather than r.height(), so bm and every layer follow
        // the display height even when r differs.
        int mHeight = DisplayUtils.getScreenHeight(context);
        String[][] mPathData = PatternOptions.getPathData(true);
        String[] pathStringCollection = mPathData[options.pathSetIndex];
        String[] paths = new String[pathStringCollection.length];
        for (int i = 0; i < pathStringCollection.length; i++) {
            paths[i] = pathStringCollection[i];
        }
        ArrayList colorList = new ArrayList();
        Bitmap bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        //最大伸缩幅度
        int edgeW2 = (int) (mWidth * 1.5f);
        int edgeH2 = (int) (mHeight * 1.3f);
        //背景
        Bitmap bitmap0 = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Canvas canvas0 = new Canvas(bitmap0);
        // backgroundIndex is set by createOptions, so overrideColors must have an entry at that
        // index.
        int backgroundColors = overrideColors[options.backgroundIndex];
        colorList.add(backgroundColors);
        int[] intToRgb = ColorMatcher.toRgb(backgroundColors);
        ColorMatcher.brightestColor(intToRgb);
        int whichIsBright=ColorMatcher.brightestIndex(intToRgb);
        // Raising the strongest channel to 255 brightens the background. For (40, 120, 200) blue
        // is the strongest channel, giving (40, 120, 255). Both bm and bitmap0 are filled with
        // this color, and bitmap0 becomes the first layer.
        intToRgb[whichIsBright]=255;
        canvas.drawRGB(intToRgb[0], intToRgb[1], intToRgb[2]);
        canvas0.drawRGB(intToRgb[0], intToRgb[1], intToRgb[2]);
        gifBmp.add(bitmap0);
        int lightValue = 255;
        Paint paint = new Paint();
        //paint.setAntiAlias();方法是对图形的边缘进行平滑处理，帮助抹平栅格化后图形产生的边缘锯齿，使得图像边缘更加圆润
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(px(options.strokeWidth));
        Path path = new Path();
        int i = 0;
        for (String pathName : paths) {
            // Path layers use the same larger edge size and offset as the background and sticker layers.
            Bitmap pb0 = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
            Canvas canvas0Pb = new Canvas(pb0);
            canvas0Pb.translate((int) (mWidth * 0.25F), (int) (mHeight * 0.15F));
            // Each path takes the current shade, then the strongest channel drops by 25 for the
            // next path. Starting from (40, 120, 255), paths get blue 255, 230, 205, and so on.
            // The first path therefore matches the background, and the eleventh path gets 5.
            paint.setColor(ColorMatcher.fromRgb(intToRgb));
            lightValue=lightValue-25;
            intToRgb[whichIsBright]=lightValue;
            path = PathParser.createPathFromPathData(pathName);
            // Only the horizontal position moves; the path set keeps its own vertical placement.
            path.offset(-options.offsetX,0);
            canvas.drawPath(path, paint);
            //pb0放在new bitmap上
            canvas0Pb.drawPath(path, paint);
            gifBmp.add(pb0);
            path.close();
            i++;
        }


        if (hasParallax) {
            saveBitmapToGif(gifBmp, mContext);
        }
        if (showSticker && PrefsStore.hasSticker(mContext)) {
            ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
            Paint s1Paint = new Paint();
            s1Paint.setAntiAlias(true);
            String stickerIndex = PrefsStore.getStickerIndex(mContext);
            String[] split = stickerIndex.split("/");
            for (String value : split) {
                int index = Integer.parseInt(value);
                if (index != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ColorPickerAdapter.colorResIds[index]);
                    int curX = PrefsStore.getStickerX(mContext, index);
                    int curY = PrefsStore.getStickerY(mContext, index);
                    int widthAndHeight = PrefsStore.getStickerWidthAndHeight(mContext, index);
                    int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                    // mHeight comes from DisplayUtils.getScreenHeight, so when that value equals
                    // heightPixels, y stays unchanged. x and size are used as stored.
                    curY = curY * mHeight / heightPixels;
                    Rect s1 = new Rect(curX, curY, curX + widthAndHeight, curY + widthAndHeight);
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
                    // These offsets match the translate applied to the path layers, so sticker
                    // layers line up with path layers.
                    int hedOffset = (int) (mHeight * 0.15F);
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
        // The random offset, passed to randomInt as 0 to 850, is used only horizontally in
        // createBitmapImpl. The background index is picked with bounds 0 and 4.
        options.offsetX = BitmapCreatorUtils.randomInt(0, 850);
        options.outline = false;
        int backgroundIndex = BitmapCreatorUtils.randomInt(0, 4);
        options.backgroundIndex = backgroundIndex;
        // usesScaledStroke returns false here, so strokeWidth is 1 unless a subclass overrides
        // that method.
        options.strokeWidth = usesScaledStroke() ? OptionsDefaults.defaultStrokeWidth() : 1;
        return options;
    }

    @Override
    public Class getOptionsClass() {
        return OptionsDefaults.class;
    }

    public boolean usesScaledStroke() {
        return false;
    }

}
