package com.lib.request

import android.util.Log
import com.lib.request.util.AsynHttpRequest
import com.lib.request.util.DownloadParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zb.e0_2
import java.io.File
import java.util.ArrayList

/**
 * Sends one download to every listener in list. A null body calls no listener. A failure while
 * writing calls only callback, not the whole list.
 */
class DownloadResCallback(val file: File, val list: ArrayList<Request.DownloadCallback>, val callback: Request.DownloadCallback) :
    Callback<e0_2> {
    override fun a(call: Call<e0_2?>, t: Throwable) {
        list.forEach { l->
            Log.e(PrefUtils.Tag, "downloadSpecificFile: onFailure")
            l.onFailed()
        }
    }

    override fun b(call: Call<e0_2?>, response: Response<e0_2>) {
        val body = response.a()
        if(body != null){
           AsynHttpRequest.a {
               download(file,response,list,callback)
           }
        }
    }

    private fun download( file: File,response: Response<e0_2>,list: ArrayList<Request.DownloadCallback>, callback: Request.DownloadCallback){
        runCatching {
            DownloadParser.downloadToFile(file,response.a(),list)
        }.onFailure {
            callback.onFailed()
        }
    }
}
