package com.midelor.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one shared pool; an optional callback runs on the main thread
 * once the work is done.
 */
public final class AsynHttpRequest {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsynHttpRequest() {
    }

    public static void execute(Runnable task) {
        execute(task, null);
    }

    /** Runs task in the background, then onDone (may be null) on the main thread. */
    public static void execute(final Runnable task, final Runnable onDone) {
        POOL.execute(() -> {
            try {
                task.run();
            } finally {
                if (onDone != null) {
                    MAIN.post(onDone);
                }
            }
        });
    }

    public static void runInWorkThread(Runnable task) {
        execute(task, null);
    }

    public static void runAsync(Runnable task) {
        execute(task, null);
    }

    public static void runAsync(Runnable task, Runnable onDone) {
        execute(task, onDone);
    }

    public static void runInBackground(Runnable task) {
        execute(task, null);
    }
}
