/*
 * Keeps a plain list of listeners and one wallpaper-changed receiver. The first register call
 * registers the receiver, and unregister removes it when the list becomes empty. receiverContext
 * holds where the receiver was registered and, by being non-null, marks that it is registered.
 */
package com.midelor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered views when the system wallpaper changes (the WALLPAPER_CHANGED broadcast), so
 * they can take colours from the new one. One receiver is registered on the application context
 * while at least one listener is registered.
 */
public final class WallpaperChangeUtil {

    public interface WallpaperChangeListener {
        void onWallpaperChange();
    }

    private static final List<WallpaperChangeListener> listeners = new ArrayList<>();
    private static Context receiverContext;

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Loops over a copy, so a listener can unregister itself during the callback without
            // upsetting the iteration.
            for (WallpaperChangeListener listener : new ArrayList<>(listeners)) {
                listener.onWallpaperChange();
            }
        }
    };

    private WallpaperChangeUtil() {
    }

    @SuppressWarnings("deprecation")
    public static void register(Context context, WallpaperChangeListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiverContext == null) {
            receiverContext = context.getApplicationContext();
            // Marked exported, since the broadcast comes from the system.
            ContextCompat.registerReceiver(receiverContext, receiver,
                    new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED), ContextCompat.RECEIVER_EXPORTED);
        }
    }

    public static void unregister(WallpaperChangeListener listener) {
        listeners.remove(listener);
        // Once the last listener goes, the receiver is unregistered and the context cleared, so
        // the next register call registers it again.
        if (listeners.isEmpty() && receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
    }
}
