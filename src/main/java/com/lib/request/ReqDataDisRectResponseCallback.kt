package com.lib.request

import android.content.Context
import android.text.TextUtils
import android.util.Log
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

/**
 * Caches and returns the raw body without parsing it into nodes.
 */
class ReqDataDisRectResponseCallback(val context: Context,val reqName: String,val callback : Request.Companion.NewCallback):Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.onFailure()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.d(PrefUtils.getTag(), "onResponse: url=${call.request().url}")
        val responseBody = response.body()
        if (responseBody != null) {
            val string = responseBody.string()
            // An empty body or "[]" leaves the cache untouched. It reports failure only when no
            // cached text was delivered before the request, so the caller is not left waiting.
            if (string.isNotEmpty() && !TextUtils.equals("[]",string)) {
                try {
                    val jsonObject = JSONObject(string)
                    Log.i(PrefUtils.getTag(), "onResponse: ${jsonObject.toString(2)}")
                }catch (e:Throwable){
                    // body is not a JSON object; skip the pretty-printed log
                }
                try {
                    // Saved before onSuccess. If onSuccess throws, the data stays cached and
                    // onFailure follows the success call.
                    PrefUtils.saveData(context,reqName, string)
                    callback.onSuccess(string)
                } catch (e: Throwable) {
                   callback.onFailure()
                }
            } else if (PrefUtils.readResponse(context, reqName).isEmpty()) {
                callback.onFailure()
            }
        }else{
            callback.onFailure()
        }
    }
}
