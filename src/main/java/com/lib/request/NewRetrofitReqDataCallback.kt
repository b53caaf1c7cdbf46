package com.lib.request

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zb.e0_2
import java.lang.reflect.Type

/**
 * Passes the direct fetch to parseResponse. type must already be the full JsonResult type.
 */
class NewRetrofitReqDataCallback<T>(val context: Context,val reqName:String,val callback : Request.Callback<T>,val type: Type):Callback<e0_2> {
    override fun a(call: Call<e0_2?>, t: Throwable) {
        callback.onError(t)
    }

    override fun b(call: Call<e0_2?>, response: Response<e0_2>) {
        Request.dispatchResponse(context, reqName, response, callback, type)
    }
}
