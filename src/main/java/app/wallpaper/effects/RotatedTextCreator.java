/*
 * Draws a fan of large letters rising from the bottom center over a flat background of the first
 * palette color, then may flip or rotate the image. createOptions randomizes everything on each
 * call: the letters, their angles, two transforms, and whether a blurred copy forms the
 * background. When hasBackground is set, the first rendering is blurred, the same letters are
 * drawn sharp over it, and the second transform then applies to the whole composite.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

import app.effect.BitmapCreatorUtils;
import app.effect.BitmapEffects;
import app.effect.ColorMatcher;
import app.options.TextOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RotatedTextCreator extends BitmapCreator {
    private TextOptions options;

    public RotatedTextCreator(Context ctx, String handlerName) {
        super(ctx, handlerName);
        options = createOptions();
        isParallax = false;
    }

    /**
     * Returns one character taken at a random index, from 0 to length−1, of the set that
     * typefaceOption selects.
     */
    private String pickChar(TextOptions options) {
        String charSet = charSet(options);
        return "" + charSet.charAt(
                BitmapCreatorUtils.randomInt(0, charSet.length() - 1)
        );
    }

    private String charSet(TextOptions options) {
        // Option 1 draws from a 10-letter set; any other value draws from a 12-letter set.
        if (options.typefaceOption == 1) {
            return "NLQSTUFWXY";
        }
        return "DJOPQRSTUVWY";
    }

    private int pickPosition() {
        // Returns 0, meaning no transform, when chance(0.7f) succeeds; otherwise coin flips pick
        // 1, then 2, else 3, matching the horizontal-flip, vertical-flip and 180-degree cases in
        // createBitmapImpl.
        if (BitmapCreatorUtils.chance(0.7f))
            return 0;
        if (BitmapCreatorUtils.randomBoolean())
            return 1;
        if (BitmapCreatorUtils.randomBoolean())
            return 2;
        return 3;
    }

    @Override
    public Bitmap createBitmap(Rect size, int[] colors, Map data, Context ctx) {
        return null;
    }

    @Override
    public Bitmap createBitmapImpl(Rect size, int[] colors, Map data, Context ctx) {
        this.context = ctx;
        // Fresh random options are built on every call, and the field is overwritten with them.
        TextOptions options = createOptions();
        this.options = options;

        int w = size.width();
        int h = size.height();
        List<Integer> colorList = new ArrayList<>();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //draw background
        int[] rgb = ColorMatcher.toRgb(colors[0]);
        canvas.drawARGB(0xff, rgb[0], rgb[1], rgb[2]);

        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/TearsOfJoy.ttf");

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        // The text size is in pixels and is not scaled to w or h; option 1 gets the larger size.
        paint.setTextSize(options.typefaceOption == 1 ? 1500 : 1000);
        // The soft offset shadow is used only without a blurred background; that path sets its own
        // centered shadow later.
        if (!options.hasBackground) {
            paint.setShadowLayer(px(5), px(2), px(2), 0xC0000000);
        }

        int centerX = w / 2;

        for (int i = 0; i < options.chars.length; i++) {
            canvas.save();
            String c = options.chars[i];
            new StringBuilder().append("i==").append(c);
            int a = options.angles[i];
            // Colors start at index 1, so letters avoid the background color, and wrap around:
            // with three colors, letters 0, 1 and 2 get colors 1, 2 and 0.
            int color = colors[(i + 1) % colors.length];
            paint.setColor(color);
            new StringBuilder().append("i3==").append(color);
            if (!colorList.contains(color)) {
                colorList.add(color);
            }
            // The pivot is the bottom-center point where the baseline starts, so angles from 285
            // to 345 fan the letters up to the right, from 75 down to 15 degrees above horizontal.
            canvas.rotate(a, centerX, h);
            canvas.drawText(c, centerX, h, paint);
            canvas.restore();
        }

        switch (options.position) {
            case 1:
                bitmap = BitmapEffects.flipHorizontal(bitmap);
                break;
            case 2:
                bitmap = BitmapEffects.flipVertical(bitmap);
                break;
            case 3:
                bitmap = BitmapEffects.rotate180(bitmap);
                break;
        }

        if (options.hasBackground) {
            float r = px(2);
            paint.setShadowLayer(r, 0, 0, 0xC0000000);
            // The whole first rendering, letters included, is blurred with radius 25, and a new
            // canvas wraps the result so the sharp pass lands on top.
            bitmap = BitmapEffects.blur(ctx, bitmap, 25);
            canvas = new Canvas(bitmap);

            for (int i = 0; i < options.chars.length; i++) {
                canvas.save();
                String c = options.chars[i];
                int a = options.angles[i];
                int color = colors[(i + 1) % colors.length];
                paint.setColor(color);
                if (!colorList.contains(color)) {
                    colorList.add(color);
                }
                canvas.rotate(a, centerX, h);
                canvas.drawText(c, centerX, h, paint);
                canvas.restore();
            }

            // This transform acts on the composite, so the blurred layer is transformed a second
            // time along with the sharp letters.
            switch (options.foregroundPosition) {
                case 1:
                    bitmap = BitmapEffects.flipHorizontal(bitmap);
                    break;
                case 2:
                    bitmap = BitmapEffects.flipVertical(bitmap);
                    break;
                case 3:
                    bitmap = BitmapEffects.rotate180(bitmap);
                    break;
            }
        }
        this.lastBitmap = bitmap;

        return bitmap;
    }

    private Bitmap lastBitmap;
    @Override
    public Class getOptionsClass() {
        return TextOptions.class;
    }

    @Override
    public TextOptions createOptions() {
        TextOptions options = new TextOptions();
        int len = BitmapCreatorUtils.randomInt(3, 5);
        options.slots = len + 1;
        options.visible = true;
        options.chars = new String[len];
        options.angles = new int[len];

        options.position = pickPosition();
        options.hasBackground = BitmapCreatorUtils.chance(0.7f);
        options.foregroundPosition = pickPosition();
        options.typefaceOption = BitmapCreatorUtils.chance(0.8f) ? 1 : 2;
        // len is at least 3, so len−1 never reaches zero; step splits a 60-degree span, e.g. len 4
        // gives step 20 and angles 285, 305, 325 and 345.
        int step = 60 / (len - 1);
        for (int i = 0; i < len; i++) {
            options.chars[i] = pickChar(options);
            options.angles[i] = 285 + i * step;
        }
        return options;
    }
}
