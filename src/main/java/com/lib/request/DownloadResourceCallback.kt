/*
 * Retrofit callback for the shared per-URL downloads that Request.downloadResource starts. On
 * success, the body and the whole callback list go to DownloadParser.downloadToFile. If the
 * request fails, the body is null or writing throws, every callback in list gets onFailed. Each of
 * these endings also drops url from Request's downloadListeners map, so the next downloadResource
 * call for that URL starts a new request instead of joining a finished one.
 */
package com.lib.request

import com.midelor.util.AsynHttpRequest
import com.lib.request.util.DownloadParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.io.File
import java.util.ArrayList

class DownloadResourceCallback(val file: File, val list: ArrayList<Request.DownloadCallback>, val url: String, val callback: Request.DownloadCallback) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Request.getDownloadListeners().remove(url)
        list.forEach { l->
            l.onFailed()
        }
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if(body != null){
           // Writing the body is handed to AsynHttpRequest.execute instead of running on the
           // thread that delivered the response.
           AsynHttpRequest.execute {
               download(file,response,list,url,callback)
           }
        } else {
            Request.getDownloadListeners().remove(url)
            list.forEach { l->
                l.onFailed()
            }
        }
    }

    private fun download( file: File,response: Response<ResponseBody>,list: ArrayList<Request.DownloadCallback>,url:String, callback: Request.DownloadCallback){
        runCatching {
            // The URL leaves the shared listener map once the write succeeds or fails. Until then,
            // later downloadResource calls for it join this list instead of starting a new
            // request.
            DownloadParser.downloadToFile(file,response.body(),list)
            Request.getDownloadListeners().remove(url)
        }.onFailure {
            Request.getDownloadListeners().remove(url)
            list.forEach { l->
                l.onFailed()
            }
        }
    }
}
