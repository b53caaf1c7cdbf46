/*
 * Wraps a main-looper Handler, so onAlarm runs on the main thread at most once per setAlarm, and
 * pending tells whether a run is still queued.
 */
package com.midelor;

import android.os.Handler;
import android.os.Looper;

/** A one-shot timer on the main thread: setAlarm (re)starts it, cancelAlarm stops it. */
public class Alarm implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAlarmListener listener;
    private boolean pending;

    public void setOnAlarmListener(OnAlarmListener listener) {
        this.listener = listener;
    }

    public void setAlarm(long millisecondsInFuture) {
        // Drops a run still queued, so re-arming moves the time instead of adding a second alarm.
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, millisecondsInFuture);
    }

    public void cancelAlarm() {
        pending = false;
        handler.removeCallbacks(this);
    }

    public boolean alarmPending() {
        return pending;
    }

    @Override
    public void run() {
        // Cleared before the listener runs, so it can call setAlarm again and leave the flag true.
        pending = false;
        if (listener != null) {
            listener.onAlarm();
        }
    }
}
