/*
 * Renders layered wave-line wallpapers. createOptions picks the random inputs (zigzag control
 * points, colour index, background, line count and spacing), and createBitmapImpl reads them back
 * through getOptions to draw a screen-sized bitmap plus 1.5x-sized parallax layers for the style
 * chosen at construction. Two working bitmaps, base and bg, swap roles through Canvas.setBitmap,
 * so a second wave set can be drawn on its own and then merged, and drawGlowSegment adds light
 * spots along style 4 curves. The layers go to saveBitmapToGif, and stickers stored in PrefsStore
 * are drawn on top of the result and saved as separate layers.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;

import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import app.effect.BitmapCreatorManager;
import app.effect.BitmapCreatorUtils;
import app.effect.BitmapEffects;
import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import app.options.BitmapOptions;
import app.options.CreatorOptions;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class WaveBitmapCreator extends BitmapCreator {



    /**
     * Selects the drawing branch. 1 draws two sets of stacked fading polylines, and 4 draws five
     * smooth cubic curves with glow spots. Every other value uses the banded multi-line branch,
     * where 3, 5 and 6 stop after the first set.
     */
    private int style;

    public WaveBitmapCreator(Context context, String name, int style) {
        super(context, name);
        this.style = style;
        // Style 6 draws 40px-wide strokes, so it overwrites lineCount and lineOffset on the
        // current options with fewer lines (randomInt(5, 12)) spaced further apart (randomInt(20,
        // 40)) than createOptions uses.
        if(style == 6) {
            BitmapOptions bitmapOptions = (BitmapOptions) getOptions();
            bitmapOptions.lineCount = BitmapCreatorUtils.randomInt(5, 12);
            bitmapOptions.lineOffset = BitmapCreatorUtils.randomInt(20, 40);
        }
        // With this set, createBitmapImpl hands its parallax layers to saveBitmapToGif.
        hasParallax = true;
    }


    @Override
    public Bitmap createBitmap(Rect rect, int[] colors, Map map, Context context) {
        return null;
    }

    /**
     * In-place bubble sort, where each outer pass moves the largest remaining value to the end.
     * createOptions uses it so that each row of y coordinates grows downward; for example {-50,
     * 900, 400, 2000} becomes {-50, 400, 900, 2000}.
     */
    private void sortAscending(int[] nums) {
        for (int i = 0; i < nums.length - 1; i++)
            for (int j = 0; j < nums.length - i - 1; j++)
                if (nums[j] > nums[j + 1]) {
                    int temp = nums[j];
                    nums[j] = nums[j + 1];
                    nums[j + 1] = temp;
                }
    }

    /**
     * 在指定路径上绘制一段发光线段（带光晕特效）
     * 仅绘制一段光路，长度由 segmentLength 控制
     */
    private void drawGlowSegment(Canvas canvas, Paint paint, Path basePath, float startDistance, float segmentLength, int color) {
        // 1. 保存原始状态
        Paint.Style originalStyle = paint.getStyle();
        float originalWidth = paint.getStrokeWidth();
        MaskFilter originalMask = paint.getMaskFilter();
        boolean originalAntiAlias = paint.isAntiAlias();
        boolean originalDither = paint.isDither();

        // 2. 设置绘制参数
        paint.setAntiAlias(true);
        paint.setDither(true);

        // 3. 创建图层用于光效混合
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        // 4. 使用 PathMeasure 提取光路片段
        PathMeasure pathMeasure = new PathMeasure(basePath, false);
        Path lightSegment = new Path();
        // The end distance is clamped to the path length, so a start near the end yields a short
        // or empty piece; the true flag makes the piece begin with a moveTo.
        pathMeasure.getSegment(startDistance, Math.min(startDistance + segmentLength, pathMeasure.getLength()), lightSegment, true);

        // 5. 计算光路片段中心位置（用于绘制光点）
        float[] pos = new float[2];
        float[] tan = new float[2];
        PathMeasure segmentMeasure = new PathMeasure(lightSegment, false);
        // A piece of 1px or less gets no halo, and pos would stay at (0,0); the band and core
        // passes below still run on it.
        float segmentLenCheck = segmentMeasure.getLength();
        if (segmentLenCheck > 1) {
            segmentMeasure.getPosTan(segmentLenCheck / 2f, pos, tan);
        }

        // 6. 绘制光晕层
        if (segmentLenCheck > 1) {
            // Three passes build the glow. First comes a blurred disc of radius 25 at alpha 60 on
            // the piece's midpoint, then a 20px blurred band at alpha 120, then a sharp 6px core
            // in the full colour.
            paint.setStyle(Paint.Style.FILL);
            paint.setMaskFilter(new BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL));
            paint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawCircle(pos[0], pos[1], 25f, paint);
        }

        // 7. 绘制模糊光带层
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL));
        paint.setStrokeWidth(20f);
        paint.setColor(Color.argb(120, Color.red(color), Color.green(color), Color.blue(color)));
        canvas.drawPath(lightSegment, paint);

        // 8. 绘制核心线条
        paint.setMaskFilter(null);
        paint.setStrokeWidth(6f);
        paint.setColor(color);
        canvas.drawPath(lightSegment, paint);

        // 9. 恢复图层
        canvas.restore();

        // 10. 恢复原始状态
        paint.setStyle(originalStyle);
        // Style, width, mask, anti-alias and dither return to their old values, but the paint
        // keeps the core colour, so callers must set the colour again before their next draw.
        paint.setStrokeWidth(originalWidth);
        paint.setMaskFilter(originalMask);
        paint.setAntiAlias(originalAntiAlias);
        paint.setDither(originalDither);
    }

    /**
     * Paints the wallpaper for the current options and style. colors must hold at least five
     * entries, because the line palette reads colors[0] to colors[4]. Returns base, which ends up
     * holding the background, every wave set and any stickers at rect's size.
     */
    @Override
    public Bitmap createBitmapImpl(Rect rect, int[] colors, Map map, Context context) {
        this.context = context;
        BitmapOptions options = (BitmapOptions) getOptions();

        // bg starts transparent. After the first pass the screen canvas is pointed at bg, so a
        // second wave set lands there on its own before it is merged onto base.
        Bitmap bg = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        int width = rect.width();
        int height = rect.height();


        Bitmap base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(base);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap bgImage;
        // The first two palette colours, at unchanged brightness, form the background gradient.
        // The blurred resource is loaded in either case but is drawn only when useGradient is
        // false.
        int color2 = ColorMatcher.scaleBrightness(colors[1], 1f);
        int color1 = ColorMatcher.scaleBrightness(colors[0], 1f);
        bgImage = BitmapEffects.loadBlurredResource(context, options.backgroundIndex);


        if (options.useGradient) {
            // The screen background runs diagonally from the top-left to the bottom-right, while
            // the parallax background below runs vertically.
            paint.setShader(new LinearGradient(0, 0, width, height, new int[]{
                    color2, color1
            }, new float[]{0, 1}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);

        } else {
            canvas.drawBitmap(bgImage, null, new Rect(0, 0, width, height), paint);
        }

        // Parallax layers are 1.5 times the screen in each direction, with a quarter-screen margin
        // on each side. For 1080x1920 that gives 1620x2880, with 270 and 480 as padding. The
        // padding is used when placing stickers.
        int parallaxWidth = (int) (1.5f * width);
        int parallaxHeight = (int) (1.5f * height);
        int paddingX = (int) (0.25f * width);
        int paddingY = (int) (0.25f * height);



        // Holds one parallax bitmap per drawn wave set, in drawing order, for saveBitmapToGif.
        ArrayList<Bitmap> gifBitmaps = new ArrayList<>();

        Bitmap baseLayer = Bitmap.createBitmap(parallaxWidth, parallaxHeight, Bitmap.Config.ARGB_8888);
        Canvas gifCanvas = new Canvas(baseLayer);
        if (options.useGradient) {
            paint.setShader(new LinearGradient(0, 0, 0, parallaxHeight, new int[]{
                    color2, color1}, new float[]{0, 1}, Shader.TileMode.CLAMP));
            gifCanvas.drawRect(0, 0, parallaxWidth, parallaxHeight, paint);
            paint.setShader(null);
        } else {
            gifCanvas.drawBitmap(bgImage, null, new Rect(0, 0, parallaxWidth, parallaxHeight), paint);
        }



        // Line colours are the five palette colours brightened by a factor of 1.5.
        int[] gradientColors = new int[5];
        for (int i = 0; i < 5; i++)
            gradientColors[i] = ColorMatcher.scaleBrightness(colors[i], 1.5f);

        if (style == 1) {
            // Two passes, one per control-point row. Pass 0 draws on base over the background, and
            // pass 1 draws on the transparent bg, so its layer holds only the second set.
            for (int i = 0; i < 2; i++) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                paint.setPathEffect(new CornerPathEffect(500));

                // Each pass takes the next palette colour, wrapping modulo 5; with colorIndex 4,
                // pass 0 uses colour 4 and pass 1 uses colour 0.
                int[] rgbs = ColorMatcher.toRgb(gradientColors[(options.colorIndex + i) % 5]);

                Path path = new Path();
                // Alpha drops by 40 for the first five copies (165, 125, 85, 45, 5). It then holds
                // at 5, and for j above 90 it falls by one per copy, clamped at 0.
                int alpha = 205;
                // The path is not reset inside this loop, so each drawPath strokes every polyline
                // added so far at the current alpha, and the 100 copies stack up.
                for (int j = 0; j < 100; j++) {
                    if (j < 5) {
                        alpha -= 40;
                        paint.setColor(Color.argb(Math.max(alpha, 0), rgbs[0], rgbs[1], rgbs[2]));
                    } else if (j > 90) {
                        alpha--;
                        paint.setColor(Color.argb(Math.max(alpha, 0), rgbs[0], rgbs[1], rgbs[2]));
                    }

                    int startX = options.pointsX[i][0];
                    // Each polyline starts on the top edge above the first control point. The end
                    // points stay fixed, while inner points move 5px per copy toward the
                    // horizontal centre, e.g. 50px at j = 10.
                    path.moveTo(startX, 0);
                    for (int k = 0; k < options.pointCounts[i]; k++) {
                        int endX = options.pointsX[i][k];
                        if (k == 0 || k == options.pointCounts[i] - 1)
                            path.lineTo(endX, options.pointsY[i][k]);
                        else if (endX > width / 2)
                            path.lineTo(endX - 5 * j, options.pointsY[i][k]);
                        else
                            path.lineTo(endX + 5 * j, options.pointsY[i][k]);
                    }
                    canvas.drawPath(path, paint);
                }
                // The reset drops the stroke style and corner effect, so the bitmap copies below
                // are drawn plainly.
                paint.reset();
                paint.setAntiAlias(true);

                // After pass 0 the screen canvas moves to bg, and base, scaled up, is drawn over
                // the parallax layer. After pass 1, bg is merged onto base and copied alone into a
                // fresh transparent parallax layer.
                if (i == 0) {
                    canvas.setBitmap(bg);
                    gifCanvas.drawBitmap(base, null, new Rect(0, 0, parallaxWidth, parallaxHeight), paint);
                } else {
                    canvas.setBitmap(base);
                    canvas.drawBitmap(bg, 0, 0, paint);
                    baseLayer = Bitmap.createBitmap(parallaxWidth, parallaxHeight, Bitmap.Config.ARGB_8888);
                    gifCanvas.setBitmap(baseLayer);
                    gifCanvas.drawBitmap(bg, null, new Rect(0, 0, parallaxWidth, parallaxHeight), paint);
                }
                gifBitmaps.add(baseLayer);
            }
        } else if (style == 4) {
            // Style 4 draws five curves from control-point row 0, all on base, and produces a
            // single parallax layer.
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);

            ColorMatcher.toRgb(gradientColors[options.colorIndex % 5]);
            for (int i = 0; i < 5; i++) {
                int index = i % 5;

                Path path = new Path();
                paint.setColor(gradientColors[index]);

                // The point list prepends (startX, 0) on the top edge, so it holds pointCounts[0]
                // + 1 entries.
                int startX = options.pointsX[0][0];
                float[][] points = new float[options.pointCounts[0] + 1][2];
                points[0] = new float[]{startX, 0};
                // Inner points move toward the centre by 100*i*min(i+5,5)/5. Because i is never
                // negative, this equals 100*i, giving 0, 100, 200, 300 and 400px for the five
                // curves.
                for (int j = 0; j < options.pointCounts[0]; j++) {
                    int endX = options.pointsX[0][j];
                    if (j == 0 || j == options.pointCounts[0] - 1)
                        points[j + 1] = new float[]{endX, options.pointsY[0][j]};
                    else if (endX > width / 2)
                        points[j + 1] = new float[]{endX - 100 * i * Math.min(i + 5, 5) / 5, options.pointsY[0][j]};
                    else
                        points[j + 1] = new float[]{endX + 100 * i * Math.min(i + 5, 5) / 5, options.pointsY[0][j]};
                }
                // Each segment is a cubic Bézier with handles taken from its neighbours. Inner
                // handles sit a quarter of the gap between the two surrounding points away from
                // the segment ends. The first segment's handles are its start point and the
                // midpoint, and the last segment uses a 0.3 factor and ends its second handle on
                // the end point.
                path.moveTo(points[0][0], points[0][1]);
                for (int j = 1; j < points.length; j++) {
                    float tan = 0.5f;
                    float cx1, cx2, cy1, cy2;
                    if (j == 1) {
                        cx1 = points[j - 1][0];
                        cy1 = points[j - 1][1];
                    } else if (j == points.length - 1) {
                        cx1 = points[j - 1][0] + 0.3f * (points[j][0] - points[j - 2][0]);
                        cy1 = points[j - 1][1] + 0.3f * (points[j][1] - points[j - 2][1]);
                    } else {
                        cx1 = points[j - 1][0] + tan * 0.5f * (points[j][0] - points[j - 2][0]);
                        cy1 = points[j - 1][1] + tan * 0.5f * (points[j][1] - points[j - 2][1]);
                    }

                    if (j == 1) {
                        cx2 = points[j - 1][0] + tan * (points[j][0] - points[j - 1][0]);
                        cy2 = points[j - 1][1] + tan * (points[j][1] - points[j - 1][1]);
                    } else if (j == points.length - 1) {
                        cx2 = points[j][0];
                        cy2 = points[j][1];
                    } else {
                        cx2 = points[j][0] - tan * 0.5f * (points[j + 1][0] - points[j - 1][0]);
                        cy2 = points[j][1] - tan * 0.5f * (points[j + 1][1] - points[j - 1][1]);
                    }

                    path.cubicTo(cx1, cy1, cx2, cy2, points[j][0], points[j][1]);
                }
                canvas.drawPath(path, paint);

                // === 在路径上绘制随机数量的光点（带光晕效果） ===
                // 随机生成光点数量
                int particleCount = BitmapCreatorUtils.randomInt(1, 3);

                // 计算路径总长度
                PathMeasure measure = new PathMeasure(path, false);
                float pathLength = measure.getLength();

                // 绘制每个光点
                for (int particle = 0; particle < particleCount; particle++) {
                    // 让光点均匀分布在路径不同位置
                    float progress = (particle + 1f) / (particleCount + 1);
                    // Spots sit at evenly spaced fractions (n+1)/(count+1) of the curve length;
                    // with three spots they fall at 25%, 50% and 75%.
                    float baseDistance = pathLength * progress;
                    float lightStartDistance = baseDistance;
                    // 随机生成光点长度
                    float lightLength = 20 + (float) (Math.random() * 30);  // 20-50像素的光点长度

                    // 确保不超出路径边界
                    if (lightStartDistance + lightLength > pathLength) {
                        // Clamping keeps each spot inside the curve. drawGlowSegment leaves the
                        // paint in the core colour, and the next curve resets the colour anyway.
                        lightLength = pathLength - lightStartDistance;
                    }

                    // 在路径上绘制单个光点，使用当前层的颜色
                    drawGlowSegment(canvas, paint, path, lightStartDistance, lightLength, gradientColors[index]);
                }
            }
            // Once all five curves are drawn, the screen canvas moves to bg, and base, scaled up,
            // becomes the only parallax layer.
            paint.reset();
            canvas.setBitmap(bg);
            gifCanvas.drawBitmap(base, null, new Rect(0, 0, parallaxWidth, parallaxHeight), paint);
            gifBitmaps.add(baseLayer);

        } else {
            // Each pass draws waveCount lines spaced from diffOffset. Styles 3, 5 and 6 stop after
            // the first pass; 2 and any other value run both passes.
            int diffOffset = options.lineOffset;
            int waveCount = options.lineCount;
            for (int i = 0; i < 2; i++) {
                if (i == 1 && (style == 3 || style == 5 || style == 6))
                    break;

                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                if (style == 6)
                    paint.setStrokeWidth(40);
                else
                    paint.setStrokeWidth(4);
                paint.setPathEffect(new CornerPathEffect(500));

                int[] rgbs = ColorMatcher.toRgb(gradientColors[(options.colorIndex + i) % 5]);


                for (int j = 0; j < waveCount; j++) {
                    Path path = new Path();

                    // Style 2 fades one colour by 5 alpha per line, so j = 40 gives 55. Other
                    // styles split the lines into five palette bands by integer fifths; with 40
                    // lines, j 0–8 use colour 0, 9–16 colour 1, 17–24 colour 2, 25–32 colour 3 and
                    // 33–39 colour 4.
                    if (style == 2)
                        paint.setColor(Color.argb(Math.max(255 - j * 5, 0), rgbs[0], rgbs[1], rgbs[2]));
                    else if (j > waveCount * 4 / 5)
                        paint.setColor(gradientColors[4]);
                    else if (j > waveCount * 3 / 5)
                        paint.setColor(gradientColors[3]);
                    else if (j > waveCount * 2 / 5)
                        paint.setColor(gradientColors[2]);
                    else if (j > waveCount / 5)
                        paint.setColor(gradientColors[1]);
                    else
                        paint.setColor(gradientColors[0]);

                    // Style 6 adds a faint dark shadow under its wide strokes, and the paint.reset
                    // after the pass clears it.
                    if (style == 6) {
                        paint.setShadowLayer(3, 0, 0, Color.argb(90, 0, 0, 0));
                    }

                    int startX = options.pointsX[i][0];
                    path.moveTo(startX, 0);
                    for (int k = 0; k < options.pointCounts[i]; k++) {
                        int endX = options.pointsX[i][k];
                        // Style 5 slides every inner point right by j*diffOffset. Other styles
                        // move inner points toward the centre by j*diffOffset*min(j+5,
                        // waveCount)/waveCount in integer maths; with 40 lines and offset 10, j =
                        // 10 moves 10*10*15/40 = 37px and j = 35 moves 350px.
                        if (k == 0 || k == options.pointCounts[i] - 1)
                            path.lineTo(endX, options.pointsY[i][k]);
                        else if (style == 5)
                            path.lineTo(endX + j * diffOffset, options.pointsY[i][k]);
                        else if (endX > width / 2)
                            path.lineTo(endX - j * diffOffset * Math.min(j + 5, waveCount) / waveCount, options.pointsY[i][k]);
                        else
                            path.lineTo(endX + j * diffOffset * Math.min(j + 5, waveCount) / waveCount, options.pointsY[i][k]);
                    }
                    canvas.drawPath(path, paint);
                }
                paint.reset();

                // Uses the same base/bg swap as the style 1 branch, so with two passes the second
                // parallax layer holds only the second line set.
                if (i == 0) {
                    canvas.setBitmap(bg);
                    gifCanvas.drawBitmap(base, null, new Rect(0, 0, parallaxWidth, parallaxHeight), paint);
                } else {
                    canvas.setBitmap(base);
                    canvas.drawBitmap(bg, 0, 0, paint);
                    baseLayer = Bitmap.createBitmap(parallaxWidth, parallaxHeight, Bitmap.Config.ARGB_8888);
                    gifCanvas.setBitmap(baseLayer);
                    gifCanvas.drawBitmap(bg, null, new Rect(0, 0, parallaxWidth, parallaxHeight), paint);
                }
                gifBitmaps.add(baseLayer);
            }
        }

        if (hasParallax) {
            saveBitmapToGif(gifBitmaps, context);
        }

        // Stickers are drawn only when showSticker is set and the preferences report stored
        // sticker data.
        if (showSticker) {
            if (PrefsStore.hasSticker(context)) {

                ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
                paint.reset();
                paint.setAntiAlias(true);

                String indexStr = PrefsStore.getStickerIndex(context);
                // The stored index is a slash-separated list of integers. An entry of 0 is
                // skipped, a non-numeric entry makes Integer.parseInt throw NumberFormatException,
                // and every other entry picks a drawable from ColorPickerAdapter.colorResIds.
                String[] indexes = indexStr.split("/");
                for (String index : indexes) {
                    int stickerInt = Integer.parseInt(index);
                    if (stickerInt == 0) continue;
                    Bitmap stickerBM = BitmapFactory.decodeResource(context.getResources(),
                            ColorPickerAdapter.colorResIds[stickerInt]);
                    int stickerX = PrefsStore.getStickerX(context, stickerInt);
                    int stickerY = PrefsStore.getStickerY(context, stickerInt);
                    int stickerWidthAndHeight = PrefsStore.getStickerWidthAndHeight(context, stickerInt);
                    // Only y is rescaled, from display pixels to the bitmap height; 960 on a
                    // 1920px display becomes 540 in a 1080px bitmap. x and the size are used as
                    // stored.
                    stickerY = stickerY * height / context.getResources().getDisplayMetrics().heightPixels;
                    Rect stickerRect = new Rect(stickerX, stickerY, stickerX + stickerWidthAndHeight, stickerY + stickerWidthAndHeight);
                    canvas.setBitmap(base);
                    float stickerRotation = PrefsStore.getStickerRotate(context, stickerInt);
                    // The sticker is rotated about its own centre before it is drawn onto base.
                    canvas.rotate(stickerRotation, stickerX + stickerWidthAndHeight/2F, stickerY + stickerWidthAndHeight/2F);
                    canvas.drawBitmap(stickerBM, null, stickerRect, paint);

                    // Each sticker gets its own transparent parallax-sized bitmap, offset by the
                    // padding so that screen coordinates land inside the enlarged frame.
                    Bitmap stickerCurBitmap = Bitmap.createBitmap(parallaxWidth, parallaxHeight, Bitmap.Config.ARGB_8888);
                    gifCanvas.setBitmap(stickerCurBitmap);

                    gifCanvas.rotate(PrefsStore.getStickerRotate(context, stickerInt),
                            stickerX + paddingX + stickerWidthAndHeight/2F, stickerY + paddingY + stickerWidthAndHeight/2F);
                    gifCanvas.drawBitmap(stickerBM, null,
                            new Rect(stickerRect.left + paddingX, stickerRect.top + paddingY,
                                    stickerRect.right + paddingX, stickerRect.bottom + paddingY), paint);
                    stickerBitmaps.add(stickerCurBitmap);

                }
                // saveSticker runs only if at least one non-zero index produced a layer.
                if( CollectionUtils.isNotEmpty(stickerBitmaps) ){
                    saveSticker(stickerBitmaps, context);
                }
            }
        }

        return base;
    }

    @Override
    public CreatorOptions createOptions() {
        // Builds fresh random options. The creator field comes from
        // BitmapCreatorManager.pickCreator(null).
        BitmapOptions creatorOptions = new BitmapOptions();
        creatorOptions.type = 2;
        creatorOptions.colorIndex = BitmapCreatorUtils.randomInt(0, 4);
        creatorOptions.creator = BitmapCreatorManager.getInstance(context).pickCreator(null);
        // The background index is drawn uniformly from the indices of BitmapEffects.colors.
        creatorOptions.backgroundIndex = new Random().nextInt(BitmapEffects.colors.length);
        creatorOptions.useGradient = BitmapCreatorUtils.randomBoolean();

        // These 2x2 arrays are replaced row by row below, with arrays sized to each row's random
        // point count from randomInt(4, 5).
        creatorOptions.pointsX = new int[2][2];
        creatorOptions.pointsY = new int[2][2];
        creatorOptions.pointCounts = new int[2];
        for (int i = 0; i < 2; i++) {
            creatorOptions.pointCounts[i] = BitmapCreatorUtils.randomInt(4, 5);
            creatorOptions.pointsX[i] = new int[creatorOptions.pointCounts[i]];
            creatorOptions.pointsY[i] = new int[creatorOptions.pointCounts[i]];
        }

        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context);
        // endYValue, the bottom y of the curves, lies between height and height + 200, at or below
        // the screen's bottom edge.
        int endYValue = BitmapCreatorUtils.randomInt(height, height + 200);

        // X coordinates zigzag: the first lies anywhere from -200 to width + 200, and each later
        // one falls on the opposite half of the screen from its predecessor. Inner y values land
        // within 100px of an even split of the drop; for example, a drop of 2000 with 5 points
        // puts j = 2 near 800. Sorting then keeps each row increasing downward.
        for (int i = 0; i < creatorOptions.pointsX.length; i++) {
            for (int j = 0; j < creatorOptions.pointsX[i].length; j++) {
                //固定x轴
                if (j == 0)
                    creatorOptions.pointsX[i][j] = BitmapCreatorUtils.randomIntInRange(-200, width + 200, true);
                else if (creatorOptions.pointsX[i][j - 1] > width / 2)
                    creatorOptions.pointsX[i][j] = BitmapCreatorUtils.randomIntInRange(-200, width / 2, true);
                else
                    creatorOptions.pointsX[i][j] = BitmapCreatorUtils.randomIntInRange(width / 2, width + 200, true);

                //固定y轴
                if (j == 0)
                    creatorOptions.pointsY[i][j] = BitmapCreatorUtils.randomIntInRange(-200, 0, true);
                else if (j == creatorOptions.pointsY.length - 1)
                    creatorOptions.pointsY[i][j] = endYValue;
                else
                    creatorOptions.pointsY[i][j] = BitmapCreatorUtils.randomInt(
                            (endYValue - creatorOptions.pointsY[i][0]) / creatorOptions.pointCounts[i] * j - 100,
                            (endYValue - creatorOptions.pointsY[i][0]) / creatorOptions.pointCounts[i] * j + 100);
            }
            sortAscending(creatorOptions.pointsY[i]);
        }



        // These are the spacing and line count for the multi-line branch; style 6 overrides both
        // in the constructor.
        creatorOptions.lineOffset = BitmapCreatorUtils.randomInt(5, 15);
        creatorOptions.lineCount = BitmapCreatorUtils.randomInt(30, 50);
        return creatorOptions;
    }

    @Override
    public Class getOptionsClass() {
        return BitmapOptions.class;
    }

}
