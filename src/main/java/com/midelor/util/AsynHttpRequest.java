package com.midelor.util;

import android.net.Uri;
import android.os.Bundle;

import app.network.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs and HTTP GET requests off the main thread. Callbacks are called on the background
 * thread; callers post to the UI themselves.
 */
public final class AsynHttpRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();
    private static final int TIMEOUT_MS = 15000;

    private AsynHttpRequest() {
    }

    public static void execute(Runnable runnable) {
        execute(runnable, null);
    }

    /** Runs the job, then calls the callback (if any) with a null result and code 0. */
    public static void execute(final Runnable runnable, final ObserverCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onResult(null, 0);
                }
            }
        });
    }

    /**
     * GETs url with params added as query parameters. The callback gets the body and the HTTP
     * status; on failure a null body and -1.
     */
    public static void get(final String url, final Bundle params, final ObserverCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                int code = -1;
                HttpURLConnection connection = null;
                try {
                    Uri.Builder builder = Uri.parse(ServerAddress.map(url)).buildUpon();
                    if (params != null) {
                        for (String key : params.keySet()) {
                            Object value = params.get(key);
                            if (value != null) {
                                builder.appendQueryParameter(key, String.valueOf(value));
                            }
                        }
                    }
                    connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = readAll(connection.getInputStream());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = -1;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (callBack != null) {
                    callBack.onResult(body, code);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Runs the job on the pool; the callback (if any) follows as with execute. */
    public static void runAsync(Runnable runnable, ObserverCallBack callBack) {
        execute(runnable, callBack);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable, null);
    }

    public static void runInWorkThread(Runnable runnable) {
        execute(runnable, null);
    }

    /** Runs the job on a single worker that keeps the order of the jobs given to it. */
    /** Runs the job in the background, then the callback (with a null result and code 0). */
    public static void runInBackground(Runnable runnable, ObserverCallBack callBack) {
        execute(runnable, callBack);
    }

    public static void runInBackground(Runnable runnable) {
        serial.execute(runnable);
    }

    /** Runs the job in the background, then the callback (with a null result and code 0). */
    public static void runInBackgroundWithCallback(Runnable runnable, ObserverCallBack callBack) {
        execute(runnable, callBack);
    }
}
