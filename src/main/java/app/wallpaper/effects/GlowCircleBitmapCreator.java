/*
 * Paints a glowing-circle wallpaper into a bitmap the size of the given rect. It also builds a
 * list of larger parallax frames for saveBitmapToGif, and a separate frame per sticker for
 * saveSticker. createOptions randomizes all geometry once, in screen pixels, and stores it in
 * GlowOptions; createBitmapImpl reads it back through getOptions. The constructor's variant picks
 * the layout: 1 gives a two-tone gradient disc over black, and any other value gives four
 * overlapping radial-gradient circles over white. Every parallax frame is 1.5 times the wallpaper
 * size, and its drawing is shifted by a quarter of the wallpaper size on each axis, which centers
 * the same picture inside the frame.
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

import app.effect.BitmapCreatorManager;
import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.effect.BitmapCreatorUtils;
import app.thumbnail.ColorPickerAdapter;
import app.options.CreatorOptions;
import app.options.GlowOptions;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlowCircleBitmapCreator extends BitmapCreator {

    /**
     * Layout selector, fixed at construction: 1 picks the single gradient disc, and any other
     * value picks the four-circle layout.
     */
    private int variant;

    public GlowCircleBitmapCreator(Context context, String levelMode, int variant) {
        super(context, levelMode);
        // Enables the GIF export at the end of createBitmapImpl.
        hasParallax = true;
        this.variant = variant;
    }

    @Override
    public Bitmap createBitmap(Rect rect, int[] colors, Map map, Context context) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect rect, int[] colors, Map map, Context context) {
        this.context = context;
        // The cast throws ClassCastException unless getOptions returns a GlowOptions, such as the
        // one createOptions builds.
        GlowOptions options = (GlowOptions) getOptions();
        // Clears the flag on the creator stored inside the options, not on this object, so the
        // hasParallax check further down is unaffected.
        options.creator.hasParallax = false;
        int w = rect.width();
        int h = rect.height();

        Bitmap rs = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rs);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // animation frames are larger than the wallpaper so they can be shifted for parallax
        int wAnimation = (int) (1.5f * w);
        int hAnimation = (int) (1.5f * h);
        // For a 1080x1920 rect the frames are 1620x2880 and the offsets are 270 and 480, so 270 +
        // 1080 + 270 = 1620. Adding the offsets to any wallpaper coordinate therefore places the
        // same drawing centered in a frame.
        int wOffset = (int) (0.25f * w);
        int hOffset = (int) (0.25f * h);

        // Collects the parallax frames in drawing order: variant 1 adds one frame, the other
        // layout four.
        List<Bitmap> bitmaps = new ArrayList<>();
        // The first frame also receives the background fill, so later frames in the four-circle
        // layout are transparent overlays.
        Bitmap currentFrame = Bitmap.createBitmap(wAnimation, hAnimation, Bitmap.Config.ARGB_8888);
        Canvas animationCanvas = new Canvas(currentFrame);

        if (variant == 1) {
            canvas.drawColor(Color.BLACK);
            animationCanvas.drawColor(Color.BLACK);
            // These coordinates come from createOptions in screen pixels and are used unscaled
            // against this rect.
            int leftCircleX = options.arcCenterX;
            int leftCircleY = options.arcCenterY;
            int leftRectLeft = options.gradientStartX;
            int leftRectTop = options.gradientStartY;
            int leftRectRight = options.gradientEndX;
            int leftRectBottom = options.gradientEndY;
            // colors needs at least five entries here. colorIndex picks the main color, and the
            // next index, wrapping at five, picks the second; for example, colorIndex 4 pairs
            // colors[4] with colors[0].
            int color = colors[options.colorIndex];
            int color1 = colors[(options.colorIndex + 1) % 5];
            // pass 0 draws the wallpaper, pass 1 the shifted animation frame
            for (int i = 0; i < 2; i++) {
                // Outer glow layer at double brightness. The gradient runs along the segment from
                // the gradient start point to the end point, moved by the offsets on pass 1. With
                // stops at 0 and 0.4 and CLAMP, the last color fills everything beyond 40 percent
                // of that segment.
                if (options.useSecondColor) {
                    paint.setShader(new LinearGradient(
                            leftRectLeft + i * wOffset,
                            leftRectTop + i * hOffset,
                            leftRectRight + i * wOffset,
                            leftRectBottom + i * hOffset,
                            new int[]{
                                    ColorMatcher.scaleBrightness(color1, 2f),
                                    ColorMatcher.scaleBrightness(color, 2f)},
                            new float[]{0f, 0.4f},
                            Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(new LinearGradient(
                            leftRectLeft + i * wOffset,
                            leftRectTop + i * hOffset,
                            leftRectRight + i * wOffset,
                            leftRectBottom + i * hOffset,
                            new int[]{
                                    Color.BLACK,
                                    ColorMatcher.scaleBrightness(color, 2f)},
                            new float[]{0f, 0.4f},
                            Shader.TileMode.CLAMP));
                }
                // Radius h + 5 leaves a 5-pixel rim of the brighter gradient showing around the
                // disc of radius h drawn next.
                if (i == 0) {
                    canvas.drawCircle(leftCircleX, leftCircleY, h + 5, paint);
                } else {
                    animationCanvas.drawCircle(leftCircleX + wOffset,
                            leftCircleY + hOffset,
                            h + 5, paint);
                }

                // Same gradient line at 0.9 brightness for the body of the disc. Without
                // useSecondColor it starts from black, so the side nearest the start point stays
                // dark.
                if (options.useSecondColor) {
                    paint.setShader(new LinearGradient(
                            leftRectLeft + i * wOffset,
                            leftRectTop + i * hOffset,
                            leftRectRight + i * wOffset,
                            leftRectBottom + i * hOffset,
                            new int[]{
                                    ColorMatcher.scaleBrightness(color1, 0.9f),
                                    ColorMatcher.scaleBrightness(color, 0.9f)},
                            new float[]{0f, 0.4f},
                            Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(new LinearGradient(
                            leftRectLeft + i * wOffset,
                            leftRectTop + i * hOffset,
                            leftRectRight + i * wOffset,
                            leftRectBottom + i * hOffset,
                            new int[]{
                                    Color.BLACK,
                                    ColorMatcher.scaleBrightness(color, 0.9f)},
                            new float[]{0f, 0.4f},
                            Shader.TileMode.CLAMP));
                }
                // createOptions places the gradient start point at screen-height distance from the
                // disc center, so with a screen-sized rect the color sweeps in from the disc's
                // rim.
                if (i == 0) {
                    canvas.drawCircle(leftCircleX, leftCircleY, h, paint);
                } else {
                    animationCanvas.drawCircle(leftCircleX + wOffset,
                            leftCircleY + hOffset,
                            h, paint);
                }
            }
            // Only pass 1 drew into currentFrame, so this single frame holds the shifted disc on
            // black.
            bitmaps.add(currentFrame);
        } else {
            canvas.drawColor(Color.WHITE);
            animationCanvas.drawColor(Color.WHITE);
            // One radius serves all four circles. For 1080x1920 it is max(1080, 960) = 1080, so
            // each circle's diameter is at least twice the width.
            int radius = Math.max(w, h / 2);
            int leftCircleX = options.leftCircleX;
            int leftCircleY = options.leftCircleY;
            int leftCircleCenterX = options.centerCircleX;
            int leftCircleCenterY = options.centerCircleY;
            int rightCircleX = options.rightCircleX;
            int rightCircleY = options.rightCircleY;
            int bottomCircleX = options.bottomCircleX;
            int bottomCircleY = options.bottomCircleY;
            // Stops at 0.7 and 1 keep the inner 70 percent of each circle at 1.5x brightness and
            // fade to 0.9x at the rim. This layout needs colors to hold at least four entries.
            paint.setShader(new RadialGradient(
                    leftCircleCenterX,
                    leftCircleCenterY,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[2], 1.5f),
                            ColorMatcher.scaleBrightness(colors[2], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            // Circles are painted in the order center, left, bottom, right, so on the wallpaper
            // each later circle covers the earlier ones where they overlap.
            canvas.drawCircle(leftCircleCenterX, leftCircleCenterY, radius, paint);
            // A new shader centered on the shifted point is needed because shader coordinates are
            // canvas coordinates; the unshifted one would not line up with the shifted circle.
            paint.setShader(new RadialGradient(
                    leftCircleCenterX + wOffset,
                    leftCircleCenterY + hOffset,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[2], 1.5f),
                            ColorMatcher.scaleBrightness(colors[2], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            animationCanvas.drawCircle(leftCircleCenterX + wOffset,
                    leftCircleCenterY + hOffset,
                    radius, paint);
            // This first frame holds the white background plus the center circle.
            bitmaps.add(currentFrame);

            paint.setShader(new RadialGradient(
                    leftCircleX,
                    leftCircleY,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[3], 1.5f),
                            ColorMatcher.scaleBrightness(colors[3], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            canvas.drawCircle(leftCircleX, leftCircleY, radius, paint);

            paint.setShader(new RadialGradient(
                    leftCircleX + wOffset,
                    leftCircleY + hOffset,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[3], 1.5f),
                            ColorMatcher.scaleBrightness(colors[3], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            // Each remaining circle gets its own transparent frame; setBitmap points the reused
            // canvas at it.
            currentFrame = Bitmap.createBitmap(wAnimation, hAnimation, Bitmap.Config.ARGB_8888);
            animationCanvas.setBitmap(currentFrame);
            animationCanvas.drawCircle(leftCircleX + wOffset,
                    leftCircleY + hOffset,
                    radius, paint);
            bitmaps.add(currentFrame);

            paint.setShader(new RadialGradient(
                    bottomCircleX,
                    bottomCircleY,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[1], 1.5f),
                            ColorMatcher.scaleBrightness(colors[1], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            canvas.drawCircle(bottomCircleX, bottomCircleY, radius, paint);
            paint.setShader(new RadialGradient(
                    bottomCircleX + wOffset,
                    bottomCircleY + hOffset,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[1], 1.5f),
                            ColorMatcher.scaleBrightness(colors[1], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));

            currentFrame = Bitmap.createBitmap(wAnimation, hAnimation, Bitmap.Config.ARGB_8888);
            animationCanvas.setBitmap(currentFrame);
            animationCanvas.drawCircle(bottomCircleX + wOffset,
                    bottomCircleY + hOffset,
                    radius, paint);
            bitmaps.add(currentFrame);

            paint.setShader(new RadialGradient(
                    rightCircleX,
                    rightCircleY,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[0], 1.5f),
                            ColorMatcher.scaleBrightness(colors[0], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            canvas.drawCircle(rightCircleX, rightCircleY, radius, paint);
            paint.setShader(new RadialGradient(
                    rightCircleX + wOffset,
                    rightCircleY + hOffset,
                    radius,
                    new int[]{ColorMatcher.scaleBrightness(colors[0], 1.5f),
                            ColorMatcher.scaleBrightness(colors[0], 0.9f)},
                    new float[]{0.7f, 1f},
                    Shader.TileMode.CLAMP));
            currentFrame = Bitmap.createBitmap(wAnimation, hAnimation, Bitmap.Config.ARGB_8888);
            animationCanvas.setBitmap(currentFrame);
            animationCanvas.drawCircle(rightCircleX + wOffset,
                    rightCircleY + hOffset,
                    radius, paint);
            bitmaps.add(currentFrame);
        }

        // Exports the frames when the inherited hasParallax flag is set, which the constructor
        // does.
        if (hasParallax) {
            saveBitmapToGif(bitmaps, context);
        }

        // Stickers are drawn onto the finished wallpaper, so they cover every circle. Each sticker
        // also gets its own transparent frame of parallax size.
        if (showSticker && PrefsStore.hasSticker(context)) {
            List<Bitmap> frames = new ArrayList<>();
            paint.reset();
            paint.setAntiAlias(true);
            // The stored index is a slash-separated list of integers; a non-numeric part makes
            // parseInt throw NumberFormatException. An id of 0 is skipped. Each other id indexes
            // ColorPickerAdapter.colorResIds directly and also keys the stored position, size and
            // rotation.
            String[] stickers = PrefsStore.getStickerIndex(context).split("/");
            for (String sticker : stickers) {
                int id = Integer.parseInt(sticker);
                if (id != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ColorPickerAdapter.colorResIds[id]);
                    int x = PrefsStore.getStickerX(context, id);
                    int y = PrefsStore.getStickerY(context, id);
                    int width = PrefsStore.getStickerWidthAndHeight(context, id);
                    // Only y is rescaled, from display height to rect height; x and the square
                    // side are used as stored. For example, y 960 on a 1920-pixel display with a
                    // 2400-pixel rect gives 960 * 2400 / 1920 = 1200.
                    int scaledY = y * h / context.getResources().getDisplayMetrics().heightPixels;
                    Rect destRect = new Rect(x, scaledY, x + width, scaledY+ width);
                    canvas.setBitmap(rs);
                    float rotation = PrefsStore.getStickerRotate(context, id);
                    float pivotX = x + width/2f;
                    float pivotY = scaledY + width/2f;
                    // Rotating about the sticker's center turns the square in place.
                    canvas.rotate(rotation, pivotX,pivotY);
                    canvas.drawBitmap(bitmap, null, destRect, paint);

                    //config animation sticker
                    Bitmap animationFrame = Bitmap.createBitmap(wAnimation, hAnimation, Bitmap.Config.ARGB_8888);
                    animationCanvas.setBitmap(animationFrame);
                    // Uses the same rotation with the pivot moved by the offsets, so it matches
                    // the shifted destination rect.
                    animationCanvas.rotate(PrefsStore.getStickerRotate(context,id),pivotX + wOffset,pivotY +
                            hOffset);
                    animationCanvas.drawBitmap(bitmap, null, new Rect(destRect.left + wOffset, destRect.top + hOffset, destRect.right + wOffset,
                            destRect.bottom + hOffset), paint);
                    frames.add(animationFrame);
                }
            }
            // saveSticker is skipped when every id was 0.
            if (CollectionUtils.isNotEmpty(frames)) {
                saveSticker(frames, context);
            }
        }
        return rs;

    }

    @Override
    public Class getOptionsClass() {
        return GlowOptions.class;
    }

    @Override
    public CreatorOptions createOptions() {
        // All random choices are made here, once; createBitmapImpl draws only from these values
        // and the colors passed in.
        GlowOptions options = new GlowOptions();
        options.count = 1;
        // createBitmapImpl uses this index and the one after it, wrapping at five.
        options.colorIndex = BitmapCreatorUtils.randomInt(0, 4);
        options.useSecondColor = BitmapCreatorUtils.randomBoolean();
        options.creator = BitmapCreatorManager.getInstance(context).pickCreator(null);

        // The screen size is measured here, so every coordinate below is in screen pixels,
        // whatever rect is later drawn into.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int leftX, leftY, leftBottom, rightX, rightY;
        // The outer chance sets the disc center's x: between the screen width and height, right of
        // the screen in portrait, or between width minus height and 0, left of it. The inner
        // chance sets y: 1.25 to 1.5 heights down, below the screen, or a quarter to half a height
        // above it.
        if (BitmapCreatorUtils.chance(0.5f)) {
            leftX = BitmapCreatorUtils.randomInt(screenWidth, screenHeight);
            rightX = screenWidth * 3 / 5;
            // rightY is rightX reflected through leftX along the x axis (2 * leftX - rightX); it
            // later becomes the gradient start x.
            rightY = leftX * 2 - rightX;
            if (BitmapCreatorUtils.chance(0.5f)) {
                leftY = BitmapCreatorUtils.randomInt(screenHeight / 4 + screenHeight, screenHeight / 2 + screenHeight);
                // leftBottom is the y of the point on the circle of radius screenHeight around
                // (leftX, leftY) that lies at horizontal distance leftX - rightX from the center,
                // on the side facing the screen. Example on 1080x1920 with leftX 1500, rightX 648,
                // leftY 2600: sqrt(1920*1920 - 852*852) ≈ 1720, so leftBottom = 880.
                leftBottom = leftY - (int) Math.sqrt(screenHeight * screenHeight - (leftX - rightX) * (leftX - rightX));
            } else {
                leftY = BitmapCreatorUtils.randomIntInRange(-screenHeight / 2, -screenHeight / 4, true);
                // When the center is above the screen, the root is added instead, taking the
                // circle's lower point, which faces the screen.
                leftBottom = (int) Math.sqrt(screenHeight * screenHeight - (leftX - rightX) * (leftX - rightX)) + leftY;
            }
        } else {
            leftX = BitmapCreatorUtils.randomIntInRange(screenWidth - screenHeight, 0, true);
            rightX = screenWidth * 2 / 5;
            rightY = leftX * 2 - rightX;
            if (BitmapCreatorUtils.chance(0.5f)) {
                leftY = BitmapCreatorUtils.randomInt(screenHeight / 4 + screenHeight, screenHeight / 2 + screenHeight);
                leftBottom = leftY - (int) Math.sqrt(screenHeight * screenHeight - (leftX - rightX) * (leftX - rightX));
            } else {
                leftY = BitmapCreatorUtils.randomIntInRange(-screenHeight / 2, -screenHeight / 4, true);
                leftBottom = (int) Math.sqrt(screenHeight * screenHeight - (leftX - rightX) * (leftX - rightX)) + leftY;
            }
        }
        // end point mirrored through the circle center
        int mirroredY = leftY * 2 - leftBottom;
        // The start point (rightY, leftBottom) and end point (rightX, mirroredY) are opposite ends
        // of a diameter through (leftX, leftY). In the example they are (2352, 880) and (648,
        // 4320), whose midpoint is (1500, 2600). The drawing's 0 to 0.4 stops therefore reach full
        // color 40 percent of the way across the disc.
        options.arcCenterX = leftX;
        options.arcCenterY = leftY;
        options.gradientStartX = rightY;
        options.gradientStartY = leftBottom;
        options.gradientEndX = rightX;
        options.gradientEndY = mirroredY;
        // Same formula as the drawing radius, so the placements below are measured against the
        // drawn circle size.
        int radius = Math.max(screenWidth, screenHeight / 2);
        // centerCircleX is taken from fractions of the screen height, not the width; for a height
        // of 1920 it lies between 640 and 768.
        options.centerCircleX = BitmapCreatorUtils.randomInt(screenHeight / 3, screenHeight * 2 / 5);
        options.centerCircleY = BitmapCreatorUtils.randomInt(screenHeight * 9 / 10, screenHeight);
        options.leftCircleX = BitmapCreatorUtils.randomIntInRange(screenWidth / 4, screenWidth / 3, true);
        // The left circle sits 500 to 600 pixels below the center circle, whose y is already near
        // or at the bottom edge.
        options.leftCircleY = options.centerCircleY + BitmapCreatorUtils.randomInt(500, 600);

        // Subtracting the radius puts the right circle's right edge between 0.4 and 0.6 of the
        // width, with its center 0 to 200 pixels above the top. For example, radius 1080 on width
        // 1080 gives centers from -648 to -432.
        options.rightCircleX = BitmapCreatorUtils.randomIntInRange(screenWidth * 2 / 5 - radius, screenWidth * 3 / 5 - radius, true);
        options.rightCircleY = BitmapCreatorUtils.randomIntInRange(-200, 0, true);
        // A center between width minus radius and 0 puts the left edge at or left of -radius and
        // the right edge at or right of the width, so this circle spans the full width. Its y is 0
        // to 100 pixels above the right circle's.
        options.bottomCircleX = BitmapCreatorUtils.randomIntInRange(screenWidth - radius, 0, true);
        options.bottomCircleY = options.rightCircleY - BitmapCreatorUtils.randomInt(0, 100);

        // randomly mirror the circles horizontally
        if (BitmapCreatorUtils.chance(0.5f)){
            // Reflects x alone about the screen width, so the layout flips left to right and every
            // y is kept.
            options.leftCircleX = screenWidth - options.leftCircleX;
            options.centerCircleX = screenWidth - options.centerCircleX;
            options.rightCircleX = screenWidth - options.rightCircleX;
            options.bottomCircleX = screenWidth - options.bottomCircleX;
        }
        return options;
    }
}
