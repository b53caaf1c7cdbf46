/*
 * Retrofit callback for the checkUpdate branch of Request.newRetrofitReqData. It works like the
 * fetchUrl one but logs each failure with its throwable and each response with its request URL
 * first. Failures go to onError and responses to Request.dispatchResponse.
 */
package com.lib.request

import android.content.Context
import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.lang.reflect.Type

class NewRetrofitReqDataNodeCallback<T>(val context: Context,val reqName:String,val callback : Request.Callback<T>,val type: Type):Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e(PrefUtils.getTag(), "newRetrofitReqData: ",t)
        callback.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.d(PrefUtils.getTag(), "newRetrofitReqData: onParseResponse${call.request().url}")
        Request.dispatchResponse(context, reqName, response, callback, type)
    }
}
