/*
 * Switches requests to cache-only mode when the device has no connected network. Before each
 * request it checks connectivity through the Context given to the constructor. An offline request
 * gets CacheControl.FORCE_CACHE, and its response is given headers that allow stale entries up to
 * thirty days old. An online request proceeds unchanged.
 */
package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NoNetInterceptor implements Interceptor {

    Context context;

    public NoNetInterceptor(Context context) {
        this.context = context;
    }


    public static boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager and no active network both count as disconnected, so the
        // method returns false instead of throwing.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        boolean connected = isNetworkConnected(context);
        // The check runs before proceeding, so the forced-cache setting reaches the cache layer
        // further down the chain.
        if (!connected) {
            // Offline: answer from the cache only
            originRequest = originRequest.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            // 2592000 seconds is 30 days (30 × 86400).
            return chain.proceed(originRequest)
                    .newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=2592000")
                    .removeHeader("Pragma")
                    .build();
        } else {
            return chain.proceed(originRequest);
        }
    }
}
