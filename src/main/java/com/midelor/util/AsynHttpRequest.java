package com.midelor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread: execute on a shared pool, runInBackground on a single worker that
 * keeps the order of the tasks given to it.
 */
public class AsynHttpRequest {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        SERIAL.execute(runnable);
    }
}
