/*
 * Drives theme setup from the UI by loading a theme configuration and by downloading and unpacking
 * a theme archive, reporting each step through LiveData status objects and ThemeEventHub events.
 * Both flows run as coroutines in viewModelScope and delegate the real work to ThemeRepository,
 * which returns Result values. The download flow runs strictly in order: download, derive a folder
 * from the archive name, extract, then publish Success and fire the theme events.
 */
package viewmodel

import status.ConfigStatus
import status.ThemeDownloadStatus
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.theme.ThemeRepository
import com.welrovan.lib.theme.beans.ThemeDataBeans
import event.ThemeEventHub
import kotlinx.coroutines.launch
import java.io.File

/**
 * ThemeOnlineViewModel
 * --------------------
 * Responsible for fetching the theme configuration,
 * downloading theme ZIPs, and emitting event callbacks for UI layers.
 */
class ThemeOnlineViewModel : ViewModel() {

    private val tag = "ThemeOnlineViewModel"

    // ---- LiveData ----
    private val _configState = MutableLiveData<ConfigStatus>()
    private val configState: LiveData<ConfigStatus> = _configState

    private val _downloadState = MutableLiveData<ThemeDownloadStatus>()
    val downloadState: LiveData<ThemeDownloadStatus> = _downloadState
    /**
     * Read-only alias that returns the same LiveData instance as downloadState.
     */
    val downloadStateLive: LiveData<ThemeDownloadStatus> get() = downloadState

    /**
     * Fetches theme configuration.
     */
    fun fetchThemeConfig(context: Context, id: Int) {
        // viewModelScope cancels this work when the ViewModel is cleared and runs on the main
        // thread, so setting value directly is valid here.
        viewModelScope.launch {
            try {
                _configState.value = ConfigStatus.Loading
                // Failures normally come back inside the Result; the outer catch handles anything
                // thrown instead of wrapped.
                val result = ThemeRepository.fetchThemeConfig(context,id)
                result.onSuccess {
                    // The config-loaded event fires only on success, after the state has been
                    // updated.
                    _configState.value = ConfigStatus.Success(it)
                    // notify UI
                   ThemeEventHub.onThemeConfigLoaded()
                }.onFailure {
                    _configState.value = ConfigStatus.Error(it.message ?: "Unknown error")
                    Log.e(tag, "Failed to fetch theme config", it)
                }
            } catch (e: Exception) {
                _configState.value = ConfigStatus.Error(e.message ?: "Unknown error")
                Log.e(tag, "fetchThemeConfig exception", e)
            }
        }
    }

    fun downloadAndExtractTheme(url: String,outputPath: String,themInfo:ThemeDataBeans) {
        viewModelScope.launch {
            try {
                _downloadState.value = ThemeDownloadStatus.Loading

                // postValue hands each progress update to the main thread, so several quick
                // updates may be merged into only the latest one.
                val downloadResult = ThemeRepository.downloadTheme(url, outputPath) { p, t ->
                    _downloadState.postValue(ThemeDownloadStatus.DownloadProgress(p, t))
                }

                // When the download fails, extraction is skipped entirely and only the
                // download-error branch below runs.
                if (downloadResult.isSuccess) {
                    val zipFile = downloadResult.getOrThrow()

                    // Build extraction folder path
                    val extractPath = buildThemeFolder(zipFile, outputPath)

                    // Extract theme
                    val extractResult = ThemeRepository.extractTheme(zipFile, extractPath) { p, t ->
                        _downloadState.postValue(ThemeDownloadStatus.ExtractProgress(p, t))
                    }

                    if (extractResult.isSuccess) {
                        val extractedPath = extractResult.getOrThrow()
                        // Success carries the folder path that the extraction step returned.
                        _downloadState.value = ThemeDownloadStatus.Success(extractedPath)

                        // ✅ Trigger all relevant events
                        ThemeEventHub.onThemeDownloaded(themInfo)
                        // The downloaded event is sent first and the applied event second, both
                        // only after extraction succeeds.
                        ThemeEventHub.onThemeApplied(themInfo)
                    }

                    // Runs only when extraction failed, replacing any progress state with an
                    // Error.
                    extractResult.exceptionOrNull()?.let {
                        _downloadState.value = ThemeDownloadStatus.Error(it.message ?: "Extract failed", it)
                        Log.e(tag, "Failed to extract theme", it)
                    }
                }

                downloadResult.exceptionOrNull()?.let {
                    _downloadState.value = ThemeDownloadStatus.Error(it.message ?: "Download failed", it)
                    Log.e(tag, "Failed to download theme", it)
                }

            } catch (e: Exception) {
                // A null exception message falls back to a fixed text so Error always carries a
                // string.
                _downloadState.value = ThemeDownloadStatus.Error(e.message ?: "Unknown error", e)
                Log.e(tag, "downloadAndExtractTheme exception", e)
            }
        }
    }



    /**
     * The folder name is everything before the first dot, with "%20" turned into spaces, and it is
     * appended to outputPath with no separator added. For example, "cool%20theme.v2.zip" with
     * "/themes/" gives "/themes/cool theme/".
     */
    private fun buildThemeFolder(zipFile: File, outputPath: String): String {
        // zipFile.name might be "cool_theme_1b2a3c3d.zip"
        val rawName = zipFile.name.replace("%20"," ")

        // 1. Split by "."
        val parts = rawName.split(".")

        // 2. Get first part → "cool_theme_1b2a3c3d"
        val prefix = if (parts.isNotEmpty()) parts[0] else rawName.replace(".zip", "")

        // 3. Build folder path
        return "$outputPath$prefix/"
    }




}
