package com.lib.request

import android.content.Context
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zb.e0_2
import java.lang.reflect.Type

class ReqDataDisRectCallback<T>(val context: Context,val reqName: String,val callback : Request.Callback<T>,val type: Type):Callback<e0_2> {
    override fun a(call: Call<e0_2?>, t: Throwable) {
        callback.onError(t)
    }

    override fun b(call: Call<e0_2?>, response: Response<e0_2>) {
        // Here type is the node type, so it is wrapped into JsonResult before parsing, unlike the
        // other node callbacks.
        val showTypeBean = TypeToken.c(JsonResult::class.java, type).e()
        Request.dispatchResponse(context, reqName, response, callback, showTypeBean)
    }

}
