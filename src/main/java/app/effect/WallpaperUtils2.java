/*
 * Wallpaper helpers: scaling a bitmap to a target size, applying it through WallpaperManager,
 * saving PNGs into session folders under geometry_cache in the app's external files folder, and
 * listing those folders in numeric order. Two static session names, set from the current time by
 * the update methods, pick the folders that the list methods read. saveSuggestedDimension stores a
 * size and name in shared preferences, and sendSaveBroadcast sends an intent limited to this
 * package.
 */
package app.effect;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public abstract class WallpaperUtils2 {
    private static ArrayMap cache = new ArrayMap();
    public static final String TAG = WallpaperUtils2.class.getName();
    private static int lineCount = 4;
    public static int gridColumns = 3;
    private static float maxRatio = 4.0f;
    private static boolean isLoading = false;
    private static boolean isRunning = false;
    private static boolean isSaving = false;
    private static boolean isReady = false;
    /**
     * Subfolder of geometry_cache that listGeometryCacheFiles reads; set by
     * updateWallpaperSessionName.
     */
    private static String wallpaperSessionName = "";
    /**
     * Subfolder of geometry_cache that listStickerCacheFiles reads; set by
     * updateStickerSessionName.
     */
    private static String stickerSessionName = "";

    /**
     * Scales to the full baseMax.x width, or to half of it when src is at most half that wide or
     * taller than 1.4 times its width. With baseMax (2160, 1920), a 1920x1080 source takes the
     * full branch, scale 1.125, giving 2160x1215.
     */
    public static Bitmap scaleBitmapToFit(Bitmap src, PointF baseMax, Bitmap reuse) {
        float scale1;
        if (!(((float) src.getWidth()) <= baseMax.x / 2.0f) && !(((double) src.getWidth()) * 1.4d < ((double) src.getHeight()))) {
            scale1 = baseMax.x / ((float) src.getWidth());
        } else {
            scale1 = baseMax.x / 2f / ((float) src.getWidth());
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale1, scale1);
        int w = (int) (((float) src.getWidth()) * scale1);
        int h = (int) (((float) src.getHeight()) * scale1);

        // Horizontal shift is applied only when the scaled width exceeds baseMax.x; the vertical
        // shift is always half the height difference.
        matrix.postTranslate((((float) w) <= baseMax.x ? 0 : (int) ((((float) w) - baseMax.x) / 2.0f)), (int) ((((float) h) - baseMax.y) / 2.0f));
        // For a source with zero width or height, reuse is returned unchanged and must not be
        // null, since its size is read next.
        if (src.getWidth() > 0 && src.getHeight() > 0) {
            reuse = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        // baseMax is changed in place, so the caller's PointF holds the output size afterwards.
        baseMax.x = reuse.getWidth();
        baseMax.y = reuse.getHeight();
        return reuse;
    }

    /**
     * Returns absolute paths from the current wallpaper session folder in numeric file-name order;
     * a missing folder gives an empty list.
     */
    public static ArrayList listGeometryCacheFiles(Context context) {
        ArrayList names = new ArrayList();
        String path = context.getApplicationContext().getExternalFilesDir(null) + "" + "/geometry_cache/" + wallpaperSessionName;
        File folder = new File(path);
        new StringBuilder().append("path==").append(path);
        File[] files = folder.listFiles();
        sortFilesByNumericName(files);
        if (files != null) {
            for (File file : files) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }

    /**
     * Same as listGeometryCacheFiles but for the sticker session folder, which lives under the
     * same geometry_cache parent.
     */
    public static ArrayList listStickerCacheFiles(Context context) {
        ArrayList names = new ArrayList();
        String path = context.getApplicationContext().getExternalFilesDir(null) + "" + "/geometry_cache/" + stickerSessionName;
        File folder = new File(path);
        File[] files = folder.listFiles();
        sortFilesByNumericName(files);
        if (files != null) {
            for (File file : files) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }

    public static String getStickerSessionName() {
        return stickerSessionName;
    }

    /**
     * Returns twice the shorter side as width and the longer side as height: a 1080x2340 display
     * gives (2160, 2340).
     */
    public static PointF getSuggestedWallpaperSize(Resources resources, WindowManager windowManager) {
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        int maxQuality = Math.max(point.x, point.y);
        float highQuality = Math.min(point.x, point.y);
        int minWidth = (int) Math.max(highQuality * 2.0f, highQuality);
        return new PointF(minWidth, maxQuality);
    }

    public static String getWallpaperSessionName() {
        return wallpaperSessionName;
    }

    /**
     * Sorts the caller's array in place, since Arrays.asList writes through to it. Directories
     * come before files, and names are compared by the integer before the first dot, so "2.png"
     * comes before "10.png".
     */
    public static void sortFilesByNumericName(File[] files) {
        // listFiles() returns null when the directory does not exist
        if (files == null) {
            return;
        }
        Collections.sort(Arrays.asList(files), new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareByNumericName(o1, o2);
            }

            public int compareByNumericName(File file1, File file2) {
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                }
                if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                }
                // A name whose part before the dot is not an integer makes parseInt throw
                // NumberFormatException and ends the sort.
                if (Integer.parseInt(file1.getName().split("\\.")[0]) > Integer.parseInt(file2.getName().split("\\.")[0])) {
                    return 1;
                }
                return -1;
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and passes the bytes to
     * WallpaperManager.setStream, suggesting the desired dimensions before and after. Any
     * Exception closes both streams and returns false; other Throwables close them and are
     * rethrown.
     */
    public static boolean setWallpaper(Context context, Bitmap bitmap, PointF pointF) {
        WallpaperManager instance = WallpaperManager.getInstance(context.getApplicationContext());
        instance.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream inputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            instance.setStream(inputStream);
            instance.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            throw th;
        }
        // Reached only when setStream succeeded; the streams are closed and true is returned.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes "<path>/<name>.png"; mkdir makes only the last folder level. When the folder cannot
     * be made, the write fails with an exception that is caught and printed, and no file is
     * written.
     */
    public static void saveBitmapToDir(Context context, Bitmap bitmap, String name, String path) {
        new StringBuilder().append("path==").append(path);
        File dir = new File(path);
        try {
            if (!dir.exists()) {
                dir.mkdir();
            }
            FileOutputStream fos = null;
            new StringBuilder().append("path==").append(path).append(" ").append(dir.exists());
            if (dir.exists()) {
                File file1 = new File(dir.getAbsolutePath(), name + ".png");
                file1.createNewFile();
                new StringBuilder().append("file1==").append(file1);
                fos = new FileOutputStream(file1);
                // Quality 90 is ignored by PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            }
            fos.flush();
            fos.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        dir.exists();
    }

    /**
     * Values are written with commit, so they are on disk when this returns; width and height are
     * cut to int.
     */
    public static void saveSuggestedDimension(Context context, String wallpaperName, PointF dimension) {
        // A null name is stored as "", and the size is stored either way.
        SharedPreferences.Editor edit = context.getSharedPreferences("SUGGESTWALLPAPERDIMENSION", Context.MODE_MULTI_PROCESS).edit();
        if (wallpaperName != null) {
            edit.putString("SUGGESTWALLPAPERDIMENSION_WALLPAPER_NAME", wallpaperName)
                    .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_WIDTH_KEY", (int) dimension.x)
                    .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_HEIGHT_KEY", (int) dimension.y).commit();
        } else {
            edit.putString("SUGGESTWALLPAPERDIMENSION_WALLPAPER_NAME", "")
                    .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_WIDTH_KEY", (int) dimension.x)
                    .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_HEIGHT_KEY", (int) dimension.y).commit();
        }
    }

    /**
     * The action is the package name plus a fixed suffix, and setPackage limits delivery to
     * receivers in this app.
     */
    public static void sendSaveBroadcast(Context context) {
        context.sendBroadcast(new Intent(
                context.getPackageName() + ".wallpaper_save_w_h_ACTION").setPackage(context.getPackageName()));
    }

    /**
     * Name format is yyyy-MM-dd-HH:mm:ss followed by "_sticker"; two calls within the same second
     * give the same folder name.
     */
    public static void updateStickerSessionName() {
        stickerSessionName = new SimpleDateFormat("yyyy-MM-dd-"
                + "HH:mm:ss").format(new Date(System.currentTimeMillis()))+"_sticker";
    }

    /**
     * Same time format as the sticker name but with no suffix, so it resolves to seconds as well.
     */
    public static void updateWallpaperSessionName(Context context) {
        wallpaperSessionName = new SimpleDateFormat("yyyy-MM-dd-"
                + "HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }
}
