/*
 * Retrofit declarations that return a raw ResponseBody. Two of them fetch an absolute URL given at
 * call time, the one marked @Streaming without buffering the whole body. checkUpdate calls the
 * base URL with type and version query parameters.
 */
package com.lib.request.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface NodeService {
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> fetchStream(@Url String url);

    @GET(".")
    Call<ResponseBody> checkUpdate(@Query("type") String type,
                                   @Query("version") String version);
}
