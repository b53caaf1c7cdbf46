/*
 * Applies a downloaded theme's extras from its folder themePath/themeName. It saves wallpaper
 * preview paths to shared preferences and downloads the icon pack named in
 * icon_color_adapter.json. For each widget listed in that file, it downloads, copies or reuses the
 * widget files. Once a widget's files are in place, applyWidget broadcasts the change and
 * publishes it through both widgetApplyResults and ThemeWidgetEventManager.
 */
package palette

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.customization.picker.data.bean.WidgetApplyInfo
import com.android.wallpaper.util.IconColorOptionBean
import com.google.gson.Gson
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.midelor.manager.ThemeWidgetEvent
import com.midelor.manager.ThemeWidgetEventManager
import com.midelor.util.CoroutineAndroidUtils
import com.midelor.util.FileUtils
import java.io.File
import org.json.JSONObject
import uistate.UiState

object ThemeWidgetApplier {

    /**
     * Only names starting with "wallpaper" and ending in "png" count, and nothing is written
     * unless more than one matches; two files store picPreURL_0, picPreURL_1 and picPreURL_size =
     * 2. A missing folder makes listFiles return null, which skips everything.
     */
    fun saveWallpaperPreviewUrls(context: Context, themePath: String, themeName: String) {
        val dir = File(themePath, themeName)
        val wallpaperPreviewUrls = dir.listFiles()?.filter {
            it.name.startsWith("wallpaper") && it.name.endsWith("png")
        }?.map { it.absolutePath }

        if (wallpaperPreviewUrls != null && wallpaperPreviewUrls.size > 1) {
            val prefs = context.getSharedPreferences(
                "${context.packageName}_preferences",
                Context.MODE_MULTI_PROCESS
            )

            val editor = prefs.edit()

            wallpaperPreviewUrls.forEachIndexed { index, it ->
                editor.putString("picPreURL_$index", it)
            }
            editor.putInt("picPreURL_size", wallpaperPreviewUrls.size)
            // commit writes synchronously, so the keys are on disk before this method returns.
            editor.commit()

        }
    }

    /**
     * Starts an icon pack download only when the theme's icon_color_adapter.json exists and holds
     * a non-empty iconpack_url.
     */
    fun downloadIconPack(context: Context, themePath: String, themeName: String) {

        val themeFile = File("$themePath/$themeName")

        "checkThemeZip: themeFile=${themeFile.absolutePath}"

        val iconColorOptionFile = File(themeFile, "icon_color_adapter.json")

        if (iconColorOptionFile.exists()) {

            val iconColorOptionBean =
                Gson().fromJson(iconColorOptionFile.readText(), IconColorOptionBean::class.java)
            var zipUrl = iconColorOptionBean?.getIconpack_url() ?: ""

            "checkThemeZip: zipUrl=$zipUrl"

            if (zipUrl.isNotEmpty()) {

                // Keeps the last path segment up to its first dot, so "…/packs/blue.v2.zip" gives
                // "blue" as the target folder name.
                val zipName = zipUrl.split("/")
                    .last().split(".")[0]

                val baseFile = PrefUtils.getFileDir(context, "icon_color_adapter_pack")
                val targetFile = File(baseFile, zipName)

                // ZipCleanupCallback removes a leftover "blue.zip" beside the target once the
                // download completes.
                Request.downloadResource(
                    context,
                    zipUrl,
                    targetFile,
                    false,
                    ZipCleanupCallback(baseFile, targetFile)
                )
            }
        }

    }

    /**
     * Widgets come from the "widget_cfgs" entry of the theme's icon_color_adapter.json. An
     * exception while parsing or handling any entry is caught with no logging, and the entries
     * after it are not handled.
     */
    fun installWidgets(context: Context, themePath: String, themeName: String) {
        val dir = File(themePath, themeName)
        val iconColorOptionFile = File(dir, "icon_color_adapter.json")

        if (iconColorOptionFile.exists()) {
            val json = iconColorOptionFile.readText(Charsets.UTF_8)

            JSONObject(json).optString("widget_cfgs").let {
                try {
                    val applyInfoList: List<WidgetApplyInfo> = Gson().fromJson(
                        it,
                        WidgetApplyInfoListToken().type
                    )

                    applyInfoList.forEach { widget ->

                        val widgetType: String? = widget.widgetType
                        val widgetName: String? = widget.widgetName
                        val download_url = widget.download_url

                        "checkWidgetZip: 4 $widgetType $download_url"

                        // The widget's target folder decides the path: if it already exists the
                        // widget is applied at once, otherwise its files are fetched first.
                        PrefUtils.getWidgetFile(context, widgetType, widgetName).let { targetDirFile ->

                            val onSuccess: () -> Unit = {
                                applyWidget(context, widgetType, widgetName, download_url)
                            }

                            // A download_url starting with "http" is downloaded. Any other value
                            // is treated as a zip path relative to the theme folder.
                            if (!targetDirFile.exists()) {
                                if (download_url.startsWith("http")) {
                                    Request.downloadResource(
                                        context,
                                        download_url,
                                        targetDirFile,
                                        false,
                                        InvokeOnSuccessCallback(onSuccess)
                                    )
                                } else {
                                    val zipFile = File(dir, download_url)
                                    // Entries whose path resolves outside the theme folder, for
                                    // example through "..", are skipped.
                                    if (zipFile.exists() && isInside(dir, zipFile)) {
                                        CoroutineAndroidUtils.ioSuspend {
                                            val targetZipFile = PrefUtils.getWidgetFile(context, widgetType, download_url)
                                            val targetBase = targetDirFile.absoluteFile.parentFile
                                            // The copy is abandoned when the zip's destination
                                            // would land outside the folder that holds the
                                            // widget's target folder.
                                            if (targetBase != null && !isInside(targetBase, targetZipFile)) {
                                                return@ioSuspend
                                            }
                                            FileUtils.copyFile(zipFile, targetZipFile)
                                            FileUtils.unzip(targetZipFile, targetDirFile.absolutePath)
                                            // Runs on the IO coroutine, so applyWidget can be
                                            // called off the main thread; postValue and
                                            // sendBroadcast may both be called from any thread.
                                            onSuccess.invoke()
                                        }
                                    }

                                }
                            } else {
                                onSuccess.invoke()
                            }
                        }

                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Compares canonical paths so ".." and symbolic links are resolved first. The trailing
     * separator keeps "/a/theme2" from matching base "/a/theme", and base itself does not count as
     * inside.
     */
    private fun isInside(base: File, file: File): Boolean {
        val basePath = base.canonicalFile.path + File.separator
        return file.canonicalFile.path.startsWith(basePath)
    }

    /**
     * postValue delivers only the latest value to observers, so several quick applies may surface
     * as just the last one.
     */
    private val widgetApplyLiveData = MutableLiveData<UiState>()
    val widgetApplyResults: LiveData<UiState> = widgetApplyLiveData
    fun postWidgetApply(widget: WidgetApplyInfo) {
        widgetApplyLiveData.postValue(UiState.Data(widget))
    }

    /**
     * The broadcast is limited to this app's package. A null url is stored as an empty string in
     * both published WidgetApplyInfo objects, while the intent extra keeps the null.
     */
    private fun applyWidget(context: Context, type: String?, name: String?, url: String?) {
        val intent = Intent("update_widget_cfg")
        intent.setPackage(context.packageName)
        intent.putExtra("type", type)
        intent.putExtra("name", name)
        intent.putExtra("url", url)
        context.sendBroadcast(intent)
        postWidgetApply(WidgetApplyInfo(type, name, url ?: ""))
        ThemeWidgetEventManager.postWidgetApply(ThemeWidgetEvent.WidgetApply(
            WidgetApplyInfo(type, name, url ?: "")
        ))
    }

}
