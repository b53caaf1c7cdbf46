/*
 * Fetches the wallpaper configuration on the IO dispatcher and caches it locally. resolveConfigUrl
 * returns a cached URL or a freshly fetched one. fetchWallpaperConfig then either downloads a zip
 * into cacheDir/wallpaper.zip, reusing the file when its size equals the remote content length,
 * and unpacks it with unzipConfigFile, or does a plain HTTP GET. unzipConfigFile passes the extra
 * config entries to PathConfig and returns the main entry's text. When the parsed version differs
 * from the caller's serverVersion, the version and JSON are saved, and every error comes back as
 * Result.failure.
 */
package app.theme

import android.content.Context
import app.network.ServerAddress
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.iconpack.PathConfig
import com.welrovan.lib.theme.config.ThemeConfigService
import com.midelor.prefs.PrefHelper
import com.midelor.util.IOUtil
import com.midelor.util.Transport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

/**
 * 壁纸配置数据仓库
 * 负责壁纸配置的拉取、更新和本地缓存管理
 */
object WallpaperRepository {

    /**
     * Resolves the wallpaper config URL. A cached URL is used only if it
     * starts with https and was requested less than 48 hours ago; otherwise
     * the config URLs are fetched from the service and cached.
     */
    private fun resolveConfigUrl(context: Context): String? {
        // The same preferences also receive theme_cfg_url, theme_version and the request timestamp
        // written below.
        val pref = context.getSharedPreferences(
            "store_pref_file",
            Context.MODE_MULTI_PROCESS
        )
        // The default is an empty string, so a first run skips the checks and goes straight to the
        // service fetch.
        var url = pref.getString("wallpaper_cfg_url", "")
        if (!TextUtils.isEmpty(url)) {
            // Discard the cached URL unless it is https and not expired
            if (!(url?.startsWith("https") == true)) {
                // Clearing the URL makes the TextUtils.isEmpty check below true, forcing a
                // refetch.
                url = null
            } else if (System.currentTimeMillis() -
                pref.getLong("last_req_service_cfg", -1L) >= 172800000L
            ) {
                // A missing timestamp defaults to -1, so the difference is huge and the URL is
                // refetched. Example: cached 49 hours ago gives 176400000, which is at least
                // 172800000, so it is refetched.
                url = null
            }
        }
        if (TextUtils.isEmpty(url)) {
            // The returned array is read by index: 0 is the theme URL, 1 the wallpaper URL, 2 the
            // version.
            val configs = ThemeConfigService.fetchConfigUrls(context)
            url = configs[1]
            val theme = configs[0]
            val version = configs[2]
            // Values are cached only when the theme URL is non-empty; otherwise the fetched
            // wallpaper URL is still returned but not stored, so the next call fetches again.
            if (!TextUtils.isEmpty(theme)) {
                pref.edit()
                    .putString("theme_cfg_url", theme)
                    .putString("wallpaper_cfg_url", url)
                    .putString("theme_version", version)
                    .putLong(
                        "last_req_service_cfg",
                        System.currentTimeMillis()
                    )
                    .apply()
            }
        }
        return url
    }

    /**
     * Reads a zip entry's content as a string and closes the streams.
     */
    private fun readZipEntry(file: ZipFile, entry: ZipEntry): String {
        val inputStream = file.getInputStream(entry)
        val bufferedReader = BufferedReader(
            InputStreamReader(inputStream, "UTF-8")
        )
        val buffer = StringBuffer()
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            // Lines are appended without separators, so line breaks in the entry are dropped.
            buffer.append(line)
        }
        val content = buffer.toString()
        bufferedReader.close()
        inputStream.close()
        return content
    }

    /**
     * Saves the wallpaper config version to preferences.
     */
    private fun saveWallpaperVersion(context: Context, version: Int) {
        // This writes to the helper's own prefs file, not to store_pref_file.
        PrefHelper.getInstance(context).setInt(
            PrefHelper.getPrefsName(context),
            "extra_wallpaper_version",
            version
        )
    }

    /**
     * Reads the config entries of a zip file and writes the extra wallpaper
     * configs to PathConfig.
     * Returns the content of the main wallpaper config entry.
     */
    private fun unzipConfigFile(context: Context, file: File): String {
        var zipFile: ZipFile? = null
        // Stays empty when no main config entry exists or reading fails early.
        var foreignConfigJson = ""
        try {
            zipFile = ZipFile(file)
            val iterator = zipFile.entries()
            while (iterator.hasMoreElements()) {
                val element = iterator.nextElement()
                if (element.isDirectory) continue
                val name = element.name
                try {
                    // The entry path is only checked, not extracted; an entry resolving outside
                    // the zip's directory throws SecurityException and is skipped.
                    IOUtil.ensureFileInDirectory(File(file.parentFile?.canonicalPath, element.name), file.parentFile?.canonicalPath)
                } catch (e: SecurityException) {
                    continue // Skip entries that resolve outside the directory
                }

                when {
                    // If both main entries exist, the one later in zip order overwrites the
                    // earlier.
                    name.endsWith("wallpaper_cfg_cn.txt") ||
                    name.endsWith("wallpaper_cfg_foreign.txt") -> {
                        foreignConfigJson = readZipEntry(zipFile, element)
                    }
                    name.endsWith("flower_wallpaper_cfg.txt") -> {
                        val content = readZipEntry(zipFile, element)
                        // Empty entries are ignored, so the values PathConfig already holds are
                        // kept.
                        if (!TextUtils.isEmpty(content)) {
                            PathConfig.saveFlowerConfig(content)
                        }
                    }
                    name.endsWith("samsung_wallpaper_cfg.txt") -> {
                        val content = readZipEntry(zipFile, element)
                        if (!TextUtils.isEmpty(content)) {
                            PathConfig.saveSamsungConfig(content)
                        }
                    }
                    name.endsWith("rose_wallpaper_cfg.txt") -> {
                        val content = readZipEntry(zipFile, element)
                        if (!TextUtils.isEmpty(content)) {
                            PathConfig.saveRoseConfig(content)
                        }
                    }
                    name.endsWith("fold_wallpaper_cfg.txt") -> {
                        val content = readZipEntry(zipFile, element)
                        if (!TextUtils.isEmpty(content)) {
                            PathConfig.saveFoldConfig(content)
                        }
                    }
                }
            }
        } catch (e: ZipException) {
            // On any of these errors, whatever main config text was read so far is still returned.
            Log.e("WallpaperRepository", "unzipWallpaperConfig ZipException", e)
        } catch (e: IOException) {
            Log.e("WallpaperRepository", "unzipWallpaperConfig IOException", e)
        } catch (e: IllegalArgumentException) {
            Log.e("WallpaperRepository", "unzipWallpaperConfig IllegalArgumentException", e)
        } finally {
            try {
                // Runs on success and on error so the zip handle is always released once opened.
                zipFile?.close()
            } catch (ioe: IOException) {
                Log.e("WallpaperRepository", "Failed to close zip", ioe)
            }
        }
        return foreignConfigJson
    }

    /**
     * 拉取壁纸配置 — suspend 版本，在 IO 线程执行。
     */
    @Suppress("unused")
    suspend fun fetchWallpaperConfig(context: Context, serverVersion: Int): Result<String> =
        withContext(Dispatchers.IO) {
            try {
                val configUrl = resolveConfigUrl(context)
                if (TextUtils.isEmpty(configUrl)) {
                    return@withContext Result.failure(Exception("Wallpaper config URL is empty"))
                }

                var jsonString = ""
                // The URL suffix alone decides between the zip download and a plain text GET.
                if (configUrl?.endsWith("zip") == true) {
                    // Only the zip branch passes the URL through ServerAddress.map; the GET branch
                    // uses configUrl as is.
                    val urlConnection = URL(ServerAddress.map(configUrl)).openConnection()
                    val file = File(context.cacheDir, "wallpaper.zip")

                    if (urlConnection != null) {
                        val contentLength = urlConnection.contentLength.toLong()

                        // A newly created file is empty, so the size check below reuses it only
                        // when the remote length is 0.
                        if (!file.exists()) {
                            file.createNewFile()
                        }

                        // Cache hit: if local file size matches remote, skip download
                        if (file.exists() && ThemeRepository.getFileSize(file) == contentLength) {
                            // Use cached file
                        } else {
                            // FileOutputStream truncates any stale cached zip before the new
                            // download is copied in.
                            val outStream = FileOutputStream(file)
                            ThemeConfigService.copyStream(urlConnection.getInputStream(), outStream)
                            outStream.close()
                        }
                        // If urlConnection were null, jsonString would stay empty and the check
                        // below would return a failure.
                        jsonString = unzipConfigFile(context, file)
                    }
                } else {
                    jsonString = Transport.httpGet(configUrl, Bundle())
                }

                if (TextUtils.isEmpty(jsonString)) {
                    return@withContext Result.failure(Exception("Wallpaper config response is empty"))
                }

                val serverConfigVersion = PathConfig.getConfigVersion(jsonString)
                // The config is written only on a version change, but success is returned in both
                // cases.
                if (serverVersion != serverConfigVersion) {
                    saveWallpaperVersion(context, serverConfigVersion)
                    PathConfig.saveConfig(context, jsonString)
                }

                Result.success(jsonString)
            } catch (e: Exception) {
                // This catches failures from URL resolution, download, unzip and parsing, so the
                // caller never sees a thrown exception.
                Log.e("WallpaperRepository", "fetchWallpaperConfig failed", e)
                Result.failure(e)
            }
        }

}
