package com.lib.request

import android.util.Log
import com.midelor.util.AsynHttpRequest
import com.lib.request.util.DownloadParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.io.File
import java.util.ArrayList

/**
 * Sends one download to every listener in list. A null body reports failure to every listener. A
 * failure while writing calls only callback, not the whole list.
 */
class DownloadResCallback(val file: File, val list: ArrayList<Request.DownloadCallback>, val callback: Request.DownloadCallback) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        list.forEach { l->
            Log.e(PrefUtils.getTag(), "downloadSpecificFile: onFailure")
            l.onFailed()
        }
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if(body != null){
           AsynHttpRequest.execute {
               download(file,response,list,callback)
           }
        } else {
            list.forEach { l->
                l.onFailed()
            }
        }
    }

    private fun download( file: File,response: Response<ResponseBody>,list: ArrayList<Request.DownloadCallback>, callback: Request.DownloadCallback){
        runCatching {
            DownloadParser.downloadToFile(file,response.body(),list)
        }.onFailure {
            callback.onFailed()
        }
    }
}
