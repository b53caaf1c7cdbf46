package com.midelor.blur.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.midelor.util.FastBlur;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a blurred copy of the wallpaper for the launcher's blurred panels (BlurDrawable). When a
 * new wallpaper is set through updateWallpaper it is shrunk by downsampleFactor, blurred with
 * blurRadius and every listener hears onWallpaperChanged.
 */
public class BlurWallpaperProvider {
    public interface Listener {
        void onWallpaperChanged();

        void onWallpaperOffsetChanged(float offset);
    }

    private static BlurWallpaperProvider instance;

    public final Context context;
    public final int blurRadius = 25;
    public final float downsampleFactor = 8f;
    /** The blurred wallpaper (null until one was set), and the one for the second screen area. */
    public volatile Bitmap wallpaper;
    public volatile Bitmap secondaryWallpaper;
    private final List<Listener> listeners = new ArrayList<>();

    private BlurWallpaperProvider(Context context) {
        this.context = context;
    }

    public static synchronized BlurWallpaperProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BlurWallpaperProvider(context.getApplicationContext());
        }
        return instance;
    }

    /** The blurred wallpaper, or null while none was set (the drawer then cuts one itself). */
    public static Bitmap getBlurredWallpaper(Context context) {
        return getInstance(context).wallpaper;
    }

    /** Blur is off when there is no wallpaper picture to blur. */
    public boolean isBlurDisabled() {
        return wallpaper == null;
    }

    /** Takes bitmap as the new wallpaper: keeps its blurred copy and tells the listeners. */
    public void updateWallpaper(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int w = Math.max(1, (int) (bitmap.getWidth() / downsampleFactor));
        int h = Math.max(1, (int) (bitmap.getHeight() / downsampleFactor));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        wallpaper = FastBlur.stackBlur(small.isMutable() ? small : small.copy(Bitmap.Config.ARGB_8888, true),
                Math.max(1, (int) (blurRadius / downsampleFactor)), true);
        secondaryWallpaper = wallpaper;
        List<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onWallpaperChanged();
        }
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
