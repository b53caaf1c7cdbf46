package app.iconpack;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.PhotoItem;

/**
 * Where the theme store keeps wallpapers, and the wallpaper configs it downloads.
 * <ul>
 * <li>Local wallpapers: basePath holds name.jpg files, basePath/thumb the name.png thumbnails
 * (single wallpapers), basePath/double the ones twice the screen wide.</li>
 * <li>The online wallpaper config (JSON {"version": n, "data": [{"url", "thumb", "name",
 * "prime_tag"}]}) is kept in the "store_pref_file" preferences; the extra configs of the flower,
 * Samsung, rose and fold editions are kept as files in basePath/cfg.</li>
 * <li>Setting a wallpaper goes through WallpaperManager at the screen's size.</li>
 * </ul>
 */
public class PathConfig {
    private static final String PREFS = "store_pref_file";
    private static final String KEY_CONFIG = "wallpaper_cfg";

    /** Set by KKStoreTabHostActivity.setStoragePath; ends with '/'. */
    public static String wallpaperDir = "";
    /** The wallpaper folder used for files; initPaths copies wallpaperDir here. */
    public static String basePath = "";
    public static String wallpaperPath = "";

    private static String flowerConfig;
    private static String samsungConfig;
    private static String roseConfig;
    private static String foldConfig;

    private PathConfig() {
    }

    /** Points basePath and wallpaperPath at wallpaperDir and creates the folders. */
    public static void initPaths() {
        if (!TextUtils.isEmpty(wallpaperDir)) {
            basePath = wallpaperDir.endsWith("/") ? wallpaperDir : wallpaperDir + "/";
            wallpaperPath = basePath;
            new File(basePath, "thumb").mkdirs();
        }
    }

    // ---- local wallpapers ----

    /** The thumbnail paths of the saved wallpapers, newest first. */
    public static List<String> getLocalWallpapers() {
        initPaths();
        List<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(basePath)) {
            return paths;
        }
        File[] thumbs = new File(basePath, "thumb").listFiles();
        if (thumbs == null) {
            return paths;
        }
        Arrays.sort(thumbs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : thumbs) {
            if (f.isFile() && f.getName().endsWith(".png")) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }

    public static void deleteWallpaper(String name) {
        new File(basePath, name).delete();
        new File(basePath + "double/", name).delete();
    }

    public static void deleteThumbnail(String name) {
        new File(basePath + "thumb/", name).delete();
    }

    public static boolean isValidSingle(String fileName) {
        return !TextUtils.isEmpty(fileName) && new File(basePath, fileName).exists();
    }

    public static boolean isValidDouble(String fileName) {
        return !TextUtils.isEmpty(fileName) && new File(basePath + "double/", fileName).exists();
    }

    public static void saveThumb(Bitmap bitmap, String name, boolean isDouble) {
        File dir = new File(basePath + "thumb/");
        dir.mkdirs();
        writeBitmap(bitmap, new File(dir, name), Bitmap.CompressFormat.PNG);
    }

    /** Copies the picture at uri into the wallpaper folder under fileName. */
    public static void copyImage(Context context, Uri uri, String fileName, boolean isDouble) {
        File dir = new File(isDouble ? basePath + "double/" : basePath);
        dir.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- setting the wallpaper ----

    /** The real size of the screen, portrait. */
    public static PointF getScreenSize(Resources res, WindowManager windowManager) {
        int w = res.getDisplayMetrics().widthPixels;
        int h = res.getDisplayMetrics().heightPixels;
        if (windowManager != null) {
            Point p = new Point();
            windowManager.getDefaultDisplay().getRealSize(p);
            if (p.x > 0 && p.y > 0) {
                w = p.x;
                h = p.y;
            }
        }
        return new PointF(Math.min(w, h), Math.max(w, h));
    }

    /**
     * Scales bitmap so that it covers size (keeping its proportions) and crops the middle; matrix,
     * when given, is applied before the crop.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, PointF size, Matrix matrix) {
        if (bitmap == null || size == null || size.x <= 0 || size.y <= 0) {
            return bitmap;
        }
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        Matrix m = matrix != null ? new Matrix(matrix) : new Matrix();
        m.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        int x = Math.max(0, (scaled.getWidth() - (int) size.x) / 2);
        int y = Math.max(0, (scaled.getHeight() - (int) size.y) / 2);
        int cw = Math.min((int) size.x, scaled.getWidth());
        int ch = Math.min((int) size.y, scaled.getHeight());
        return Bitmap.createBitmap(scaled, x, y, cw, ch);
    }

    public static void setWallpaperBitmap(Context context, Bitmap bitmap, PointF size) {
        if (bitmap == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sets bitmap as the wallpaper and keeps a copy as basePath/wallpaper.jpg. */
    public static void saveWallpaperBitmap(Context context, Bitmap bitmap, PointF size) {
        setWallpaperBitmap(context, bitmap, size);
        if (!TextUtils.isEmpty(basePath)) {
            new File(basePath).mkdirs();
            writeBitmap(bitmap, new File(basePath, "wallpaper.jpg"), Bitmap.CompressFormat.JPEG);
        }
    }

    public static void saveWallpaper(Context context, Bitmap bitmap, PointF size) {
        saveWallpaperBitmap(context, bitmap, size);
    }

    public static void setWallpaperSize(Context context, PointF size) {
        if (size == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(context).suggestDesiredDimensions((int) size.x, (int) size.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A wallpaper of the screen's size does not scroll: its offset stays in the middle. */
    public static void setWallpaperOffset(Context context, PointF size) {
        setWallpaperSize(context, size);
    }

    /** Sets drawable drawableId of res (a theme package's resources) as the wallpaper. */
    public static void applyWallpaper(Context context, Resources res, int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId);
        if (bitmap == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        PointF size = getScreenSize(context.getResources(), wm);
        setWallpaperBitmap(context, scaleBitmap(bitmap, size, null), size);
    }

    /** After a wallpaper was set at size: makes it the desired size so that it does not scroll. */
    public static void applyWallpaper(Context context, PointF size) {
        setWallpaperSize(context, size);
    }

    // ---- wallpaper configs ----

    public static void saveConfig(Context context, String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CONFIG, json).apply();
    }

    public static String getDefaultConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_CONFIG, "");
    }

    /** The "version" of a wallpaper config, 0 when absent or unreadable. */
    public static int getConfigVersion(String json) {
        try {
            return new JSONObject(json).optInt("version", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The wallpapers listed in a config ("data" or "wallpapers" array). */
    public static List<PhotoItem> parseWallpapers(String json) {
        List<PhotoItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("data");
            if (array == null) {
                array = root.optJSONArray("wallpapers");
            }
            if (array == null) {
                return items;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                String url = o.optString("url");
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String name = o.optString("name");
                if (TextUtils.isEmpty(name)) {
                    name = url.substring(url.lastIndexOf('/') + 1);
                }
                PhotoItem item = new PhotoItem(url, o.optString("thumb", url), name);
                item.prime = o.optInt("prime_tag") > 0;
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public static void saveFlowerConfig(String content) {
        flowerConfig = content;
        writeConfigFile("flower_cfg", content);
    }

    public static void saveSamsungConfig(String content) {
        samsungConfig = content;
        writeConfigFile("samsung_cfg", content);
    }

    public static void saveRoseConfig(String content) {
        roseConfig = content;
        writeConfigFile("rose_cfg", content);
    }

    public static void saveFoldConfig(String content) {
        foldConfig = content;
        writeConfigFile("fold_cfg", content);
    }

    /** The flower edition's wallpapers. */
    public static String getFirstConfig() {
        return flowerConfig != null ? flowerConfig : readConfigFile("flower_cfg");
    }

    /** The Samsung edition's wallpapers. */
    public static String getSecondConfig() {
        return samsungConfig != null ? samsungConfig : readConfigFile("samsung_cfg");
    }

    /** The rose edition's wallpapers. */
    public static String getThirdConfig() {
        return roseConfig != null ? roseConfig : readConfigFile("rose_cfg");
    }

    /** The wallpapers for foldable screens. */
    public static String getFallbackConfig() {
        return foldConfig != null ? foldConfig : readConfigFile("fold_cfg");
    }

    private static void writeConfigFile(String name, String content) {
        if (TextUtils.isEmpty(basePath) || content == null) {
            return;
        }
        File dir = new File(basePath, "cfg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readConfigFile(String name) {
        if (TextUtils.isEmpty(basePath)) {
            return "";
        }
        File file = new File(basePath + "cfg/", name);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
