/*
 * Passes system time-set, date-change and timezone-change broadcasts on to weakly held listeners,
 * keeping all state in static fields. The first addTimeListener creates a main-looper Handler and
 * registers one receiver on the application context. The receiver posts each listener's callback
 * through that Handler, so callbacks run on the main thread. A screen-state listener unregisters
 * the receiver when the screen goes off, and registers it again when the screen comes on while
 * listeners remain. removeTimeListener only edits the list and never unregisters.
 */
package com.midelor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TimeTickUtil {
    /**
     * registerReceiver sets this and unregisterReceiver clears it; each does nothing when the
     * field is already in that state.
     */
    private static TimeChangeReceiver receiver;
    /**
     * Created by addTimeListener whenever receiver is null, so it is replaced after each stop
     * followed by an add.
     */
    private static Handler handler;
    /**
     * Weak references do not keep listeners alive. Entries whose listener was collected are
     * skipped on delivery and pruned on the next add. Add and remove both lock on this list.
     */
    private static final ArrayList<WeakReference<TimeChangeListener>> listeners = new ArrayList<>();
    private static boolean listening;

    /**
     * On screen-on, startReceiver registers only when listeners remain, and it reuses the existing
     * handler.
     */
    private final static ScreenChangeUtil.ScreenChangeListener screenListener =
            new ScreenChangeUtil.ScreenChangeListener() {
        @Override
        public void onScreenStateChanged(Context context, boolean isScreenOn) {
            if (isScreenOn) {
                if (CollectionUtils.isNotEmpty(getListeners())) {
                    startReceiver(context);
                }
            } else {
                stopReceiver(context);
            }
        }
    };

    /**
     * The receiver maps DATE_CHANGED to onDateChange and every other registered action to
     * onTimeChange.
     */
    public interface TimeChangeListener {
        void onTimeTick();

        void onTimeChange();

        void onDateChange();

        void removeSecondUpdate();
    }

    static class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Iterates over a copy, so adds and removes made during delivery do not disturb the
            // loop.
            Iterator it = new ArrayList(TimeTickUtil.getListeners()).iterator();
            while (it.hasNext()) {
                WeakReference<TimeChangeListener> reference = (WeakReference) it.next();
                TimeChangeListener listener = reference.get();
                if (listener != null) {
                    new StringBuilder().append("onReceive: ").append(listener).append(" ").append(intent.getAction());
                    if (TextUtils.equals(action, "android.intent.action.DATE_CHANGED")) {
                        // Posting defers each callback to the main looper.
                        TimeTickUtil.getHandler().post(() -> listener.onDateChange());
                    } else {
                        TimeTickUtil.getHandler().post(() -> listener.onTimeChange());
                    }
                }
            }
        }
    }

    /**
     * True for a cleared reference or for one already holding this listener, so an add drops stale
     * entries and never keeps two entries for the same listener.
     */
    static boolean isStaleOrSame(TimeChangeListener timeChangeListener, WeakReference<TimeChangeListener> weakReference) {
        TimeChangeListener referencedListener = weakReference.get();
        return referencedListener == null || referencedListener == timeChangeListener;
    }

    /**
     * Compares by identity, not by equals.
     */
    static boolean isSameListener(TimeChangeListener timeChangeListener, WeakReference<TimeChangeListener> weakReference) {
        return weakReference.get() == timeChangeListener;
    }

    static Handler getHandler() {
        return TimeTickUtil.handler;
    }

    static ArrayList<WeakReference<TimeChangeListener>> getListeners() {
        return listeners;
    }

    static void startReceiver(Context context) {
        registerReceiver(context);
    }

    static void stopReceiver(Context context) {
        unregisterReceiver(context);
    }

    public static void addTimeListener(Context context, TimeChangeListener listener) {
        if (context == null) {
            return;
        }
        // receiver is null on first use and after stopReceiver, so both cases get a fresh handler
        // and a new registration.
        if (receiver == null) {
            handler = new Handler(Looper.getMainLooper());
            registerReceiver(context);
        }
        new StringBuilder().append("addTimeListener: ").append(listener);
        synchronized (listeners) {
            listeners.removeIf(weakReference -> { return isStaleOrSame(listener, weakReference); });
            listeners.add(new WeakReference<>(listener));
        }
        if (!listening) {
            listening = true;
        }
    }

    /**
     * Registers on the application context so the receiver does not hold the caller; a failure is
     * printed, not rethrown.
     */
    private static void registerReceiver(Context context) {
        if (receiver == null) {
            Context applicationContext = context.getApplicationContext();
            receiver = new TimeChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("android.intent.action.DATE_CHANGED");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            try {
                ContextCompat.registerReceiver(applicationContext, receiver, intentFilter, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removal is by identity; the receiver stays registered even when the list becomes empty.
     */
    public static void removeTimeListener(TimeChangeListener listener) {
        new StringBuilder().append("removeTimeListener: ").append(listener);
        synchronized (listeners) {
            listeners.removeIf(weakReference -> { return isSameListener(listener, weakReference); });
        }
        if (CollectionUtils.isEmpty(listeners)) {
            listening = false;
        }
    }

    private static void unregisterReceiver(Context context) {
        if (receiver != null) {
            Context applicationContext = context.getApplicationContext();
            try {
                applicationContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if unregistering threw, so the next registerReceiver builds a new
            // receiver.
            receiver = null;
        }
    }
}
