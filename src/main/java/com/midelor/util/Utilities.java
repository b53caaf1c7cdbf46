package com.midelor.util;

import com.velmero.launcher.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.graphics.Insets;

import com.midelor.FastBitmapDrawable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    private static Path clipPath;
    private static final Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastU = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    /**
     * Whether widgets follow and control the playing media session (MediaSessionManager, the
     * session APIs of Lollipop on).
     */
    public static final boolean mediaControlEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** A copy of bitmap painted in color where it is opaque (its alpha kept). */
    public static Bitmap bitmapFilterColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastOMR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    /** Adaptive icons, and with them icon shapes, exist from Android O on. */
    public static final boolean ADAPTIVE_ICONS_SUPPORTED = sdkAtLeastO;
    /** RenderScript's built-in blur (ScriptIntrinsicBlur) is there from API 17. */
    public static final boolean supportsIntrinsicBlur = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    /** The desktop icon size in px, set when the device profile is made. */
    public static int sIconSizePx;

    /** A tablet-sized screen (at least 600 dp on its short side). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A tall screen, 18:9 or longer. */
    public static boolean isLongScreen(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && Math.max(dm.widthPixels, dm.heightPixels) * 1f / shortSide >= 2f;
    }
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastNMR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    @SuppressLint("NewApi")
    public static final boolean sdkAtLeastM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean sdkAtLeastLollipopMR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    public static final boolean sdkAtLeastJbMr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    // The status and navigation bars take a colour from Lollipop on.
    public static final boolean canColorSystemBars = ATLEAST_LOLLIPOP;
    public static final boolean ATLEAST_OREO = sdkAtLeastO;
    public static final boolean ATLEAST_NOUGAT = sdkAtLeastN;
    public static final boolean atLeastJbMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    // The wallpaper's colours can be read from O MR1 on.
    public static final boolean SUPPORTS_WALLPAPER_COLORS = sdkAtLeastOMR1;
    /** Lollipop and later: radio buttons and the pager need no workaround. */
    public static final boolean IS_NEW_API = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** Before IS_NEW_API the theme store's pager is hidden from accessibility services. */
    public static final boolean NEEDS_A11Y_WORKAROUND = true;
    // The app-size screen asks for usage access before it measures apps (CleanerActivity).
    public static boolean usageAccessPromptEnabled = true;
    // ConnectivityManager reports network changes by callback from N on (NetworkUtil).
    public static final boolean networkCallbackSupported = sdkAtLeastN;
    // The calculator and calendar app categories exist from ICS MR1 on.
    public static final boolean supportsCalculatorCategory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean supportsCalendarCategory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean enabledFlag1 = true;
    public static final boolean enabledFlag2 = true;
    public static final boolean enabledFlag3 = true;
    public static final boolean enabledFlag4 = true;
    public static final boolean enabledFlag5 = true;
    public static final String[] emptyStringArray = new String[0];
    public static boolean disabledFlag = false;
    private static long nanosPerSecond = 1000 * 1000 * 1000;
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    public static int maxWidth = -1;
    public static int maxHeight = -1;
    private static float defaultScale = 1f;
    private static float scaleFactor = 1.2f;
    private static final Paint blurPaint = new Paint();
    private static final Paint primaryTintPaint = new Paint();
    private static final Paint secondaryTintPaint = new Paint();
    private static final Paint saturationPaint = new Paint();
    private static final Rect tempRect = new Rect();
    // Temp canvas used in drawableToIconBitmap
    private static final Canvas scratchCanvas = new Canvas();

    static {
        // This clears dithering and turns on bitmap filtering for everything drawn through the
        // scratch canvas.
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    static int[] rgbColors = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff};
    static int rgbColorIndex = 0;
    private static final int[] scratchLocation = new int[2];
    private static final int[] tempLocation = new int[2];
    private static final float[] tempPoint = new float[2];
    private static final Matrix scratchMatrix = new Matrix();
    private static final Matrix tempMatrix = new Matrix();
    private static Rect scratchRect = new Rect();
    private static final int[] tempCoords = new int[2];

    private Utilities() {
    }

    /**
     * Sets the appearance of the status bar icons.
     *
     * @param activity current activity
     * @param lightMode whether status bar icons need to be in light mode
     */
    public static void setActivityStatusBarLightMode(Activity activity, boolean lightMode) {
        if (activity != null && activity.getWindow() != null) {
            setWindowStatusBarLightMode(activity.getWindow(), lightMode);
        }
    }

    /**
     * Sets the appearance of the status bar icons.
     *
     * @param window current window
     * @param lightMode whether status bar icons need to be in light mode
     */
    public static void setWindowStatusBarLightMode(Window window, boolean lightMode) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Only the bits in the mask argument change. lightMode true means light icons, so the
        // light-status-bar appearance, which gives dark icons, is cleared.
        if (sdkAtLeastR && window.getInsetsController() != null) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                if (lightMode) {
                    controller.setSystemBarsAppearance(0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                } else {
                    controller.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            }
        } else if (sdkAtLeastM) {
            // setSystemUiVisibility replaces every visibility flag here instead of merging with
            // the current ones.
            if (lightMode) {
                window.getDecorView().setSystemUiVisibility(0x80000000
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(0x80000000
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * 设置 MIUI 状态栏黑色字体图标
     *
     * @param window 需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Any failure, such as the class or method being absent, lands in the catch and
                // returns false. In that case the system flags below are left untouched.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // The arguments are value and mask. Passing 0 with the flag as mask clears only
                // that flag.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                // 同时通过系统 API 设置
                if (dark) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Dark mode replaces all visibility flags with this one. Light mode below
                    // clears only this bit and keeps the rest.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    int uiVis = window.getDecorView().getSystemUiVisibility();
                    uiVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(uiVis);
                }
                result = true;

            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns a copy of the bitmap tinted with {@param color}.
     *
     * @param bitmap The bitmap to tint
     * @param color  The tint color
     * @return The processed bitmap
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmapOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapOut);
        // The density is copied so the result draws at the same size as the source.
        canvas.setDensity(bitmap.getDensity());

        // Draw the bitmap with the tint color applied
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP keeps the source alpha and swaps every visible pixel's colour for the tint. The
        // input bitmap is left as it was.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bitmapOut;
    }

    /** The text without the spaces (of any kind) at its start and end; null stays null. */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        // Just strip any sequence of whitespace or java space characters from the beginning and end
        Matcher m = trimPattern.matcher(s);
        return m.replaceAll("$1");
    }

    /** The bitmap as PNG bytes, as the icon databases keep it; null when it can't be written. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The icon scaled to the launcher's icon size when it has another size. */
    public static Bitmap resizeIconBitmap(Bitmap icon, Context context) {
        int size = com.midelor.DeviceProfileManager.getInvariantDeviceProfile(context).iconBitmapSize;
        if (icon.getWidth() == size && icon.getHeight() == size) {
            return icon;
        }
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    /** The launcher's own preferences (theme and icon state). */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(com.velmero.launcher.LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
    }

    /** "column IN (v1, v2, ...)" for numeric values (row ids), as a where clause. */
    public static String createDbSelectionQuery(String columnName, Iterable<?> values) {
        StringBuilder ids = new StringBuilder();
        for (Object value : values) {
            if (ids.length() > 0) {
                ids.append(", ");
            }
            ids.append(Long.parseLong(String.valueOf(value)));
        }
        return columnName + " IN (" + ids + ")";
    }

    /** The drawable as an icon bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return drawableToIconBitmap(icon, 1.0f, context);
    }

    /** The drawable an icon bitmap is shown with; filtered, as it is scaled to the icon size. */
    public static Drawable createIconDrawable(Context context, Bitmap icon, boolean filtered) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(icon);
        drawable.setFilterBitmap(filtered);
        return drawable;
    }

    /**
     * Draws the drawable centered and scaled into a new icon-sized bitmap.
     */
    public static Bitmap drawableToIconBitmap(Drawable drawable, float scale, Context context) {
        Bitmap bitmap = null;
        // tempRect and scratchCanvas are static, so callers on different threads must not draw at
        // the same time.
        synchronized (scratchCanvas) { // we share the statics :-(
            // iconWidth stays -1 until initIconCache has run, so the sizes are filled on first
            // use. The context is only needed on that call or for a BitmapDrawable.
            if (iconWidth == -1) {
                initIconCache(context);
            }

            int width = iconWidth;
            int height = iconHeight;

            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (drawable instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmaporg = bitmapDrawable.getBitmap();
                if (bitmaporg != null && bitmaporg.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(
                            context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();
            // This keeps the aspect ratio inside the square icon size. For example, a 200x100
            // source with a 48 px icon gives a ratio of 2, so it is drawn 48x24.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // There are intrinsic sizes.
                float ratio = sourceWidth / (float) sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            int textureWidth = maxWidth;
            int textureHeight = maxHeight;

            try {
                // If allocation fails with an Error, null is returned instead of propagating it.
                bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
                        Bitmap.Config.ARGB_8888);
            } catch (Error e) {
                bitmap = null;
            }
            final Canvas canvas = scratchCanvas;
            canvas.setBitmap(bitmap);
            // This centres the scaled drawable in the texture. With the example above and a 48 px
            // texture, left = 0 and top = (48 - 24) / 2 = 12.
            int left = (textureWidth - width) / 2;
            int top = (textureHeight - height) / 2;

            try {
                // draw the icon
                tempRect.set(drawable.getBounds());
                drawable.setBounds(left, top, left + width, top + height);

                canvas.save();
                // The scale pivots on the texture centre, so values above 1 grow the icon outward
                // and may crop it at the edges.
                canvas.scale(scale, scale, textureWidth / 2, textureHeight / 2);

                drawable.draw(canvas);
                canvas.restore();
                drawable.setBounds(tempRect);
                // This detaches the result so the shared canvas does not hold the returned bitmap.
                canvas.setBitmap(null);
            } catch (Exception e) {
                // NOOP
            }
        }
        return bitmap;
    }

    /**
     * Find the color that occurs the most on a bitmap.
     *
     * @param bitmap  The bitmap to sample.
     * @param samples The number of samples from the bitmap.
     * @return The color that occurs the most frequently.
     */
    public static int findDominantColor(Bitmap bitmap, int samples) {
        final int height = bitmap.getHeight();
        final int width = bitmap.getWidth();
        // samples must be positive, or the integer division throws. The stride is the side of a
        // square grid cell. For example, 100x100 pixels with 20 samples gives sqrt(500) = 22, so
        // about 5x5 = 25 pixels are read.
        int sampleStride = (int) Math.sqrt((height * width) / samples);
        if (sampleStride < 1) {
            sampleStride = 1;
        }

        int color = 0;

        float[] hsv = new float[3];
        final float[] hueScoreHistogram = new float[360];
        int bestHue = -1;
        float highScore = -1;
        // Find the dominant hue
        for (int y = 0; y < height; y += sampleStride) {
            for (int x = 0; x < width; x += sampleStride) {
                color = bitmap.getPixel(x, y);
                if (((color >> 24) & 0xFF) < 128) {
                    // Drop mostly-transparent pixels.
                    continue;
                }
                // Remove the alpha channel.
                int c = color | 0xff000000;
                Color.colorToHSV(c, hsv);
                final int hue = (int) hsv[0];
                if (hue < 0 || hue >= hueScoreHistogram.length) {
                    continue;
                }
                // Each hue is weighted by saturation times value, so greys and near-black pixels
                // add little even when they are common.
                final float score = hsv[1] * hsv[2];
                hueScoreHistogram[hue] += score;
                if (hueScoreHistogram[hue] > highScore) {
                    highScore = hueScoreHistogram[hue];
                    bestHue = hue;
                }
            }
        }

        final SparseArray<Float> scores = new SparseArray<Float>();

        // Go back and find the most frequent of the strongest hues.
        highScore = -1;
        int bestColor = 0xff000000;
        for (int y = 0; y < height; y += sampleStride) {
            for (int x = 0; x < width; x += sampleStride) {
                color = bitmap.getPixel(x, y);
                // Remove the alpha channel.
                color |= 0xff000000;
                Color.colorToHSV(color, hsv);
                final int hue = (int) hsv[0];
                // The second pass only looks at pixels of the winning hue. If the first pass found
                // no opaque pixel, bestHue stays -1, nothing matches, and opaque black is
                // returned.
                if (hue != bestHue) {
                    continue;
                }
                //bin by closest 100th
                final int bin = ((int) (100 * hsv[1])) + (int) (10000 * hsv[2]);
                Float s = scores.get(bin);
                // Scores accumulate per bin, so the result is a pixel from the bin with the
                // highest total, not the single strongest pixel.
                final float score = hsv[1] * hsv[2] + (s != null ? s : 0);
                scores.put(bin, score);
                if (score > highScore) {
                    highScore = score;
                    bestColor = color;
                }
            }
        }

        return bestColor;
    }

    public static int getNavigationBarHeight(Resources res) {
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // This is 0 when the dimension is absent or no navigation bar is reported.
        return resourceId > 0 && hasNavigationBar(res) ?
                res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * @param context
     * @return The height of statusbar.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                // This is 0 when the dimension is absent or the lookup throws.
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gets the height of the device's status bar.
     * @param context
     */
    public static int getStatusBarSize(Context context) {
        return getStatusBarHeight(context);
    }

    public static Uri getUriFromFilePath(Context context, String path) {
        if (path == null) {
            Log.e("Launcher.Utilities", "getUriFromFilePath: path is null");
            return null;
        }
        // Below Q no lookup is made and null is returned. A path with no matching MediaStore row
        // also gives null.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String _id = MediaStore.Images.Media._ID;
            String[] projection = new String[]{_id};
            Cursor cursor = resolver.query(uriExternal, projection, MediaStore.Images.Media.DATA + " = ? ", new String[]{path}, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    long currentId = cursor.getLong(0);
                    return ContentUris.withAppendedId(uriExternal, currentId);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static boolean hasNavigationBar(Resources res) {
        boolean result = false;
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            result = res.getBoolean(resourceId);
        }
        try {
            // The system property overrides the resource. "1" forces no bar and "0" forces a bar.
            // Any other value, or a failing reflective call, keeps the resource answer.
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", new Class[]{String.class})
                    .invoke(Class.forName("android.os.SystemProperties"), new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(value)) {
                result = false;
            } else if ("0".equals(value)) {
                result = true;
            }
        } catch (Throwable t) {
        }
        return result;
    }

    public static void setFullscreenLayout(Window window) {
        try {
            View decorView = window.getDecorView();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int flag = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // These flags are ORed with the current visibility, so flags set earlier are kept.
            decorView.setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | flag);
            if (sdkAtLeastP) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception e) {
        }
    }

    public static void setLayoutInDisplayCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * This sets the icon and texture sizes, so it must run before drawableToIconBitmap reads them.
     * The blur radius is 5 dp, for example 10 px at density 2.
     */
    public static void initIconCache(Context context) {
        final Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;

        // Initialize the dimensions.
        int maxSize = (int) resources.getDimension(R.dimen.icon_size);
        //计算 icon 层级参数
        iconWidth = iconHeight = maxSize;
        maxWidth = maxHeight = maxSize;

        // Initialize the blur mask filter.
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));

        // Initialize the tint paints.
        primaryTintPaint.setColor(0xffffc300); // Gold
        secondaryTintPaint.setColor(0xffff8e00); // Orange

        // Initialize the saturated paint.
        ColorMatrix matrix = new ColorMatrix();
        // 0.2 keeps a fifth of the colour saturation, and the paint is drawn at alpha 0x88, about
        // half opacity.
        matrix.setSaturation(0.2f);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        saturationPaint.setAlpha(0x88);
    }

    public static boolean isGoEdition() {
        return Build.VERSION.CODENAME != null && Build.VERSION.CODENAME.contains("Go");
    }
    public static boolean isXiaomiDevice() {
        return "Xiaomi".equals(Build.BRAND) || "Redmi".equals(Build.BRAND);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 判断网络是否已连接.
     * 需要权限：{@link android.Manifest.permission#ACCESS_NETWORK_STATE}
     *
     * @param context 上下文
     * @return 当前网络是否已连接
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是夜间模式
     *
     * @param context 上下文
     * @return 当前是否是夜间模式
     */
    public static boolean isNightMode(Context context) {
        int nightMode =
                context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        new StringBuilder().append("isNightMode:nightMode= ").append(nightMode ==
                Configuration.UI_MODE_NIGHT_YES);
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Returns whether the point ({@param x}, {@param y}) is inside the {@param view},
     * extended by {@param slop} on every side.
     * @return true if yes, false otherwise.
     */
    public static boolean isPointInsideView(View view, float x, float y, float slop) {
        // x and y are in the view's own coordinates, and the right and bottom edges are exclusive.
        // For example, with width 100 and slop 10, x is accepted from -10 up to but not including
        // 110.
        return x >= -slop && y >= -slop && x < view.getWidth() + slop &&
                y < view.getHeight() + slop;
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // The result is rounded rather than truncated. For example, 24 dp at density 2.75 gives 66
        // px.
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics));
    }

    public static int spToPx(float sp, DisplayMetrics metrics) {
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, metrics));
    }

    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    /** A see-through status bar that the screen's content is drawn behind. */
    public static void setupStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** A see-through navigation bar. */
    public static void setupNavigationBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** When set, icons that fill their outline are normalized before a theme's mask is applied. */
    public static boolean useNormalizer = true;

    /** Shape analysis of an icon; see graphics.analysis.IconColorAnalyzer for the four values. */
    public static float[] analyzeBitmap(Bitmap bitmap) {
        return graphics.analysis.IconColorAnalyzer.analyze(bitmap);
    }

    /** The drawable drawn into a bitmap of the launcher's icon size (its own size when it has one). */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        if (drawable instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() != null) {
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        int size = context.getResources().getDimensionPixelSize(com.velmero.launcher.R.dimen.icon_size);
        int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /** The size in px of the icons the icon cache's default shape renderer draws. */
    public static int defaultIconSize = 192;

    /**
     * The icon drawn at 80 % on a rounded tile of its dominant colour (the "unity" themes draw
     * every app on one kind of tile).
     */
    public static Bitmap createUnityIcon(Context context, Bitmap icon, int dominantColor) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG
                | android.graphics.Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0xFF000000 | dominantColor);
        float radius = Math.min(w, h) * 0.22f;
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, w, h), radius, radius, paint);
        android.graphics.Rect dst = new android.graphics.Rect((int) (w * 0.1f), (int) (h * 0.1f),
                (int) (w * 0.9f), (int) (h * 0.9f));
        canvas.drawBitmap(icon, null, dst, paint);
        canvas.setBitmap(null);
        return out;
    }

    /**
     * The icon of the launcher's own ("androidL") theme: shaped by the shape renderer when there
     * is one and shapes are on, else the app's own icon.
     */
    public static Bitmap createAndroidLIcon(Context context, Bitmap icon, int dominantColor,
                                            app.iconshape.IconShaper shaper) {
        if (shaper != null && app.iconshape.IconShapeHelper.isShapeEnabled(context)) {
            Bitmap shaped = shaper.buildIconWithTheme(context, "", "", icon, new app.iconshape.DialogHolder());
            if (shaped != null) {
                return shaped;
            }
        }
        return icon;
    }

    public static void setClipPath(Path path) {
        clipPath = path;
    }

    /** The icon clip path that setClipPath installed, or null. */
    public static Path getClipPath() {
        return clipPath;
    }

    public static void applyDefaultWindowInsetsPadding(final View root) {
        applyWindowInsetsPadding(root, true);
    }

    /**
     * Pads the view by the status bar, display cutout and navigation bar insets.
     *
     * @param root 待操作的顶级控件
     * @param paddingBottom 是否需要设置控件的 paddingBottom
     */
    public static void applyWindowInsetsPadding(final View root, final boolean paddingBottom) {
        if (root == null) {
            return;
        }
        OnApplyWindowInsetsListener listener = new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // This overwrites any padding the view already had. The top uses whichever is
                // taller, the status bar or the cutout.
                v.setPadding(
                        navigationBars.left,
                        Math.max(statusBars.top, displayCutout.top),
                        navigationBars.right,
                        paddingBottom ? navigationBars.bottom : 0);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        };
        // This replaces any listener already set on the view.
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
    }

    public static boolean startActivityForResultSafely(
            Activity activity, Intent intent, int requestCode) {
        // The resolved component is written into the caller's intent. If launching it fails, the
        // chooser then wraps this explicit intent.
        ComponentName cn = intent.resolveActivity(activity.getPackageManager());
        if (cn != null) {
            intent.setComponent(cn);
            try {
                activity.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
            }
        }
        // The chooser is also tried when nothing resolved. False is returned only when both
        // attempts throw.
        Intent intentCreateChooser = Intent.createChooser(intent, "");
        try {
            activity.startActivityForResult(intentCreateChooser, requestCode);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        // The resolved component is written into the caller's intent. If launching it fails, the
        // chooser then wraps this explicit intent.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn != null) {
            intent.setComponent(cn);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }
        // The chooser is also tried when nothing resolved. False is returned only when both
        // attempts throw.
        Intent intentCreateChooser = Intent.createChooser(intent, "");
        try {
            context.startActivity(intentCreateChooser);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Switches the status bar to dark icons.
     *
     * @return 1 if the MIUI way worked, 3 if the system flags were used, 0 otherwise
     */
    public static int applyStatusBarLightMode(Activity activity) {
        int apiLevel = Build.VERSION.SDK_INT;
        int statusBarModifiedColor = 0;

        boolean isModified = Utilities.setMiuiStatusBarDarkMode(activity.getWindow(), true);
        if (isModified) {
            statusBarModifiedColor |= 0b1;
        } else if (apiLevel >= Build.VERSION_CODES.M) {
            // Marshmallow formally supports light status bars.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            statusBarModifiedColor |= 0b11;
        }
        // This is 1 for the MIUI path and 3 for the system-flag path. It is 0 below M when the
        // MIUI call failed.
        return statusBarModifiedColor;
    }

    /** Whether the gallery is found through Intent.CATEGORY_APP_GALLERY (API 15 on). */
    public static final boolean USE_GALLERY_CATEGORY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    /** Whether the messaging app is found through Intent.CATEGORY_APP_MESSAGING (API 15 on). */
    public static boolean useMessagingCategory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /** The drawer's search box keeps its hint (with the magnifier) while it has focus. */
    public static final boolean KEEP_SEARCH_HINT = false;
    /** Themed colours (getColor with a theme) exist from Marshmallow on. */
    public static final boolean isModernSdk = sdkAtLeastM;
    /** The drawer's colour-sort choices show in their own colours. */
    public static boolean isTintPreview = false;

    /** True for a colour light text is read best on (its luminance, alpha left out, below half). */
    public static boolean isDarkColor(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color | 0xFF000000) < 0.5;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A phone screen at least twice as long as it is wide (18:9 and longer). */
    public static boolean isTallScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide >= 2 * shortSide;
    }

    /** A screen at least 800dp long. */
    public static boolean isLargeDisplay(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return Math.max(config.screenHeightDp, config.screenWidthDp) >= 800;
    }

    /** Turns a point in the ancestor's coordinates into the descendant's. */
    public static void offsetTouchPoint(View descendant, View ancestor, int[] xy) {
        View v = descendant;
        while (v != null && v != ancestor) {
            xy[0] -= v.getLeft() - v.getScrollX();
            xy[1] -= v.getTop() - v.getScrollY();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
    }

    /** Opens a promoted app's link (its store page or track link). */
    public static void launchAdExtra(Context context, String adExtra) {
        if (adExtra == null || adExtra.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adExtra));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Log.w("Utilities", "No app opens " + adExtra);
        }
    }
}
