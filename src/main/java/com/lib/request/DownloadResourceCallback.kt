package com.lib.request

import com.lib.request.util.AsynHttpRequest
import com.lib.request.util.DownloadParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zb.e0_2
import java.io.File
import java.util.ArrayList

class DownloadResourceCallback(val file: File, val list: ArrayList<Request.DownloadCallback>, val url: String, val callback: Request.DownloadCallback) :
    Callback<e0_2> {
    override fun a(call: Call<e0_2?>, t: Throwable) {
        // Request failure reaches every listener that joined this URL.
        list.forEach { l->
            l.onFailed()
        }
    }

    override fun b(call: Call<e0_2?>, response: Response<e0_2>) {
        val body = response.a()
        if(body != null){
           AsynHttpRequest.a {
               download(file,response,list,url,callback)
           }
        }
    }

    private fun download( file: File,response: Response<e0_2>,list: ArrayList<Request.DownloadCallback>,url:String, callback: Request.DownloadCallback){
        runCatching {
            // The URL leaves the shared listener map only after a successful write. Until then,
            // later downloadResource calls for it join this list instead of starting a new
            // request.
            DownloadParser.downloadToFile(file,response.a(),list)
            Request.getDownloadListeners().remove(url)
        }.onFailure {
            callback.onFailed()
        }
    }
}
