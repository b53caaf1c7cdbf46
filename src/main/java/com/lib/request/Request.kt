/*
 * Fetches JSON node lists cache-first, finds and downloads zipped preview images, and downloads
 * resource files. For a node request, the text cached under reqName through PrefUtils is handed to
 * the callback within the call, before the network request is enqueued. The matching Retrofit
 * callback class then passes the reply back through dispatchResponse, which parses it, delivers it
 * and stores the new text and version. Preview archives and downloadResource transfers run at most
 * once at a time per URL: waiting views sit in viewRefs and waiting download callbacks in
 * downloadListeners until the transfer ends.
 */
package com.lib.request

import android.content.Context
import app.network.ServerAddress
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.interceptor.DecryptInterceptor
import com.lib.request.interceptor.NetInterceptor
import com.lib.request.interceptor.NoNetInterceptor
import com.lib.request.interceptor.UnzipInterceptor
import com.lib.request.services.NodeService
import com.midelor.util.AsynHttpRequest
import org.json.JSONObject
import com.bumptech.glide.request.RequestOptions
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import okhttp3.ResponseBody
import okhttp3.OkHttpClient
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class Request {
    companion object {
        /**
         * buildClient returns this when it is non-null instead of building a client.
         */
        private var client: OkHttpClient? = null
        /**
         * buildRetrofit returns this when it is non-null, and then its url argument is not used.
         */
        private var retrofit: Retrofit? = null
        /**
         * Views waiting for a preview archive, keyed by urlZip. A key exists while that archive
         * downloads, and setPreview adds views to it under this map's lock. Weak references keep a
         * pending download from holding on to views that are otherwise gone.
         */
        private val viewRefs = hashMapOf<String, ArrayList<WeakReference<View>>>()
        /**
         * Callbacks waiting for a resource, keyed by URL. A key exists while a download for it
         * runs. DownloadResourceCallback removes it once the download succeeds or fails.
         */
        private val downloadListeners = hashMapOf<String, ArrayList<DownloadCallback>>()

        // Sample node lists in the server's JSON format
        private const val EDIT_SMS_NODES_JSON = """{
    "version": 1,
    "nodes": [
        {
            "name": "edit_sms_3",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/icon_edit/edit_sms_preview.zip",
            "resources": {
                "download_url": "http://203.0.113.10:8000/edit_sms_3.zip",
                "icon": [
                    "capsule_1x1",
                    "capsule_2x1",
                    "capsule_1x2",
                    "capsule_2x2"
                ]
            }
        },
        {
            "name": "edit_sms_4",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/icon_edit/edit_sms_preview.zip",
            "resources": {
                "download_url": "http://203.0.113.10:8000/edit_sms_4.zip",
                "icon": [
                    "capsule_1x1",
                    "capsule_2x1",
                    "capsule_1x2",
                    "capsule_2x2"
                ]
            }
        }
    ]
}"""

        private const val SUPER_FOLDER_BG_NODES_JSON = """{
    "version": 1,
    "nodes": [
        {
            "name": "the_town_at_sunset",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "the_town_at_sunset.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        },
        {
            "name": "the_live_studio",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "the_live_studio_bg.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        },
        {
            "name": "butterfly_ink_painting",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "butterfly_ink_painting_bg.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        },
        {
            "name": "sky_sakura",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "sky_sakura_bg.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        },
        {
            "name": "pink_peach",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "pink_peach_bg.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        },
        {
            "name": "red_flower",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "red_flower_bg.png",
                "lt_name":"red_flower_lt.png",
                "lb_name":"",
                "rt_name":"",
                "rb_name":"red_flower_rb.png"
            }
        },
        {
            "name": "paint_flower",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "paint_flower_bg.png",
                "lt_name":"paint_flower_lt.png",
                "lb_name":"",
                "rt_name":"",
                "rb_name":"paint_flower_rb.png"
            }
        },
        {
            "name": "blue_yellow",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "blue_yellow_bg.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        },
        {
            "name": "golden_frame_love",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name":"",
                "lt_name":"golden_frame_love_lt.png",
                "lb_name":"",
                "rt_name":"",
                "rb_name":"golden_frame_love_rb.png"
            }
        },
        {
            "name": "neon_glow_breathes",
            "preview": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1_preview.zip",
            "resources": {
                "download_url": "https://gitee.com/sample-user/themed_icon/raw/master/super_folder_bg/super_folder_bg_1.zip",
                "bg_name": "neon_glow_breathes_bg.jpg",
                "lt_name":"",
                "lb_name":"",
                "rt_name":"",
                "rb_name":""
            }
        }
    ]
}"""

        /**
         * Returns the live map, not a copy, so DownloadResourceCallback can remove a URL when its
         * transfer ends.
         */
        fun getDownloadListeners(): HashMap<String, ArrayList<DownloadCallback>> = downloadListeners

        /**
         * Passes straight to newRetrofitReqData, where an empty type means a plain fetch of url
         * and any other type a versioned update check.
         */
        fun <T> reqNewData(
            context: Context,
            url: String,
            reqName: String,
            type: String,
            callback: Callback<T>,
            beanType: Type
        ) {
            newRetrofitReqData(context, url, reqName, type, callback, beanType)
        }

        fun <T> reqDataDisRect(
            context: Context,
            url: String,
            reqName: String,
            type: String,
            callback: Callback<T>,
            beanType: Type
        ) {
            // Both builders create fresh objects on each call unless the fields above are set.
            val client = buildClient(context)
            val reTrofit = buildRetrofit(client, url)
            // Text of the last stored reply for reqName, or empty when nothing is stored. It is
            // parsed as JsonResult of beanType, so the caller gets data before the network
            // answers.
            val beanToString = PrefUtils.readResponse(context,reqName)
            val showTypeBean = TypeToken.getParameterized(JsonResult::class.java, beanType).type
            PrefUtils.getVersion(context,reqName)
            if (beanToString.isNotEmpty()) {
                try {
                    val gson = Gson()
                    val jsonResult = gson.fromJson(beanToString,showTypeBean) as JsonResult<T>
                    val nodes = jsonResult.nodes
                    // Cached JSON that has a nodes array goes to onNodes, and cached JSON without
                    // one is passed whole to onRaw.
                    if (nodes != null) {
                        callback.onNodes(nodes)
                    } else {
                        callback.onRaw(beanToString)
                    }
                } catch (e: Throwable) {
                    // A cache that does not parse is only logged: the caller hears nothing from
                    // it, and the request below still goes out.
                    Log.e(PrefUtils.getTag(), "reqDataDisRect: error", e)
                }
            }
            val service = reTrofit.create(NodeService::class.java)
            // Always a plain fetch of url with no version check. beanType goes in unwrapped
            // because ReqDataDisRectCallback wraps it in JsonResult itself.
            service.fetchUrl(url).enqueue(ReqDataDisRectCallback(context,reqName,callback,beanType))
        }

        // 里面的拼装根据版本号请求，啥都不管上一层拼装，返回全部数据
        fun reqDataDisRectResponse(
            context: Context,
            url: String,
            reqName: String,
            type: String,
            callback: NewCallback
        ) {
            val client = buildClient(context)
            val reTrofit = buildRetrofit(client, url)
            val beanToString = PrefUtils.readResponse(context,reqName)
            var version = PrefUtils.getVersion(context,reqName)
            if (beanToString.isNotEmpty()) {
                try {
                    // The cached text goes out unparsed and before the request, so a NewCallback
                    // can get onSuccess twice: once from the cache and once from the server. An
                    // exception thrown by the callback is logged and does not stop the request.
                    callback.onSuccess(beanToString)
                } catch (e: Throwable) {
                    Log.e(PrefUtils.getTag(), "reqDataDisRect: error", e)
                }
            } else {
                // With nothing cached, the stored version is not sent and 0 goes in its place, so
                // the update check is never made against data the device does not have.
                version = 0
            }
            val service = reTrofit.create(NodeService::class.java)
            // ReqDataDisRectResponseCallback stores the new text under reqName and passes it to
            // onSuccess, but it stores no version.
            service.checkUpdate(type, version.toString())
                .enqueue(ReqDataDisRectResponseCallback(context,reqName,callback))
        }

        private fun <T> newRetrofitReqData(
            context: Context,
            url: String,
            reqName: String,
            type: String,
            callback: Callback<T>,
            clazz: Type
        ) {
            val client = buildClient(context)
            val reTrofit = buildRetrofit(client, url)
            val beanToString = PrefUtils.readResponse(context,reqName)
            // Gson needs the full generic type, JsonResult of clazz. This wrapped type is also
            // what both response callbacks below pass on to dispatchResponse.
            val showTypeBean = TypeToken.getParameterized(JsonResult::class.java, clazz).type
            var version = PrefUtils.getVersion(context,reqName)
            if (beanToString.isNotEmpty()) {
                try {
                    val gson = Gson()
                    val jsonResult = gson.fromJson(beanToString, showTypeBean) as JsonResult<T>
                    val nodes = jsonResult.nodes
                    // Only a cached nodes array reaches the caller here; cached JSON without nodes
                    // is skipped, whereas reqDataDisRect sends it to onRaw.
                    if (nodes != null) {
                        callback.onNodes(nodes)
                    }
                } catch (e: Throwable) {
                    // A cache that fails to parse is only logged, and the request below still goes
                    // out.
                    Log.e(PrefUtils.getTag(), "newRetrofitReqData:error", e)
                }
            } else {
                // As in reqDataDisRectResponse, with no cached text the check starts from version
                // 0.
                version = 0
            }
            val service = reTrofit.create(NodeService::class.java)
            // An empty type means a plain fetch of url. Any other type goes to checkUpdate with
            // the version as text, for example "0" on a first run. The two callback classes differ
            // only in their logging.
            if (type.isEmpty()) {
                Log.i(PrefUtils.getTag(), "newRetrofitReqData: $url")
                service.fetchUrl(url).enqueue(NewRetrofitReqDataCallback(context,reqName,callback,showTypeBean))
            } else {
                Log.d(PrefUtils.getTag(), "newRetrofitReqData: getNewNode type=$type")
                service.checkUpdate(type, version.toString())
                    .enqueue(NewRetrofitReqDataNodeCallback(context,reqName,callback,showTypeBean))
            }
        }

        /**
         * Reads the body once, hands the parsed nodes or the raw text to callback, then stores the
         * text and its version under reqName so the next request starts from them. clazz must
         * already be the JsonResult type. A null body, which Retrofit gives for non-2xx replies,
         * becomes onError. An empty body or "[]" produces no callback at all and leaves the stored
         * text and version as they were.
         */
        private fun <T> parseResponse(context: Context, reqName:String, response: Response<ResponseBody>, callback :Callback<T>, clazz: Type ){
            val responseBody = response.body()
            if (responseBody != null) {
                val string = responseBody.string()
                if (string.isNotEmpty() && !TextUtils.equals("[]",string)) {
                    try {
                        // Pretty-printing is for the log only; a body that is a JSON array or not
                        // JSON at all still goes on to the Gson parse below.
                        val jsonObject = JSONObject(string)
                        Log.i(PrefUtils.getTag(), "onResponse: ${jsonObject.toString(2)}")
                    }catch (e:Throwable){
                        // body is not a JSON object; skip the pretty-printed log
                    }
                    // Everything below shares one catch: a parse error, an exception from the
                    // callback, a failed save or a missing version all end in onError. The text is
                    // saved only after the callback returns, and the version only after the text.
                    try {
                        val gson = Gson()
                        val jsonResult = gson.fromJson<JsonResult<T?>?>(string, clazz) as JsonResult<T>
                        val nodes = jsonResult.nodes
                        if (nodes != null) {
                            callback.onNodesParsed(nodes)
                        } else {
                            // A reply that parses but has no nodes array reaches the caller as raw
                            // text.
                            callback.onUnparsed(string)
                        }
                        PrefUtils.saveData(context,reqName, string)
                        val version = jsonResult.version
                        // version!! throws when the JSON has no version. By then the caller has
                        // already had onNodesParsed or onUnparsed and the text is stored, so
                        // onError follows a delivered result and the old version stays.
                        PrefUtils.saveVersion(context,reqName, version!!.toInt())
                    } catch (e: Throwable) {
                        callback.onError(e)
                    }
                }
            } else {
                callback.onError(Throwable("response is null"))
            }
        }
        private fun setLocalPreview(
            context: Context,
            view: View,
            file: File,
            res: Int,
            default: Drawable?
        ) {
            Log.i(PrefUtils.getTag(), "setLocalPreview: $file")
            // Glide shows default until the file is decoded, and LocalPreviewTarget puts the
            // result in the same slot of the view that setPreview uses for default.
            Glide.with(context)
                .load(file).placeholder(default)
                .apply {
                    // res is a corner radius in pixels. At 0 or below no transformation is added;
                    // above 0 the image is center-cropped to the target and its corners rounded by
                    // res.
                    if (res > 0) {
                        this.apply(
                            RequestOptions().transform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCorners(res)
                                )
                            )
                        )
                    }
                }
                .into(LocalPreviewTarget(view))
        }

        /**
         * The picture called name that setPreview unpacked from the archive at urlZip (the same
         * folder and extensions), or null while it is not on disk.
         */
        @JvmStatic
        fun findPreview(context: Context, name: String, urlZip: String?): File? {
            // An absent urlZip, including the literal text "null", means there is no preview.
            if (urlZip.isNullOrEmpty() || urlZip == "null") {
                return null
            }
            // The folder name comes from urlZip: the part after the first "/" up to any "?", with
            // every match of the regex .zip removed (its dot matches any character), followed by
            // up to seven characters after the "?". For "srv/pkg/icons.zip?ver=42", "?" is at 17
            // and the first "/" at 3, so resName is "pkg/icons" and the folder is
            // "pkg/iconsver=42"; with no query, it is just "pkg/icons".
            val indexOf = urlZip.indexOf("?")
            val resLen = if (indexOf == -1) urlZip.length else indexOf
            val resName = urlZip.subSequence(urlZip.indexOf("/") + 1, resLen).replace(Regex(".zip"), "")
            val resFolder = if (resLen < urlZip.length) {
                "$resName${urlZip.subSequence(resLen + 1, (resLen + 8).coerceAtMost(urlZip.length))}"
            } else {
                resName
            }
            val path = File(File(File(context.getExternalFilesDir(null), "res"), PrefUtils.getPreviewKey()), resFolder)
            // Candidates are tried in the order listed and the first existing one wins. svg is not
            // among them, unlike in setPreview and findCachedPreviewFile, so a preview stored only
            // as svg gives null.
            return listOf("png", "9.png", "jpg", "jpeg").map { File(path, "$name.$it") }.firstOrNull { it.exists() }
        }


        /**
         * Shows the preview image called name from the archive at urlZip on view, downloading and
         * unpacking the archive first when the image is not on disk. Until then, and whenever
         * urlZip is empty or "null", view shows default in the slot its type uses: an ImageView's
         * image, a TextView's top compound drawable, or the background.
         */
        fun setPreview(
            context: Context,
            view: View,
            name: String,
            urlZip: String,
            round: Int,
            default: Drawable?
        ) {

            if (urlZip.isEmpty() || urlZip == "null") {
                when (view) {
                    is ImageView -> {
                        view.setImageDrawable(default)
                    }
                    is TextView -> {
                        // Only the top compound drawable is replaced; left, right and bottom are
                        // passed back as they were.
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            view.compoundDrawables[0], default,
                            view.compoundDrawables[2], view.compoundDrawables[3]
                        )
                    }
                    else -> {
                        view.setBackgroundDrawable(default)
                    }
                }
                return
            }
            val parentFile =
                File(context.getExternalFilesDir(null), "res")
            val dataFolder = PrefUtils.getPreviewKey()
            val reg = ".zip"
            val indexOf = urlZip.indexOf("?")
            val resLen = if (indexOf == -1) urlZip.length else indexOf
            // The folder is derived as in findPreview. resName, which never includes the query, is
            // also the prefix used below to clear stored folders.
            val resName = urlZip.subSequence(urlZip.indexOf("/") + 1, resLen).replace(Regex(reg), "")
            val resFolder = if (resLen < urlZip.length) {
                "$resName${urlZip.subSequence(resLen + 1, (resLen + 8).coerceAtMost(urlZip.length))}"
            } else {
                resName
            }
            var path = File(File(parentFile, dataFolder), resFolder)
            // Tried in the order png, 9.png, jpg, jpeg, svg. When none exists, file is left at the
            // svg path, and that path is what the download step records on the view.
            var file = File(path, "$name.png")
            Log.i(PrefUtils.getTag(), "setPreview: $name $urlZip ${file.path}")
            if (!file.exists()) {
                file = File(path, "$name.9.png")
            }
            if (!file.exists()) {
                file = File(path, "$name.jpg")
            }
            if (!file.exists()) {
                file = File(path, "$name.jpeg")
            }
            if (!file.exists()) {
                file = File(path, "$name.svg")
            }
            if (file.exists()) {
                // Clearing both tags keeps a download still pending for an earlier urlZip of a
                // recycled view from drawing over this preview, because that download only touches
                // views whose secondaryId tag still names it.
                view.setTag(R.id.secondaryId, null)
                view.setTag(R.id.primaryId, null)
                setLocalPreview(context, view, file, round, default)
            } else {
                // Nothing is on disk for this name, so every entry in the preview folder whose
                // name starts with resName plus "v" is deleted. With urlZip "dir/icons.zip?v=7"
                // the folder is "iconsv=7", so "iconsv=6" or any other v value is removed too,
                // along with this one.
                File(parentFile, dataFolder).listFiles(PreviewNameFilter(resName))?.forEach {
                    PrefUtils.deleteRecursively(it)
                }
                when (view) {
                    is ImageView -> {
                        view.setImageDrawable(default)
                    }
                    is TextView -> {
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            view.compoundDrawables[0], default,
                            view.compoundDrawables[2], view.compoundDrawables[3]
                        )
                    }
                    else -> {
                        ViewCompat.setBackground(view, default)
                    }
                }
                // Only the first view that asks for a urlZip starts the download, and later ones
                // join its list. The two tags record which archive and which file path each view
                // is waiting for.
                synchronized(viewRefs) {
                    if (viewRefs.containsKey(urlZip)) {
                        val views = viewRefs[urlZip]
                        view.setTag(R.id.secondaryId, urlZip)
                        view.setTag(R.id.primaryId, file.path)
                        views!!.add(WeakReference(view))
                    } else {
                        val views = ArrayList<WeakReference<View>>()
                        view.setTag(R.id.secondaryId, urlZip)
                        view.setTag(R.id.primaryId, file.path)
                        views.add(WeakReference(view))
                        viewRefs[urlZip] = views
                        //下载预览图
                        AsynHttpRequest.execute {
                            // The archive is unpacked into path by PrefUtils.downloadZip. The code
                            // that runs afterwards is this call's own, so a view that joined from
                            // the overload with a listener is handled here and its listener is not
                            // called.
                            runCatching {
                                PrefUtils.downloadZip(urlZip, path.path)
                            }.onSuccess {
                                synchronized(viewRefs) {
                                    val array = viewRefs[urlZip]
                                    array?.forEach { ref ->
                                        val view = ref.get()
                                        if (view != null) {
                                            val oldRes = view.getTag(R.id.secondaryId)
                                            // A view recycled for another preview has a different
                                            // or null secondaryId by now and is skipped.
                                            if (oldRes == urlZip) {
                                                val imgPath = view.getTag(R.id.primaryId)
                                                if (imgPath is String) {
                                                    // The extension is cut from the recorded path (the
                                                    // svg candidate, so ".../icons.svg" gives
                                                    // ".../icons") and the files are tried again, this
                                                    // time as png, jpg, jpeg, svg, then 9.png.
                                                    val index = imgPath.lastIndexOf(".")
                                                    if (index > 0) {
                                                        val imgPre = imgPath.subSequence(0, index)
                                                        var file = File("$imgPre.png")
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.jpg")
                                                        }
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.jpeg")
                                                        }
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.svg")
                                                        }
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.9.png")
                                                        }
                                                        if (file.exists()) {
                                                            setLocalPreview(
                                                                context,
                                                                view,
                                                                file,
                                                                round,
                                                                default
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The key is removed only after every waiting view has been
                                    // handled, so a later call for this urlZip starts a new
                                    // download.
                                    viewRefs.remove(urlZip)
                                }
                            }.onFailure {
                                // On failure the waiting views keep showing default, and removing
                                // the key lets the next setPreview for this urlZip try again.
                                viewRefs.remove(urlZip)
                            }
                        }
                    }

                }
            }
        }
        /**
         * Works like the other setPreview, except that once the image file exists, before or after
         * the download, previewCallback.onPreviewDownload gets the folder and name. A return of
         * true means the listener displays the preview itself and Glide is not used; false or a
         * null listener falls back to setLocalPreview.
         */
        fun setPreview(
            context: Context,
            view: View,
            name: String,
            urlZip: String,
            round: Int,
            default: Drawable?,
            previewCallback: OnPreviewDownloadListener?
        ) {

            if (urlZip.isEmpty() || urlZip == "null") {
                when (view) {
                    is ImageView -> {
                        view.setImageDrawable(default)
                    }
                    is TextView -> {
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            view.compoundDrawables[0], default,
                            view.compoundDrawables[2], view.compoundDrawables[3]
                        )
                    }
                    else -> {
                        view.setBackgroundDrawable(default)
                    }
                }
                return
            }
            val parentFile =
                File(context.getExternalFilesDir(null), "res")
            val dataFolder = PrefUtils.getPreviewKey()
            val reg = ".zip"
            val indexOf = urlZip.indexOf("?")
            val resLen = if (indexOf == -1) urlZip.length else indexOf
            val resName = urlZip.subSequence(urlZip.indexOf("/") + 1, resLen).replace(Regex(reg), "")
            val resFolder = if (resLen < urlZip.length) {
                "$resName${urlZip.subSequence(resLen + 1, (resLen + 8).coerceAtMost(urlZip.length))}"
            } else {
                resName
            }
            var path = File(File(parentFile, dataFolder), resFolder)
            var file = File(path, "$name.png")
            Log.i(PrefUtils.getTag(), "setPreview with callback: $name $urlZip ${file.path}")
            if (!file.exists()) {
                file = File(path, "$name.9.png")
            }
            if (!file.exists()) {
                file = File(path, "$name.jpg")
            }
            if (!file.exists()) {
                file = File(path, "$name.jpeg")
            }
            if (!file.exists()) {
                file = File(path, "$name.svg")
            }
            if (file.exists()) {
                view.setTag(R.id.secondaryId, null)
                view.setTag(R.id.primaryId, null)
                // The listener's second parameter is called version, but it receives name.
                val result = previewCallback?.onPreviewDownload(path,name) ?: false
                if (!result) {
                    setLocalPreview(context, view, file, round, default)
                }
            } else {
                // Stored folders are cleared with the same prefix test as in the other overload.
                File(parentFile, dataFolder).listFiles(PreviewNameFilterWithCallback(resName))?.forEach {
                    PrefUtils.deleteRecursively(it)
                }
                when (view) {
                    is ImageView -> {
                        view.setImageDrawable(default)
                    }
                    is TextView -> {
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            view.compoundDrawables[0], default,
                            view.compoundDrawables[2], view.compoundDrawables[3]
                        )
                    }
                    else -> {
                        ViewCompat.setBackground(view, default)
                    }
                }
                // viewRefs is shared with the other overload, so a download already started there
                // handles this view without ever calling previewCallback.
                synchronized(viewRefs) {
                    if (viewRefs.containsKey(urlZip)) {
                        val views = viewRefs[urlZip]
                        view.setTag(R.id.secondaryId, urlZip)
                        view.setTag(R.id.primaryId, file.path)
                        views!!.add(WeakReference(view))
                    } else {
                        val views = ArrayList<WeakReference<View>>()
                        view.setTag(R.id.secondaryId, urlZip)
                        view.setTag(R.id.primaryId, file.path)
                        views.add(WeakReference(view))
                        viewRefs[urlZip] = views
                        //下载预览图
                        AsynHttpRequest.execute {
                            runCatching {
                                PrefUtils.downloadZip(urlZip, path.path)
                            }.onSuccess {
                                synchronized(viewRefs) {
                                    val array = viewRefs[urlZip]
                                    array?.forEach { ref ->
                                        val view = ref.get()
                                        if (view != null) {
                                            val oldRes = view.getTag(R.id.secondaryId)
                                            if (oldRes == urlZip) {
                                                val imgPath = view.getTag(R.id.primaryId)
                                                if (imgPath is String) {
                                                    val index = imgPath.lastIndexOf(".")
                                                    if (index > 0) {
                                                        val imgPre = imgPath.subSequence(0, index)
                                                        var file = File("$imgPre.png")
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.jpg")
                                                        }
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.jpeg")
                                                        }
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.svg")
                                                        }
                                                        if (!file.exists()) {
                                                            file = File("$imgPre.9.png")
                                                        }
                                                        if (file.exists()) {
                                                            // path and name here belong to the call that started
                                                            // the download and are the same for every waiting
                                                            // view.
                                                            val result =  previewCallback?.onPreviewDownload(path,name) ?: false
                                                            if(!result){
                                                                setLocalPreview(
                                                                    context,
                                                                    view,
                                                                    file,
                                                                    round,
                                                                    default
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    viewRefs.remove(urlZip)
                                }
                            }.onFailure {
                                // The waiting views keep default, and the next call for this
                                // urlZip downloads again.
                                viewRefs.remove(urlZip)
                            }
                        }
                    }

                }
            }
        }

        /**
         * Writes url to file once, sharing one request among all callers that ask for the same url
         * while it runs. An empty url returns with no callback at all. A file that exists with
         * non-zero length counts as done and gets onComplete at once, with no request.
         */
        fun downloadResource(
            context: Context,
            url: String,
            file: File,
            force: Boolean,
            callback: DownloadCallback
        ) {
            if (url.isEmpty()) {
                return
            }
            if (file.exists() && file.length() > 0) {
                callback.onComplete()
            } else {
                val client = buildClient(context)
                val reTrofitValue = buildRetrofit(client, "https://assets.example/")
                val service = reTrofitValue.create(NodeService::class.java)
                //判断触发下载的文件是否在列表中
                if (!downloadListeners.containsKey(url)) {
                    // For the first caller of this url, the list goes into downloadListeners
                    // before the request is enqueued, and DownloadResourceCallback removes the key
                    // when the transfer ends.
                    val listeners = ArrayList<DownloadCallback>()
                    downloadListeners[url] = listeners
                    val call = service.fetchStream(url)
                    call.enqueue(DownloadResourceCallback(file,listeners,url,callback))
                }
                // Every caller, the first one included, joins the list. DownloadResourceCallback
                // passes the list to DownloadParser and calls onFailed on each member when the
                // transfer fails.
                val downloadCallbacks = downloadListeners[url]
                downloadCallbacks?.add(callback)
            }
        }

        /**
         * Downloads url to file on every call, deleting any existing file first. It shares nothing
         * with downloadResource's per-URL lists: callback is the only listener, and a failure
         * while writing reaches it through DownloadResCallback.
         */
        fun downloadRes(
            context: Context,
            url: String,
            file: File,
            callback: DownloadCallback
        ) {
            val client = buildClient(context)
            val reTrofit = buildRetrofit(client, "https://assets.example/")
            val service = reTrofit.create(NodeService::class.java)
            val listeners = ArrayList<DownloadCallback>()
            if (file.exists()) {
                file.delete()
            }
            listeners.add(callback)
            service.fetchStream(url).enqueue(DownloadResCallback(file,listeners,callback))
        }

        /**
         * Decodes the cached preview called name for urlZip into a Bitmap. It returns null when
         * nothing is cached, and BitmapFactory also gives null for a file it cannot decode.
         */
        fun loadBitmap(
            context: Context,
            name: String,
            urlZip: String
        ): Bitmap? {
            val file = findCachedPreviewFile(context, name, urlZip) ?: return null
            return if (file.name.endsWith("svg")) {
                val svg = com.caverock.androidsvg.SVG.getFromInputStream(FileInputStream(file))
                // An svg is rendered at its document size. A width or height that is not positive,
                // as when the document gives none, becomes 400, so a document reporting 0 by 120
                // gives a 400 by 120 bitmap.
                val width = if (svg.documentWidth > 0) svg.documentWidth.toInt() else 400
                val height = if (svg.documentHeight > 0) svg.documentHeight.toInt() else 400
                val bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                svg.renderToCanvas(canvas)
                bitmap
            } else {
                BitmapFactory.decodeStream(FileInputStream(file))
            }
        }

        /**
         * Makes the same lookup setPreview makes before it decides to download: the folder derived
         * from urlZip, then png, 9.png, jpg, jpeg and svg in that order. It returns null when none
         * exists or urlZip is empty or "null", and it never downloads or deletes.
         */
        fun findCachedPreviewFile(context: Context, name: String, urlZip: String): File? {
            if (urlZip.isEmpty() || urlZip == "null") {
                return null
            }
            val parentFile = File(context.getExternalFilesDir(null), "res")
            val dataFolder = PrefUtils.getPreviewKey()
            val reg = ".zip"
            val indexOf = urlZip.indexOf("?")
            val resLen = if (indexOf == -1) urlZip.length else indexOf
            val resName = urlZip.subSequence(urlZip.indexOf("/") + 1, resLen).replace(Regex(reg), "")
            val resFolder = if (resLen < urlZip.length) {
                "$resName${urlZip.subSequence(resLen + 1, (resLen + 8).coerceAtMost(urlZip.length))}"
            } else {
                resName
            }

            val path = File(File(parentFile, dataFolder), resFolder)
            var file = File(path, "$name.png")
            if (!file.exists()) {
                file = File(path, "$name.9.png")
            }
            if (!file.exists()) {
                file = File(path, "$name.jpg")
            }
            if (!file.exists()) {
                file = File(path, "$name.jpeg")
            }
            if (!file.exists()) {
                file = File(path, "$name.svg")
            }
            return if (file.exists()) file else null
        }

        fun buildClient(context: Context): OkHttpClient {
            return client?: run{
                val cacheDir = File(context.cacheDir, "request_cache")
                // 1024 * 1024 * 10 = 10485760 bytes of HTTP cache under cacheDir/request_cache.
                val cache = okhttp3.Cache(cacheDir, (1024 * 1024 * 10).toLong())

                // Timeouts are 30 s to connect and write and 300 s to read. Application
                // interceptors handle requests in the order added, ServerAddress first and
                // DecryptInterceptor last, and responses in reverse, so DecryptInterceptor sees a
                // body before UnzipInterceptor does. NetInterceptor sits at network level, nearer
                // the wire than all of them, and is skipped when the cache answers.
                OkHttpClient()
                    .newBuilder()
                    .cache(cache)
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(300000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(
                        NetInterceptor(context)
                    )
                    .addInterceptor(ServerAddress.interceptor())
                    .addInterceptor(NoNetInterceptor(context))
                    .addInterceptor(
                        UnzipInterceptor(context)
                    )
                    .addInterceptor(DecryptInterceptor())
                    .build()
            }
        }
        fun buildRetrofit(client: OkHttpClient ,url: String): Retrofit {
            return retrofit ?: run {
                // Retrofit rejects a base URL that does not end in "/", so one is added: a base
                // ending in "api" becomes "api/".
                val baseUrl = if (!url.endsWith("/")) "$url/" else url
                Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
        }
        /**
         * Gives the Retrofit callback classes access to the private parseResponse.
         */
        fun <T> dispatchResponse(
            context: Context,
            reqName: String,
            response: Response<ResponseBody>,
            callback: Callback<T>,
            type: Type
        ) {
            parseResponse(context, reqName, response, callback, type)
        }

        /**
         * Used by reqDataDisRectResponse. onSuccess gets raw text and can come twice per request,
         * cached text first and then the server's; onFailure carries no cause.
         */
        interface NewCallback {
            fun onSuccess(data: String)
            fun onFailure()
        }

        /**
         * Asked by setPreview once the image file exists; a return of true means the listener has
         * displayed it.
         */
        interface OnPreviewDownloadListener {
            fun onPreviewDownload(localPreviewPath :File,version: String): Boolean
        }
    }

    /**
     * Node-list results. onNodes and onRaw carry data read from the cache before the request, and
     * onRaw comes only from reqDataDisRect. onNodesParsed and onUnparsed carry the server's reply
     * from parseResponse. onError covers transport failures and any failure while parsing,
     * delivering or saving a reply.
     */
    interface Callback<T> {
        fun onNodes(nodes: ArrayList<T?>?)
        fun onRaw(data: String?)
        fun onUnparsed(data: String?)
        fun onNodesParsed(nodes: ArrayList<T?>?)
        fun onError(e: Throwable?)
    }

    /**
     * Listeners for resource downloads. downloadResource calls onComplete directly for a file
     * already on disk, the two download callback classes call onFailed, and the whole list is
     * handed to DownloadParser.downloadToFile.
     */
    interface DownloadCallback {
        fun onProgress(downloaded: Long, total: Long)
        fun onComplete()
        fun onFailed()
    }
}
