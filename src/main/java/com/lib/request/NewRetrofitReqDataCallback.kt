/*
 * Retrofit callback for the fetchUrl branch of Request.newRetrofitReqData: a transport failure
 * goes straight to onError, and every response is handed to Request.dispatchResponse with the
 * JsonResult-wrapped type.
 */
package com.lib.request

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.lang.reflect.Type

class NewRetrofitReqDataCallback<T>(val context: Context,val reqName:String,val callback : Request.Callback<T>,val type: Type):Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Request.dispatchResponse(context, reqName, response, callback, type)
    }
}
