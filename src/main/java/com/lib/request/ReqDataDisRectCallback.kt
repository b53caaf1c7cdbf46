/*
 * Retrofit callback for Request.reqDataDisRect. It receives the bare item type and wraps it as
 * JsonResult of that type itself before Request.dispatchResponse parses, delivers and stores the
 * body, so a type that is already wrapped would end up nested twice. Transport failures go to
 * onError.
 */
package com.lib.request

import android.content.Context
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.lang.reflect.Type

class ReqDataDisRectCallback<T>(val context: Context,val reqName: String,val callback : Request.Callback<T>,val type: Type):Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val showTypeBean = TypeToken.getParameterized(JsonResult::class.java, type).type
        Request.dispatchResponse(context, reqName, response, callback, showTypeBean)
    }

}
