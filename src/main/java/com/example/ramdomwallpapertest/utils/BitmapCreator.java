/*
 * Base class for wallpaper generators. Each subclass renders a Bitmap from bounds and colors and
 * supplies its own options type. The constructor loads options from a JSON string or from the
 * subclass default, and reads the parallax and sticker preferences once. saveBitmapToGif and
 * saveSticker cache rendered frames on a worker thread, writing numbered files into a per-session
 * folder. A save stops when a newer session replaces it, and a finished save removes the older
 * folders of its own kind. Each reports through a one-shot listener and a success flag.
 */
package com.example.ramdomwallpapertest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.midelor.util.AsynHttpRequest;

import app.options.CreatorOptions;

import app.wallpaper.effects.Identifiable;

import app.effect.DensityScaler;
import app.effect.PrefsStore;
import app.effect.FileUtils2;
import app.effect.WallpaperUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public abstract class BitmapCreator implements Identifiable, Serializable {
    public interface SaveSucListener {
        void onSaveResult(boolean success);
    }
    public interface StickerSaveListener {
        void onStickerSaveResult(boolean success);
    }
    private static final String TAG = "BitmapCreator";
    public Context context;
    private CreatorOptions options;
    private DensityScaler metricStuff;
    /**
     * Cleared after its first callback, so it fires at most once per registration. It is called on
     * the saving thread, not on the thread that started the save.
     */
    private SaveSucListener listener = null;
    private int bitmapCreatorId;// 当前bitmap创建器的id
    public boolean showSticker = false;
    /**
     * saveBitmapToGif resets this before starting its worker. It becomes true when a save loop
     * finishes without being superseded.
     */
    private boolean saveSuc = false;
    private boolean saveStickerSuc = false;
    public boolean hasParallax = false;
    public boolean isParallax = false;
    public boolean cacheBitmapGif = true;
    public boolean saveInnerWallpaper = false;
    public String parallaxWallpaperName = "";
    public long time1 = System.currentTimeMillis();

    public boolean useSticker = false;
    private StickerSaveListener saveStickerSucListener = null;

    /**
     * A null string takes options from createOptions. Otherwise Gson parses the JSON into
     * getOptionsClass(), which must be a CreatorOptions subtype or the cast fails. Both abstract
     * methods run here, before the subclass's own field initializers, so they must not rely on
     * subclass fields.
     */
    public BitmapCreator(Context context, String options){
        this.context = context;
        if(null == options) {
            this.options = createOptions();
        } else {
            Gson g = new Gson();
            this.options = (CreatorOptions) g.fromJson(options, getOptionsClass());
        }
        metricStuff = new DensityScaler((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        isParallax = PrefsStore.isParallax(context);
        useSticker = PrefsStore.hasSticker(context);
    }

    public abstract Bitmap createBitmapImpl(Rect bounds, int[] colors,
                                            Map<String, Integer> thumbColorMap, Context context);

    public abstract Bitmap createBitmap (Rect bounds, int[] colors, Map thumbColorMap, Context context);

    public BitmapCreator getBaseLayout(){
        return null;
    }

    public int getBitmapCreatorId() {
        return bitmapCreatorId;
    }

    public abstract CreatorOptions createOptions();

    @Override
    public final String getId() {
        // Delegates to iBitmapCreator when one is set. Otherwise it returns the simple class name,
        // so distinct subclasses get distinct ids.
        return (null != iBitmapCreator)? iBitmapCreator.getId() : getClass().getSimpleName();
    }

    public CreatorOptions getOptions(){
        return options;
    }

    public boolean isSaveStickerSuc() {
        return saveStickerSuc;
    }

    public abstract Class getOptionsClass();

    public boolean isSaveSuc() {
        return saveSuc;
    }
    /**
     * The cast truncates toward zero, so 2.7 becomes 2 before scaling.
     */
    public int px(double dp){
        return px((int) dp);
    }

    /**
     * Integer division halves the scaled value and drops the remainder, so a scaled result of 45
     * gives 22.
     */
    public int px(int dp){
        return metricStuff.scale(dp) / 2;
    }

    /**
     * Replaces any options parsed from JSON with a fresh default from the subclass.
     */
    public void refreshOptions(){
        options = createOptions();
    }

    /**
     * Returns without calling the listener when cacheBitmapGif is false or external storage is
     * unavailable. With saveInnerWallpaper set, the frames go in the background to a new
     * timestamped parallax folder instead of the session cache.
     */
    public void saveBitmapToGif(final List<Bitmap> bitmapList, final Context context){
        if(!cacheBitmapGif) return;
        if(saveInnerWallpaper){
            AsynHttpRequest.runInBackground(new Runnable() {
                @Override
                public void run() {
                    saveBitmapToInnerParallaxWallpaper(bitmapList, context);
                }
            });
            return;
        }
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) return;
        final File fileDir = new File(filesDir, "geometry_cache");
        if(!fileDir.exists()) fileDir.mkdirs();
        // The session name is renewed before the path is captured. That change is what lets any
        // earlier save still running detect that it has been superseded.
        WallpaperUtils2.updateWallpaperSessionName(context);
        final String temp = new File(fileDir, WallpaperUtils2.getWallpaperSessionName()).getAbsolutePath();
        saveSuc = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean continueS = true;
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (!temp.contains(WallpaperUtils2.getWallpaperSessionName())) {//已经换了，直接结束
                        continueS = false;
                        break;
                    }
                    WallpaperUtils2.saveBitmapToDir(context, bitmapList.get(i), String.valueOf(i), temp);
                }
                if (continueS) saveSuc = true;
                // The listener is notified before cleanup, so its callback may run while old
                // folders still exist.
                if (listener != null) {
                    listener.onSaveResult(saveSuc);
                    listener = null;
                }
                // A superseded save deletes its partial folder. A completed save removes every
                // sibling folder except the current session and folders ending in _sticker.
                if (!continueS) {
                    FileUtils2.deleteRecursively(temp);
                } else {
                    saveSuc = true;
                    if (!fileDir.exists()) return;
                    File[] files = fileDir.listFiles();
                    if (files == null) return;
                    for (File fileDirs : files) {
                        if (!TextUtils.equals(fileDirs.getName(), WallpaperUtils2.getWallpaperSessionName()) && !fileDirs.getName().endsWith("_sticker"))
                        FileUtils2.deleteRecursively(fileDirs.getAbsolutePath());
                    }
                }
            }
        }).start();
    }

    /**
     * Each call creates a new folder named by the current time in milliseconds and stores its path
     * in parallaxWallpaperName. Earlier folders are not removed here. saveSuc becomes true once
     * the loop ends, because this path has no superseding check.
     */
    @WorkerThread
    public void saveBitmapToInnerParallaxWallpaper(List<Bitmap> bitmapList, Context context){
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) return;
        File fileDir = new File(filesDir, "geometry_parallax_wallpaper");
        if(!fileDir.exists()) fileDir.mkdirs();
        File parallaxFile = new File(fileDir, System.currentTimeMillis()+"");
        parallaxWallpaperName = parallaxFile.getAbsolutePath();
        parallaxFile.mkdirs();
        for (int i = 0; i < bitmapList.size(); i++) {
            WallpaperUtils2.saveBitmapToDir(context, bitmapList.get(i), String.valueOf(i), parallaxFile.getAbsolutePath());
        }
        saveSuc = true;
        if (listener != null) {
            listener.onSaveResult(saveSuc);
            listener = null;
        }
    }

    /**
     * Mirrors saveBitmapToGif, but uses the sticker session name, saveStickerSuc and the sticker
     * listener, and has no parallax branch.
     */
    public void saveSticker(final List<Bitmap> bitmapList, final Context context) {
        if (!cacheBitmapGif) return;
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) return;
        final File fileDir = new File(filesDir, "geometry_cache");
        if (!fileDir.exists()) fileDir.mkdirs();
        WallpaperUtils2.updateStickerSessionName();
        final String temp = new File(fileDir, WallpaperUtils2.getStickerSessionName()).getAbsolutePath();
        saveStickerSuc = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean continueS = true;
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (!temp.contains(WallpaperUtils2.getStickerSessionName())) {//已经换了，直接结束
                        continueS = false;
                        break;
                    }
                    WallpaperUtils2.saveBitmapToDir(context, bitmapList.get(i), String.valueOf(i), temp);
                }
                if (continueS) saveStickerSuc = true;
                if (saveStickerSucListener != null) {
                    saveStickerSucListener.onStickerSaveResult(saveStickerSuc);
                    saveStickerSucListener = null;
                }
                // Cleanup is the inverse of the wallpaper save: only other folders ending in
                // _sticker are deleted, so the two caches in geometry_cache leave each other
                // alone.
                if (!continueS) {
                    FileUtils2.deleteRecursively(temp);
                } else {
                    saveStickerSuc = true;
                    if (!fileDir.exists()) return;
                    File[] files = fileDir.listFiles();
                    if (files == null) return;
                    for (File fileDirs : files) {
                        if (!TextUtils.equals(fileDirs.getName(), WallpaperUtils2.getStickerSessionName()) && fileDirs.getName().endsWith("_sticker"))
                            FileUtils2.deleteRecursively(fileDirs.getAbsolutePath());
                    }
                }
            }
        }).start();
    }

    public void setBitmapCreatorId(int bitmapCreatorId) {
        this.bitmapCreatorId = bitmapCreatorId;
    }

    public void setSaveStickerSucListener(StickerSaveListener saveStickerSucListener) {
        this.saveStickerSucListener = saveStickerSucListener;
    }

    /**
     * Register before starting a save. A listener set after the worker has already reported is not
     * called for that save.
     */
    public void setSaveSucListener(SaveSucListener listener) {
        this.listener = listener;
    }

    private Identifiable iBitmapCreator;
}
