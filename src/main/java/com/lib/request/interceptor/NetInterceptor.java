package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/***********************************************************************************************************************
 * @desc : 用于拦截器,为http请求加上设备公共参数.<BR>
 **********************************************************************************************************************/
public class NetInterceptor implements Interceptor {

    /**
     * Kept only for the connectivity check made on each response.
     */
    Context context;

    public NetInterceptor(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        // True only when there is an active network and it reports itself available; no active
        // network gives false.
        return ni != null && ni.isAvailable();
    }

    private static NetworkInfo getNetworkInfo(Context paramContext) {
        return ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // The headers are added to a copy, so the request seen further down the chain carries them
        // while the original object does not.
        Request request = originRequest.newBuilder()
                .addHeader("platform", "android")
                .addHeader("device_model", Build.MODEL)
                .build();
        Response response = chain.proceed(request);
        // When offline, the response keeps the server's own cache headers.
        if (isNetworkAvailable(context)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public,max-age=0")
                    .build();
        } else {
            return response;
        }
    }
}
