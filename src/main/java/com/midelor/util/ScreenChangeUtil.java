/*
 * Shares one screen on/off receiver among listeners. The first addListener call registers it on
 * the application context, and each broadcast is passed to the listeners in the order they were
 * added.
 */
package com.midelor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen on/off for the whole app: one receiver for SCREEN_ON and SCREEN_OFF, registered with the
 * first listener, passes each change to every listener.
 */
public final class ScreenChangeUtil {

    public interface ScreenChangeListener {
        void onScreenStateChanged(Context context, boolean isScreenOn);
    }

    private static final List<ScreenChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    private ScreenChangeUtil() {
    }

    public static synchronized void addListener(Context context, ScreenChangeListener listener) {
        // Null or duplicate listeners are dropped. The method is synchronized, so two first calls
        // cannot both create and register a receiver.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any action other than SCREEN_ON, which here can only be SCREEN_OFF, gives
                    // false.
                    boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                    for (ScreenChangeListener l : listeners) {
                        l.onScreenStateChanged(context, on);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Only drops the listener; the receiver stays registered even when no listeners are left.
     */
    public static void removeListener(ScreenChangeListener listener) {
        listeners.remove(listener);
    }
}
