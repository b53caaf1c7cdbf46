/*
 * Reads and writes parallax, sticker and wallpaper settings in three private SharedPreferences
 * files named parallax, sticker and wallpaper. Per-sticker values use keys ending in the sticker
 * index, such as "x2" or "rotate2", so a getter finds a value only when given the same index its
 * setter used. Every setter except setWallpaperVersionCode uses commit, which writes to disk
 * before returning; that one uses apply, which writes in the background.
 */
package app.effect;

import android.content.Context;

public abstract class PrefsStore {
    public static boolean isParallax(Context context) {
        return context.getSharedPreferences("parallax", Context.MODE_PRIVATE).getBoolean("isParallax", true);
    }

    /**
     * Defaults to "0/"; the string is stored and returned as given, never parsed here.
     */
    public static String getStickerIndex(Context context) {
        return context.getSharedPreferences("sticker", Context.MODE_PRIVATE).getString("sticker_index", "0/");
    }

    public static float getStickerRotate(Context context, int index) {
        return context.getSharedPreferences("sticker", Context.MODE_PRIVATE).getFloat("rotate" + index, 0.0f);
    }

    /**
     * Defaults to 300 when no size was stored for this index.
     */
    public static int getStickerWidthAndHeight(Context context, int index) {
        return context.getSharedPreferences("sticker", Context.MODE_PRIVATE).getInt("widthAndHeight" + index, 300);
    }

    public static int getStickerX(Context context, int index) {
        return context.getSharedPreferences("sticker", Context.MODE_PRIVATE).getInt("x" + index, 0);
    }

    public static int getStickerY(Context context, int index) {
        return context.getSharedPreferences("sticker", Context.MODE_PRIVATE).getInt("y" + index, 0);
    }

    public static boolean hasSticker(Context context) {
        return context.getSharedPreferences("sticker", Context.MODE_PRIVATE).getBoolean("hasSticker", false);
    }

    /**
     * -1 means no version code was ever stored.
     */
    public static int getWallpaperVersionCode(Context context) {
        return context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).getInt("version_code", -1);
    }

    public static void setWallpaperVersionCode(Context context, int versionCode) {
        context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit().putInt("version_code", versionCode).apply();
    }

    public static void setParallax(Context context, boolean isParallax) {
        // commit blocks the calling thread until the value is on disk.
        context.getSharedPreferences("parallax", Context.MODE_PRIVATE).edit().putBoolean("isParallax", isParallax).commit();
    }

    public static void setStickerIndex(Context context, String index) {
        context.getSharedPreferences("sticker", Context.MODE_PRIVATE).edit().putString("sticker_index", index).commit();
    }

    public static void setStickerRotate(Context context, int key, float rotate) {
        context.getSharedPreferences("sticker", Context.MODE_PRIVATE).edit().putFloat("rotate" + key, rotate).commit();
    }

    public static void setStickerWidthAndHeight(Context context, int key, int widthAndHeight) {
        context.getSharedPreferences("sticker", Context.MODE_PRIVATE).edit().putInt("widthAndHeight" + key, widthAndHeight).commit();
    }

    public static void setStickerX(Context context, int key, int x) {
        context.getSharedPreferences("sticker", Context.MODE_PRIVATE).edit().putInt("x" + key, x).commit();
    }

    public static void setStickerY(Context context, int key, int y) {
        context.getSharedPreferences("sticker", Context.MODE_PRIVATE).edit().putInt("y" + key, y).commit();
    }

    public static void setHasSticker(Context context, boolean hasSticker) {
        context.getSharedPreferences("sticker", Context.MODE_PRIVATE).edit().putBoolean("hasSticker", hasSticker).commit();
    }
}
