package com.velmero.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: schedule(delay) runs the callback once after the delay,
 * unless it is cancelled or scheduled again first.
 */
public class TriggerHandlerThread implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TriggerCallback callback;
    private boolean pending;

    public void setCallback(TriggerCallback callback) {
        this.callback = callback;
    }

    public void schedule(long delayMillis) {
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public void run() {
        pending = false;
        if (callback != null) {
            callback.onTrigger(this);
        }
    }
}
