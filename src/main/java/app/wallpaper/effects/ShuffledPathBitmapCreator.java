/*
 * Draws a wallpaper from a fixed set of paths, with two of them randomly swapped. Each path is
 * filled with a color from the override list over a background in the last color. createOptions
 * builds ShuffleOptions from the context and swaps two of its paths. createBitmapImpl reads them
 * back through getOptions, draws the background and every path onto a bitmap of the requested size
 * and onto enlarged layers, then draws stickers on the wallpaper and on their own enlarged layers
 * for saveSticker. The constructor clears hasParallax, so the path layers skip the gif step while
 * it stays false. px uses its own density conversion.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import app.options.CreatorOptions;
import app.options.OptionsDefaults;
import app.options.ShuffleOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打乱map中路径颜色的流程
 */
public class ShuffledPathBitmapCreator extends BitmapCreator {
    /**
     * These fields are reset from r on each createBitmapImpl call and are used to rescale sticker
     * positions.
     */
    private int bitmapHeight; //原始bitmap高度
    private int bitmapWidth; //原始bitmap宽度
    private List colorList = new ArrayList<>();

    public ShuffledPathBitmapCreator(Context context, String shuffledData) {
        super(context, shuffledData);
        hasParallax = false;
        isParallax = false;
    }

    @Override
    public Bitmap createBitmap(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        ShuffleOptions options = (ShuffleOptions) getOptions();
        bitmapWidth=r.width();
        bitmapHeight=r.height();
        //最大伸缩幅度
        int edgeW2 = (int) (bitmapWidth * 1.5f);
        int edgeH2 = (int) (bitmapHeight * 1.3f);
        // For a 1080x2340 request the layers are 1620x3042, and the offsets 270 and 351 are half
        // of the extra width and height.
        int widOffset = (int) (bitmapWidth * 0.25F);
        int hedOffset = (int) (bitmapHeight * 0.15F);

        ArrayList<Bitmap> gifBmp = new ArrayList<>();
        context = mContext;
        ArrayList colorList = new ArrayList();
        Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Bitmap pb0 = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
        Canvas canvas0 = new Canvas(pb0);
        // The last override color is the background. It fills bm and the first layer, pb0.
        colorList.add(overrideColors[overrideColors.length - 1]);
        int[]intToRgb=ColorMatcher.toRgb(overrideColors[overrideColors.length - 1]);
        canvas.drawRGB(intToRgb[0], intToRgb[1], intToRgb[2]);
        canvas0.drawRGB(intToRgb[0], intToRgb[1], intToRgb[2]);
        gifBmp.add(pb0);
        Paint paint = new Paint();
        //paint.setAntiAlias();方法是对图形的边缘进行平滑处理，帮助抹平栅格化后图形产生的边缘锯齿，使得图像边缘更加圆润
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(50);
        // The shadow is blurred with radius 30 and offset 5 px right and down. CornerPathEffect
        // with radius 800 rounds every corner of the paths.
        paint.setShadowLayer(30f, 5f, 5f, Color.argb(120, 0, 0, 0));
        paint.setStrokeWidth(10);
        paint.setPathEffect(new CornerPathEffect(800));
        Path[] paths = options.shuffledPaths;
        for (int i = 0; i < paths.length; i++) {
            Bitmap pb = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(pb);
            // Colors cycle over the whole array, including the last one used for the background.
            // With four colors, paths 0 to 3 get colors 0, 1, 2 and 3, so the fourth path is
            // filled in the background color.
            paint.setColor(overrideColors[i % overrideColors.length]);
            canvas.drawPath(paths[i], paint);

            // Paths go onto the layers at their own coordinates, without the widOffset and
            // hedOffset shift that the sticker layers get.
            canvas2.drawPath(paths[i], paint);
            gifBmp.add(pb);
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
                // Same "/"-separated id format as the other creators: parts that are not numbers
                // throw, and 0 is skipped.
                int index = Integer.parseInt(value);
                if (index != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ColorPickerAdapter.colorResIds[index]);
                    int curX = PrefsStore.getStickerX(mContext, index);
                    int curY = PrefsStore.getStickerY(mContext, index);
                    int widthAndHeight = PrefsStore.getStickerWidthAndHeight(mContext, index);
                    int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                    // Only y is rescaled, from the display height to bitmapHeight; x and size are
                    // used as stored.
                    curY = curY * bitmapHeight / heightPixels;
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
        // The swap edits options.paths in place, so shuffledPaths and paths refer to the same
        // array. x and y come from randomInt with bounds 0 and 3, and when they are equal the
        // order stays unchanged.
        ShuffleOptions options = new ShuffleOptions(context);
        int pathIndex = BitmapCreatorUtils.randomInt(2, 4);
        int x = BitmapCreatorUtils.randomInt(0, 3);
        int y = BitmapCreatorUtils.randomInt(0, 3);
        Path[] paths = options.paths;
        Path z = paths[x];
        paths[x] = paths[y];
        paths[y] = z;
        options.shuffledPaths=paths;
        options.pathIndex = pathIndex;
        return options;
    }

    @Override
    public Class getOptionsClass() {
        return OptionsDefaults.class;
    }

    @Override
    public int px(double dp) {
        // The double is cast to int before conversion, so 2.9 dp is treated as 2.
        return px((int) dp);
    }

    @Override
    public int px(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Multiplies dp by the display density, rounds up, then halves. Density 3.0 and 10 dp give
        // 15; density 2.75 and 5 dp give ceil(13.75) = 14, then 7.
        return (int) (Math.ceil(dp * displayMetrics.density) / 2.0d);
    }
}
