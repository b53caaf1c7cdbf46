/*
 * Tracks HTTP download progress by URL. getClient builds a shared OkHttpClient whose interceptor
 * wraps each response body in a ProgressResponseBody. Those bodies report byte counts back through
 * progressListener to notifyProgress, which turns them into a percentage. notifyProgress hands
 * that percentage to the listener stored under the URL and drops the listener once 100 is reached.
 * All state is static, so every caller shares one client and one listener map.
 */
package com.midelor.glide;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProgressManager {
    private static OkHttpClient client;
    private static Map listeners;
    private static final ProgressResponseBody.InternalProgressListener progressListener;

    static {
        // Collections.synchronizedMap makes each single get and remove call atomic across threads.
        ProgressManager.listeners = Collections.synchronizedMap(new HashMap());
        progressListener = (url, bytesRead, contentLength) -> ProgressManager.notifyProgress(url, bytesRead, contentLength);
    }

    private ProgressManager() {
    }

    public static OkHttpClient getClient() {
        // Built on the first call and reused after that; each call made through it passes through
        // intercept.
        if(ProgressManager.client == null) {
            ProgressManager.client = new OkHttpClient.Builder().addInterceptor(chain -> ProgressManager.intercept(chain)).build();
        }

        return ProgressManager.client;
    }

    public static OnProgressListener getListener(String url) {
        if(!TextUtils.isEmpty(url) && ProgressManager.listeners != null) {
            // A null or empty URL returns null without any lookup. The size check only skips the
            // get on an empty map.
            return ProgressManager.listeners.size() == 0 ? null : ((OnProgressListener)ProgressManager.listeners.get(url));
        }

        return null;
    }

    // Replaces the response body with one that reports download progress.
    private static Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The URL string built here is the key that notifyProgress later looks up, so a listener
        // must be stored under the request URL exactly as HttpUrl.toString renders it.
        return response.newBuilder().body(new ProgressResponseBody(request.url().toString(), ProgressManager.progressListener, response.body())).build();
    }

    private static void notifyProgress(String url, long bytesRead, long contentLength) {
        OnProgressListener listener = ProgressManager.getListener(url);
        if(listener != null) {
            // For 512 of 2048 bytes, 512/2048*100 gives 25. The int cast truncates, so 2047 of
            // 2048 gives 99, not 100. With a contentLength of -1 the percent is negative. With 0
            // the division gives infinity, the cast yields Integer.MAX_VALUE, and the download
            // counts as finished.
            int percent = ((int)(((float)bytesRead) * 1f / contentLength * 100f));
            boolean finished = percent >= 100;
            listener.onProgress(finished, percent, bytesRead, contentLength);
            if(finished) {
                // Once a download reaches 100 percent, later downloads of the same URL report
                // nothing unless a listener is stored under that URL again.
                ProgressManager.removeListener(url);
            }
        }
    }

    public static void removeListener(String key) {
        if(!TextUtils.isEmpty(key)) {
            ProgressManager.listeners.remove(key);
        }
    }
}
