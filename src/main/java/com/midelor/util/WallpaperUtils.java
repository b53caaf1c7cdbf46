/*
 * Turns the current wallpaper into a darkened, blurred copy at 1/16 scale, cuts it into per-page
 * slices, and also scales, applies and caches wallpaper images. getPageBitmap builds the blurred
 * copy lazily through updateBlurredWallpaper, which stores it in static state and clears the slice
 * cache, so slices from an older blurred image are discarded. Slice offsets depend on the page
 * count and on whether the source is wider than the screen, and both are kept in static fields
 * between calls. Setting the wallpaper and writing the cache file are handed off
 * (AsynHttpRequest.runAsync or a new thread) when called on the main thread, and run inline
 * otherwise.
 */
package com.midelor.util;

import com.velmero.launcher.R;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 壁纸处理工具类
 *
 */
public class WallpaperUtils {

    /**
     * Fully qualified class name, used as the log tag in saveWallpaperStream.
     */
    public static final String TAG = WallpaperUtils.class.getName();

    /**
     * Blurred, darkened wallpaper at 1/16 of the source size that every page slice is cut from;
     * null until updateBlurredWallpaper first succeeds.
     */
    private static Bitmap blurredBitmap;
    /**
     * True when the source wallpaper is no wider than the screen; getPageBitmap then skips
     * per-page scrolling offsets.
     */
    private static boolean wallpaperFitsScreen;
    /**
     * Page count the slices in pageCache were cut for; 0 until the first getPageBitmap call, and
     * reused when a caller passes -1.
     */
    private static int cachedColumnCount;
    /**
     * Fallback image, decoded on first need and kept for live wallpapers or when no blurred bitmap
     * can be built.
     */
    private static Bitmap defaultBitmap;
    /**
     * Slices keyed by page index, valid only for cachedColumnCount pages and the current
     * blurredBitmap; cleared when either changes.
     */
    private static ArrayMap<Integer, Bitmap> pageCache = new ArrayMap<>();
    /**
     * Lower bound applied to the page count before slicing, e.g. a request for 2 pages is sliced
     * as 3.
     */
    public static int minColumns = 3;

    /**
     * 更新模糊壁纸（兼容自适应图标）
     */
    public static boolean updateBlurredWallpaper(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            return false;
        }

        // 1. 尝试获取 Drawable (兼容自适应图标模式)
        Drawable wallpaperDrawable = null;
        // Any exception leaves the drawable null, which the type checks below turn into a false
        // result.
        try {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } catch (Exception ignored) { }

        // 特殊处理动态壁纸
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // For a live wallpaper its thumbnail replaces the static drawable, with getDrawable used
        // only when the wallpaper supplies no thumbnail.
        if (wallpaperInfo != null) {
            wallpaperDrawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
            if (wallpaperDrawable == null) {
                try {
                    wallpaperDrawable = wallpaperManager.getDrawable();
                } catch (Exception ignored) { }
            }
        }

        // 2. 将 Drawable 转换为 Bitmap
        Bitmap originalBitmap = null;
        // Only BitmapDrawable and, on O and later, AdaptiveIconDrawable are usable; any other
        // type, including null, returns false.
        if (wallpaperDrawable instanceof BitmapDrawable) {
            originalBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        } else if (Utilities.sdkAtLeastO && wallpaperDrawable instanceof AdaptiveIconDrawable) {
            // Bitmap.createBitmap rejects zero width or height, so a drawable without intrinsic
            // size stops here.
            if (wallpaperDrawable.getIntrinsicWidth() == 0 || wallpaperDrawable.getIntrinsicHeight() == 0) {
                return false;
            }
            // Renders the drawable at its intrinsic size into a fresh ARGB_8888 bitmap.
            originalBitmap = Bitmap.createBitmap(wallpaperDrawable.getIntrinsicWidth(), wallpaperDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(originalBitmap);
            wallpaperDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            wallpaperDrawable.draw(canvas);
        } else {
            return false;
        }

        // 3. 验证 Bitmap 有效性
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            // Drops the manager's loaded wallpaper so the next getDrawable reloads it; this retry
            // accepts only a BitmapDrawable with a live bitmap.
            wallpaperManager.forgetLoadedWallpaper();
            try {
                wallpaperDrawable = wallpaperManager.getDrawable();
            } catch (Exception ignored) { }

            if (wallpaperDrawable instanceof BitmapDrawable) {
                originalBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                if (originalBitmap == null || originalBitmap.isRecycled()) {
                    return false;
                }
            } else {
                return false;
            }
        }

        // 4. 下采样 16 倍 & 模糊
        if (originalBitmap.getWidth() < 16 || originalBitmap.getHeight() < 16) return false;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        // Compared against the source width before downsampling, e.g. a 2160-wide source on a
        // 1080-pixel screen gives false, which enables page scrolling.
        wallpaperFitsScreen = originalBitmap.getWidth() <= screenWidth;

        // Division by 16 truncates: a 2160x2340 source gives 135x146; the 16-pixel check above
        // keeps both sides at least 1.
        Bitmap smallBitmap = Bitmap.createBitmap(
                (int) (originalBitmap.getWidth() / 16f),
                (int) (originalBitmap.getHeight() / 16f),
                Bitmap.Config.ARGB_8888
        );
        Canvas smallCanvas = new Canvas(smallBitmap);

        // Scaling the canvas makes drawBitmap shrink the full source into the small bitmap, and
        // FILTER_BITMAP_FLAG smooths the reduction.
        smallCanvas.scale(1f / 16f, 1f / 16f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        smallCanvas.drawBitmap(originalBitmap, 0, 0, paint);
        // drawColor blends over the downsampled image, so the overlay darkens it before blurring.
        smallCanvas.drawColor(536870912); // 半透明黑色遮罩

        // A radius of 4 on the small bitmap spans about 64 source pixels at full size.
        blurredBitmap = FastBlur.stackBlur(smallBitmap, 4, true);

        // 5. 清理缓存
        pageCache.clear();
        // The cache is cleared above because its slices came from the previous blurred bitmap;
        // releasing the manager's loaded wallpaper afterwards ignores any failure.
        try {
            wallpaperManager.forgetLoadedWallpaper();
        } catch (Exception ignored) { }

        return true;
    }

    /**
     * 缩放壁纸到指定尺寸
     */
    public static Bitmap scaleBitmapToSize(Bitmap bitmap, PointF size, Bitmap reusableBitmap) {
        // Takes the larger of the width and height ratios so the result covers size on both axes;
        // a source at most half the target width only needs to cover half, e.g. 500x1000 into
        // 1080x1920 gives max(540/500, 1920/1000) = 1.92.
        float scale;
        if (bitmap.getWidth() <= size.x / 2.0f) {
            scale = Math.max(size.x / 2.0f / bitmap.getWidth(), size.y / bitmap.getHeight());
        } else {
            scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        int scaledWidth = (int) (bitmap.getWidth() * scale);
        int scaledHeight = (int) (bitmap.getHeight() * scale);
        matrix.postTranslate(
                scaledWidth <= size.x ? 0 : (int) ((scaledWidth - size.x) / 2.0f),
                (int) ((scaledHeight - size.y) / 2.0f)
        );

        // The returned bitmap is sized to the scaled source, not cropped to size.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Overwrites the caller's PointF with the returned bitmap's dimensions.
        size.x = scaledBitmap.getWidth();
        size.y = scaledBitmap.getHeight();
        return scaledBitmap;
    }

    /**
     * 获取壁纸页位图
     */
    public static Bitmap getPageBitmap(Context context, int pageIndex, int pageCount) {
        // 如果是动态壁纸或无法获取模糊图，返回默认图
        if (hasLiveWallpaper(context)) {
            // Decoded once and shared with the fallback below.
            if (defaultBitmap == null) {
                defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper);
            }
            return defaultBitmap;
        }

        // 确保模糊图存在
        if (blurredBitmap == null) {
            // Builds the blurred source on first use; if that fails the default image is returned
            // instead.
            updateBlurredWallpaper(context);
        }
        if (blurredBitmap == null) {
            if (defaultBitmap == null) {
                defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper);
            }
            return defaultBitmap;
        }

        // 页面缓存逻辑
        int effectivePageCount = pageCount == -1 && cachedColumnCount != 0 ? cachedColumnCount : pageCount;
        effectivePageCount = Math.max(minColumns, effectivePageCount);

        Bitmap cachedPageBitmap = null;
        // Offsets depend on the page count, so a change invalidates every cached slice; otherwise
        // the slice for this index is looked up.
        if (cachedColumnCount != effectivePageCount) {
            pageCache.clear();
        } else {
            cachedPageBitmap = pageCache.get(pageIndex);
        }
        cachedColumnCount = effectivePageCount;

        // 返回缓存
        if (cachedPageBitmap != null && !cachedPageBitmap.isRecycled()) {
            return cachedPageBitmap;
        }

        // 生成新位图
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        if (blurredBitmap != null) {
            bitmapWidth = blurredBitmap.getWidth();
            bitmapHeight = blurredBitmap.getHeight();
        }

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // navBarHeight holds the display height plus the navigation bar height, the portrait
        // height the slice aspect is based on.
        int navBarHeight = Utilities.getNavigationBarHeight(context.getResources()) + displayMetrics.heightPixels;

        // 计算缩放比例
        float screenWidthF = screenWidth * 1.0f;
        // Slice width keeps the screen's width-to-height ratio within the blurred height, capped
        // at the blurred width, e.g. 1080 / 2466 * 146 = 63.9, truncated to 63 for a 135x146
        // source.
        int targetWidth = Math.min((int) (screenWidthF / navBarHeight * bitmapHeight), bitmapWidth);

        // Landscape uses the display height without the navigation bar, then recomputes the slice
        // height from the slice width to keep the screen aspect, capped at the blurred height.
        if (isLandscape) {
            targetWidth = Math.min((int) (screenWidthF / displayMetrics.heightPixels * bitmapHeight), bitmapWidth);
            bitmapHeight = Math.min((int) (1.0f * displayMetrics.heightPixels / screenWidth * targetWidth), bitmapHeight);
        }

        // Holds null or a recycled cached slice; this is what the method returns if slicing
        // throws.
        Bitmap finalBitmap = cachedPageBitmap;

        // createBitmap throws when the crop leaves the blurred bitmap, e.g. for a pageIndex beyond
        // the page count, and the catch falls through to the fallback return.
        try {
            // 竖屏且允许滚动：按页面索引偏移裁剪并缓存
            if (!isLandscape && !wallpaperFitsScreen) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Scrolling counts as enabled when the preference has never been set.
                if (preferences.getBoolean("pref_enable_wallpaper_scrolling", true)) {

                    // With 4 or more pages the spare width is split into pageCount-1 steps so the
                    // last page ends at the right edge, e.g. 135-63 = 72 spare over 5 pages gives
                    // steps of 18 and page 4 at 72; fewer pages use pageCount steps.
                    if (effectivePageCount >= 4) {
                        int offsetX = (bitmapWidth - targetWidth) / (effectivePageCount - 1) * pageIndex;
                        finalBitmap = Bitmap.createBitmap(blurredBitmap, offsetX, 0, targetWidth, bitmapHeight);
                    } else {
                        int offsetX = (bitmapWidth - targetWidth) / effectivePageCount * pageIndex;
                        finalBitmap = Bitmap.createBitmap(blurredBitmap, offsetX, 0, targetWidth, bitmapHeight);
                    }

                    // Only scrolled slices are cached; the left-edge crop below is rebuilt on
                    // every call.
                    pageCache.put(pageIndex, finalBitmap);
                    return finalBitmap;
                }
            }

            // 横屏或不需要滚动：从左侧裁剪
            return Bitmap.createBitmap(blurredBitmap, 0, 0, targetWidth, bitmapHeight);

        } catch (Exception ignored) { }

        // 出错时兜底返回
        return finalBitmap;
    }

    /**
     * 获取壁纸尺寸
     */
    public static PointF getWallpaperSize(Resources resources, WindowManager windowManager) {
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        // Orders the real display size regardless of rotation: the width is twice the shorter side
        // and the height is the longer side, e.g. 1080x2340 gives 2160x2340.
        int x = Math.max(point.x, point.y);
        float f = Math.min(point.x, point.y);
        return new PointF((int) Math.max(2.0f * f, f), x);
    }

    public static boolean hasLiveWallpaper(Context context) {
        // WallpaperInfo is non-null only for a live wallpaper.
        return WallpaperManager.getInstance(context.getApplicationContext()).getWallpaperInfo() != null;
    }

    /**
     * 在后台线程或主线程设置壁纸
     */
    public static boolean setWallpaperBitmap(final Context context, final Bitmap bitmap, final PointF pointF) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());

        Runnable setTask = () -> applyWallpaperBitmap(wallpaperManager, pointF, bitmap);

        // Off the main thread the work runs synchronously; on the main thread it goes to
        // AsynHttpRequest.runAsync. The result is true either way and does not report whether
        // setting succeeded.
        if (!Utilities.isMainThread()) {
            setTask.run();
        } else {
            AsynHttpRequest.runAsync(setTask);
        }
        return true;
    }

    /**
     * 执行设置壁纸的具体逻辑
     */
    private static void applyWallpaperBitmap(WallpaperManager manager, PointF pointF, Bitmap bitmap) {
        // Suggested both before and after the stream is set, with pointF truncated to ints.
        manager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);

        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The bitmap is encoded in memory as JPEG at quality 100, which drops any
            // transparency, and fed to setStream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayInputStream = new ByteArrayInputStream(bytes);

            // 设置桌面和锁屏（Android N 以上支持分别设置）
            if (Utilities.ATLEAST_NOUGAT) {
                // A null crop hint uses the whole image, and true allows the wallpaper to be
                // backed up.
                manager.setStream(byteArrayInputStream, null, true, WallpaperManager.FLAG_SYSTEM);
                // 回到流开头以便再次读取
                byteArrayInputStream.reset();
                // reset rewinds a ByteArrayInputStream to its mark, position 0 here, so the lock
                // screen receives the same bytes.
                manager.setStream(byteArrayInputStream, null, true, WallpaperManager.FLAG_LOCK);
            } else {
                // Before Nougat a single call sets the wallpaper without choosing system or lock.
                manager.setStream(byteArrayInputStream);
            }

            manager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);

        } catch (Exception ignored) {
        } finally {
            // Exceptions above are swallowed, so failures are silent, and both streams are handed
            // to IOUtil on every path.
            IOUtil.closeInputStream(byteArrayInputStream);
            IOUtil.closeOutputStream(byteArrayOutputStream);
        }
    }

    public static void saveDefaultWallpaperSize(Context context, PointF pointF) {
        // commit writes synchronously and blocks until the preferences are stored; both values are
        // truncated to ints.
        context.getSharedPreferences("com.android.launcher3.WallpaperCropActivity", Context.MODE_PRIVATE).edit().putInt("wallpaper_default.width", (int) pointF.x).putInt("wallpaper_default.height", (int) pointF.y).commit();
    }

    /**
     * 异步保存壁纸缓存到文件
     */
    public static void saveWallpaperCacheAsync(final Bitmap bitmap, final Context context) {
        Runnable saveTask = () -> saveWallpaperCache(context, bitmap);

        // On the main thread a new thread performs the write; elsewhere it runs inline. Callers
        // get no completion signal.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(saveTask).start();
        } else {
            saveTask.run();
        }
    }

    private static void saveWallpaperCache(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            // 路径：/data/data/包名/app_image/wallpaper_cache
            File file = new File(contextWrapper.getDir("image", Context.MODE_PRIVATE), "wallpaper_cache");
            fos = new FileOutputStream(file);
            // Stored as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Throwable ignored) { }

        // Closes the stream when an exception interrupted the write before the close above.
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception ignored) { }
        }
    }

    /**
     * 异步保存壁纸流
     */
    public static void saveWallpaperStreamAsync(InputStream inputStream, Context context) {
        Runnable saveTask = () -> saveWallpaperStream(context, inputStream);

        // Same threading split as saveWallpaperCacheAsync; the input stream is read on whichever
        // thread runs the task, so the caller should not use it meanwhile.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(saveTask).start();
        } else {
            saveTask.run();
        }
    }

    private static void saveWallpaperStream(Context context, InputStream inputStream) {
        FileOutputStream fos = null;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            File directory = contextWrapper.getDir("image", Context.MODE_PRIVATE);
            // 确保文件名为 wallpaper_cache
            File finalFile = new File(directory, "wallpaper_cache");

            try {
                // 1. 确保目录存在
                if (!directory.exists()) {
                    // A failed directory creation logs and returns before anything is written; the
                    // finally block still runs.
                    if (!directory.mkdirs()) {
                        Log.e(TAG, "创建缓存目录失败：" + directory.getAbsolutePath());
                        return;
                    }
                }

                // 2. 删除旧文件
                if (finalFile.exists()) {
                    // The existing cache is deleted through FileUtils, then a new empty file is
                    // created for the copy.
                    FileUtils.INSTANCE.deleteFile(finalFile);
                }
                finalFile.createNewFile();

                try {
                    fos = new FileOutputStream(finalFile);

                    // 3. 写入字节流
                    byte[] buffer = new byte[4096];
                    int read;
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    while ((read = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                    fos.flush();

                    // 4. 拼接成功信息（未输出）
                    new StringBuilder().append("壁纸缓存保存成功！路径：").append(finalFile.getAbsolutePath());
                } catch (Exception ignored) { }

            } catch (IOException e) {
                // Only IOExceptions from file creation reach this log; errors during the copy are
                // swallowed by the inner catch.
                Log.e(TAG, "保存壁纸缓存失败", e);
            }

            // Rewinds the input so the caller can read it again; a stream without mark support
            // throws here, and the outer catch ignores it.
            inputStream.reset();

        } catch (Throwable ignored) {
        } finally {
            // The output stream is closed on every path, including the early return.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) { }
            }
        }
    }

}
