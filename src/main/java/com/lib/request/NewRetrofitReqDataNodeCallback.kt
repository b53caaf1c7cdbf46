package com.lib.request

import android.content.Context
import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zb.e0_2
import java.lang.reflect.Type

/**
 * Handles the type-based update check like NewRetrofitReqDataCallback, with logging. type must
 * already be the full JsonResult type.
 */
class NewRetrofitReqDataNodeCallback<T>(val context: Context,val reqName:String,val callback : Request.Callback<T>,val type: Type):Callback<e0_2> {
    override fun a(call: Call<e0_2?>, t: Throwable) {
        Log.e(PrefUtils.Tag, "newRetrofitReqData: ",t)
        callback.onError(t)
    }

    override fun b(call: Call<e0_2?>, response: Response<e0_2>) {
        Log.d(PrefUtils.Tag, "newRetrofitReqData: onParseResponse${call.S().k()}")
        Request.dispatchResponse(context, reqName, response, callback, type)
    }
}
