/*
 * Provides process-wide threading resources, all created when the class initializes: a fixed-size
 * executor, a handler on the main looper, and two handlers each bound to a newly started
 * HandlerThread. Work posted to any of these shares the same threads across all callers.
 */
package app.flush;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AppThreads {
    /**
     * There are at least two threads even on a single-core device, and with 8 cores the pool has
     * 8.
     */
    private static final int poolSize = Math.max(Runtime.getRuntime().availableProcessors(), 2);
    private static final Map handlerThreads =  new ConcurrentHashMap<>();
    public  static final ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static final MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper());
    public static final MessageHandler uiHelperHandler = new MessageHandler(newLooperWithPriority(
            "UiThreadHelper", Process.THREAD_PRIORITY_FOREGROUND));

    public static final MessageHandler loaderHandler = new MessageHandler(newLooper("launcher-loader"));

    public static Looper newLooper(String name) {
        return newLooperWithPriority(name, Process.THREAD_PRIORITY_DEFAULT);
    }
    public static Looper newLooperWithPriority(String name, int priority) {
        HandlerThread handlerThread = new HandlerThread(name, priority);
        // start() must come first, because getLooper() waits until the started thread has prepared
        // its looper.
        handlerThread.start();
        return handlerThread.getLooper();
    }
}
