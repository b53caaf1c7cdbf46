/*
 * Downloads theme archives, unpacks them into a directory, and fetches theme config text that it
 * then writes to a config file. downloadTheme and extractTheme are separate suspend calls that
 * each return a Result, so a caller downloads first and passes the returned File to extractTheme.
 * fetchThemeConfig has two paths. In test mode it downloads straight into the config file.
 * Otherwise it resolves a config URL cached in shared preferences, may compare a remote version
 * number, then fetches plain text or a zip and writes the text through saveThemeConfig. Three
 * private copy helpers move bytes in 8192-byte chunks and close both streams they are given.
 */
package app.theme

import android.content.Context
import app.network.ServerAddress
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.theme2.ThemeFragment
import com.welrovan.lib.theme.config.ThemeConfigService
import com.midelor.util.IOUtil
import com.midelor.util.Transport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.URL
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

/**
 * Theme Repository - Handles theme download, extraction, and config fetch
 *
 * Responsibilities:
 * - Download theme zip file
 * - Extract zip content
 * - Fetch theme config
 */
object ThemeRepository {
    private const val TAG = "ThemeRepository"

    /**
     * Every preference read and write here uses this file in MODE_MULTI_PROCESS;
     * readThemeConfigUrl writes the four keys below together.
     */
    private const val PREF_NAME = "store_pref_file"
    private const val KEY_THEME_CFG_URL = "theme_cfg_url"
    private const val KEY_WALLPAPER_CFG_URL = "wallpaper_cfg_url"
    private const val KEY_THEME_VERSION = "theme_version"
    /**
     * Holds the wall-clock milliseconds of the last stored URL fetch, which readThemeConfigUrl
     * uses to expire the cached URL after 48 hours.
     */
    private const val KEY_LAST_REQ_SERVICE_CFG = "last_req_service_cfg"

    /**
     * unzipConfigFile keeps an entry whose name ends with one of the two .txt names or starts with
     * THEME_CFG_NAME_CN_ICON.
     */
    private const val THEME_CFG_NAME_CN = "theme_cfg_cn.txt"
    private const val THEME_CFG_NAME_CN_ICON = "cool_theme_cfg"
    private const val THEME_CFG_NAME_OVERSEAS = "theme_cfg_foreign.txt"
    /**
     * fetchTestThemeInternal posts the theme name to this endpoint when test mode is on.
     */
    private const val THEME_CFG_TEST_URL =
        "http://203.0.113.10/intenal250929/generateCfgForTestV2.php"

    /**
     * Download theme from URL.
     * Returns the downloaded file.
     */
    suspend fun downloadTheme(
        downloadUrl: String,
        outputDir: String,
        progressReporter: (Int, Int) -> Unit
    ): Result<File> = withContext(Dispatchers.IO) {
        try {
            // The connection goes to the address from ServerAddress.map, while the local file name
            // is taken from the unmapped URL's path, e.g. a URL ending in /themes/blue.zip is
            // saved as blue.zip in outputDir.
            val connection = URL(ServerAddress.map(downloadUrl)).openConnection()
                ?: return@withContext Result.failure(Exception("Connection failed"))

            // contentLength is -1 when the server sends no length; a file size is never -1, so in
            // that case the cached-file shortcut below never applies and the completeness check at
            // the end is waived.
            val length = connection.contentLength
            val filename = File(URL(downloadUrl).path).name
            val output = File(outputDir, filename)
            val cacheDir = File(outputDir)

            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            // Already downloaded with the expected size
            if (output.exists() && getFileSize(output) == length.toLong()) {
                // No bytes are fetched in this case and progressReporter is never called.
                return@withContext Result.success(output)
            }

            val inputStream = connection.getInputStream()
            val outputStream = FileOutputStream(output)

            // copyStreamWithProgress reports (0, length) before reading and then the running total
            // after each chunk; it closes both streams itself, and on a read or write error it
            // logs and returns the partial count instead of throwing.
            val bytesCopied = copyStreamWithProgress(
                inputStream, outputStream, length, progressReporter
            )

            outputStream.close()
            inputStream.close()

            // Example: 900 bytes copied against a length of 1000 returns a failure and leaves the
            // partial file in place; on a later call its size no longer matches, so it is
            // downloaded again.
            if (bytesCopied != length.toLong() && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=$bytesCopied, length=$length")
                return@withContext Result.failure(Exception("Download incomplete"))
            }

            Result.success(output)
        } catch (e: Exception) {
            Log.e(TAG, "downloadTheme failed", e)
            Result.failure(e)
        }
    }

    /**
     * Extract downloaded theme zip.
     */
    suspend fun extractTheme(
        zipFile: File,
        outputDir: String,
        progressReporter: (Int, Int) -> Unit
    ): Result<String> = withContext(Dispatchers.Default) {
        // Declared outside the try so the finally block can close the archive on every path, early
        // returns included.
        var zf: ZipFile? = null
        try {
            zf = ZipFile(zipFile)
            val outputDirectory = File(outputDir)

            if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
                Log.e(TAG, "Failed to make directories: ${outputDirectory.absolutePath}")
                return@withContext Result.failure(Exception("Failed to create output directory"))
            }

            // Sum of declared uncompressed sizes, used only as the progress total; lengthInt is
            // the Int form passed with every report.
            val length = zipUncompressedSize(zf)
            val lengthInt = length.toInt()
            progressReporter.invoke(0, lengthInt)
            var bytesCopied = 0L
            val entries: Enumeration<out ZipEntry> = zf.entries()

            // Progress is reported once per extracted file with the cumulative byte count, not per
            // chunk.
            while (entries.hasMoreElements()) {
                val entry: ZipEntry = entries.nextElement()
                // Directory entries are skipped; each file's directories are created from its own
                // parent path below.
                if (entry.isDirectory) {
                    continue
                }
                val outputFile = File(outputDirectory, entry.name)
                try {
                    // Canonical paths resolve .. segments, so an entry named ../x, which would
                    // land beside outputDir, fails the prefix check and is skipped; the appended
                    // separator also rejects a sibling directory whose name merely starts with the
                    // output directory's name.
                    val canonicalPath = outputFile.canonicalPath
                    if (!canonicalPath.startsWith(outputDirectory.canonicalPath + File.separator)) {
                        throw SecurityException(
                            "Found Zip Path Traversal Vulnerability with $canonicalPath"
                        )
                    }
                } catch (e: SecurityException) {
                    // Skip entries that would land outside the output directory
                    continue
                }
                val parent = outputFile.parentFile
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }

                val inputStream = zf.getInputStream(entry)
                val outputStream = FileOutputStream(outputFile)

                // copyStream closes both streams, so the close calls after it find them already
                // closed.
                bytesCopied += copyStream(inputStream, outputStream)

                outputStream.close()
                inputStream.close()
                progressReporter.invoke(bytesCopied.toInt(), lengthInt)
            }

            // Returns the output directory path; skipped entries do not turn the result into a
            // failure.
            Result.success(outputDir)
        } catch (e: ZipException) {
            Log.e(TAG, "extractTheme ZipException", e)
            Result.failure(e)
        } catch (e: IOException) {
            Log.e(TAG, "extractTheme IOException", e)
            Result.failure(e)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "extractTheme IllegalArgumentException", e)
            Result.failure(e)
        } catch (e: Exception) {
            Log.e(TAG, "extractTheme Exception", e)
            Result.failure(e)
        } finally {
            // A failure to close is only logged and does not change the Result already produced.
            zf?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to close zip", e)
                }
            }
        }
    }

    /**
     * Fetch theme config from server.
     * Returns the theme config content.
     */
    suspend fun fetchThemeConfig(
        context: Context,
        versionCode: Int
    ): Result<String> = withContext(Dispatchers.IO) {
        try {
            // Check if test mode
            if (ThemeFragment.readTestMode(context)) {
                return@withContext fetchTestThemeInternal(context)
            }

            // Normal mode: fetch config URL
            val cfgUrl = readThemeConfigUrl(context) ?: ""
            if (cfgUrl.isEmpty()) {
                return@withContext Result.failure(Exception("Theme config URL is empty"))
            }

            // Check version
            val verUrl = readThemeVersion(context)
            // The stored version value is used as a URL whose response body must parse as an
            // integer; with versionCode 5, a body of 5 or 4 returns success with an empty string,
            // meaning no update, while 6 goes on to the download.
            if (!TextUtils.isEmpty(verUrl)) {
                try {
                    val result = Transport.httpGet(verUrl!!, Bundle())
                    val version = result!!.toInt()
                    if (version <= versionCode) {
                        // No update
                        return@withContext Result.success("")
                    }
                } catch (e: Exception) {
                    // Any failure here, a non-numeric body included, is only logged and the config
                    // is still fetched.
                    Log.w(TAG, "Failed to check version", e)
                }
            }

            // The choice rests only on the URL suffix: a URL ending in zip is downloaded and
            // unpacked, anything else is read as the config text directly.
            val cfgInfo = if (cfgUrl.endsWith("zip")) {
                fetchThemeZip(context, cfgUrl)
            } else {
                Transport.httpGet(cfgUrl, Bundle())
            }

            // A null body makes the !! throw, which the outer catch turns into a failure; write
            // errors inside saveThemeConfig are only logged, so success can be returned even if
            // the file was not written.
            saveThemeConfig(context, cfgInfo!!)
            Result.success(cfgInfo)
        } catch (e: Exception) {
            Log.e(TAG, "fetchThemeConfig failed", e)
            Result.failure(e)
        }
    }

    /**
     * Private helper methods
     */

    private fun fetchThemeZip(context: Context, url: String): String {
        // The archive is cached as theme.zip in the app cache directory and reused when its size
        // equals the server's content length.
        val connection = URL(ServerAddress.map(url)).openConnection()
        val cacheFile = File(context.cacheDir, "theme.zip")
        val length = connection.contentLength

        // After this creation the exists test below is true, so the decision rests on size: a new
        // empty file measures 0 and is downloaded unless contentLength is 0, and a length of -1
        // always triggers a download.
        if (!cacheFile.exists()) {
            cacheFile.createNewFile()
        }
        if (!cacheFile.exists() || getFileSize(cacheFile) != length.toLong()) {
            val outputStream = FileOutputStream(cacheFile)
            val inputStream = connection.getInputStream()
            copyDownloadStream(inputStream, outputStream)
            outputStream.close()
        }

        // Unpacking runs on every call, even when the cached archive is reused.
        return unzipConfigFile(cacheFile)
    }

    private fun readThemeConfigUrl(context: Context): String? {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS)
        var cfgUrl = prefs.getString(KEY_THEME_CFG_URL, "")

        if (!TextUtils.isEmpty(cfgUrl)) {
            // contains is a substring test, so https anywhere in the string keeps the URL.
            val isHttps = cfgUrl!!.contains("https")
            // The cached URL is dropped when it lacks https or when 172800000 ms, 48 hours, have
            // passed since the last fetch; a missing timestamp reads as -1, which makes the
            // elapsed time huge and forces a refetch.
            val lastRequest = System.currentTimeMillis() - prefs.getLong(KEY_LAST_REQ_SERVICE_CFG, -1)
            if (!isHttps || lastRequest >= 172800000L) {
                cfgUrl = null
            }
        }

        if (TextUtils.isEmpty(cfgUrl)) {
            // The returned array is read by index: 0 is stored as the config URL, 1 as the
            // wallpaper config URL, and 2 as the version value that readThemeVersion returns.
            val cfgData = ThemeConfigService.fetchConfigUrls(context)
            cfgUrl = cfgData[0]
            val wallpaperCfgUrl = cfgData[1]
            val version = cfgData[2]

            // Nothing is stored when the fetched URL is empty, so the next call asks the service
            // again; a non-empty result overwrites all four keys and restarts the 48-hour window.
            if (!TextUtils.isEmpty(cfgUrl)) {
                prefs.edit()
                    .putString(KEY_THEME_CFG_URL, cfgUrl)
                    .putString(KEY_WALLPAPER_CFG_URL, wallpaperCfgUrl)
                    .putString(KEY_THEME_VERSION, version)
                    .putLong(KEY_LAST_REQ_SERVICE_CFG, System.currentTimeMillis())
                    .apply()
            }
        }

        // May be null or empty; fetchThemeConfig treats both as a failure.
        return cfgUrl
    }

    /**
     * Returns the stored value or an empty string; fetchThemeConfig skips the version check when
     * it is empty.
     */
    private fun readThemeVersion(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS)
            .getString(KEY_THEME_VERSION, "")
    }

    /**
     * Writes to the path ThemeConfigService gives for argument 1, the same file
     * fetchTestThemeInternal downloads into; FileWriter replaces any earlier content.
     */
    private fun saveThemeConfig(context: Context, allCfgInfos: String) {
        val fileName = ThemeConfigService.getThemeConfigPath(1)
        val file = File(fileName)
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }

        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(file))
            writer.write(allCfgInfos)
            writer.flush()
        } catch (e: Exception) {
            Log.e(TAG, "saveThemeConfig failed", e)
        } finally {
            writer?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to close writer", e)
                }
            }
        }
    }

    /**
     * Returns the text of a matching entry, or an empty string when no entry matches.
     */
    private fun unzipConfigFile(file: File): String {
        var zipFile: ZipFile? = null
        var content = ""

        try {
            zipFile = ZipFile(file)
            val entries: Enumeration<out java.util.zip.ZipEntry> = zipFile.entries()

            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()

                if (entry.isDirectory) {
                    continue
                }

                val name = entry.name

                try {
                    // Entries are checked against the directory holding the archive; a
                    // SecurityException from IOUtil.validateEntryPath skips the entry, and nothing
                    // is written to disk here.
                    val canonicalPath = file.parentFile?.canonicalPath
                    val outputFile = File(canonicalPath, entry.name)
                    IOUtil.validateEntryPath(outputFile, canonicalPath)
                } catch (e: SecurityException) {
                    // Skip entries that resolve outside the zip's directory
                    continue
                }

                // When several entries match, each overwrites content, so the last match in
                // archive order wins.
                if (name!!.endsWith(THEME_CFG_NAME_OVERSEAS) ||
                    name.endsWith(THEME_CFG_NAME_CN) ||
                    name.startsWith(THEME_CFG_NAME_CN_ICON)
                ) {
                    val inputStream = zipFile.getInputStream(entry)
                    val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                    val sb = StringBuffer()
                    var line: String?

                    while (reader.readLine().also { line = it } != null) {
                        sb.append(line)
                    }

                    content = sb.toString()
                    reader.close()
                    inputStream.close()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "unzipConfigFile failed", e)
            // Rethrown after logging, so the catch in fetchThemeConfig reports a failure.
            throw e
        } finally {
            zipFile?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to close zip", e)
                }
            }
        }

        return content
    }

    /**
     * Posts the theme name as dir to the test endpoint, reads result.url from the JSON reply, and
     * downloads that URL into the config file.
     */
    private suspend fun fetchTestThemeInternal(context: Context): Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                val bundle = Bundle()
                val themeName = ThemeFragment.getThemeName(context)
                bundle.putString("dir", themeName)

                val json = Transport.httpPost(THEME_CFG_TEST_URL, bundle)
                val root = JSONObject(json)
                val result = root.optJSONObject("result")
                // A missing result object and a missing url key both give an empty string and so a
                // failure.
                val url = result?.optString("url") ?: ""

                if (TextUtils.isEmpty(url)) {
                    return@withContext Result.failure(Exception("Test theme URL is empty"))
                }

                val connection = URL(ServerAddress.map(url)).openConnection()
                val testCfgFile = File(ThemeConfigService.getThemeConfigPath(1))
                val parentFile = testCfgFile.parentFile
                if (!parentFile?.exists()!!) {
                    testCfgFile.parentFile?.mkdirs()
                }
                // The earlier config is removed before the download starts; if copying then fails,
                // the caught exception returns a failure and the file holds only what was written.
                if (testCfgFile.exists()) {
                    testCfgFile.delete()
                }
                testCfgFile.createNewFile()

                val outputStream = FileOutputStream(testCfgFile)
                val inputStream = connection.getInputStream()
                copyDownloadStream(inputStream, outputStream)
                outputStream.close()

                // The success value is a fixed message, not the config text.
                Result.success("Test config downloaded")
            } catch (e: Exception) {
                Log.e(TAG, "fetchTestThemeConfig failed", e)
                Result.failure(e)
            }
        }
    }

    /**
     * Returns the number of bytes copied; closing both wrappers in finally also closes the given
     * streams, and an IOException is logged and rethrown.
     */
    private fun copyStream(inputStream: InputStream, outputStream: OutputStream): Long {
        var total = 0L
        val buffer = ByteArray(8192)
        val input = BufferedInputStream(inputStream, 8192)
        val output = BufferedOutputStream(outputStream, 8192)

        try {
            while (true) {
                val count = input.read(buffer, 0, 8192)
                if (count == -1) {
                    break
                }
                output.write(buffer, 0, count)
                total += count
            }
            output.flush()
        } catch (e: IOException) {
            Log.e(TAG, "copy failed", e)
            throw e
        } finally {
            try {
                output.close()
                input.close()
            } catch (e: IOException) {
                Log.e(TAG, "Failed to close streams", e)
            }
        }

        return total
    }

    /**
     * Same loop as copyStream without counting; any exception is logged and rethrown, so callers
     * see the failure.
     */
    private fun copyDownloadStream(inputStream: InputStream, outputStream: OutputStream) {
        val buffer = ByteArray(8192)
        val input = BufferedInputStream(inputStream, 8192)
        val output = BufferedOutputStream(outputStream, 8192)

        try {
            while (true) {
                val count = input.read(buffer, 0, 8192)
                if (count == -1) {
                    break
                }
                output.write(buffer, 0, count)
            }
            output.flush()
        } catch (e: Exception) {
            Log.e(TAG, "downloadZip failed", e)
            throw e
        } finally {
            try {
                output.close()
                input.close()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to close streams", e)
            }
        }
    }

    /**
     * Unlike the other copy helpers it does not rethrow: an error is logged and the bytes counted
     * so far are returned, leaving downloadTheme to compare that count with the expected length.
     */
    private fun copyStreamWithProgress(
        inputStream: InputStream,
        outputStream: OutputStream,
        totalLength: Int,
        progressReporter: (Int, Int) -> Unit
    ): Long {
        var total = 0L
        val buffer = ByteArray(8192)
        val input = BufferedInputStream(inputStream, 8192)
        val output = BufferedOutputStream(outputStream, 8192)

        try {
            progressReporter.invoke(0, totalLength)
            while (true) {
                val count = input.read(buffer, 0, 8192)
                if (count == -1) {
                    break
                }
                output.write(buffer, 0, count)
                total += count
                // totalLength is passed through unchanged, so it is -1 in every report when the
                // server sent no length.
                progressReporter.invoke(total.toInt(), totalLength)
            }
            output.flush()
        } catch (e: Exception) {
            Log.e(TAG, "copyWithProgress failed", e)
        } finally {
            try {
                output.close()
                input.close()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to close streams", e)
            }
        }

        return total
    }

    /**
     * Opens a fresh stream and returns its available() count, which for a regular local file is
     * the bytes from the start; a missing file or any error yields 0, and downloadTheme and
     * fetchThemeZip compare this value with the content length.
     */
    fun getFileSize(file: File): Long {
        if (!file.exists()) {
            return 0L
        }
        var inputStream: FileInputStream? = null
        var size = 0L
        try {
            inputStream = FileInputStream(file)
            size = inputStream.available().toLong()
        } catch (e: Exception) {
            Log.e(TAG, "getFileSize failed", e)
        } finally {
            IOUtil.closeQuietly(inputStream)
        }
        return size
    }

    /**
     * Entries with an unknown size report -1 and are left out; e.g. sizes 100, -1 and 50 total
     * 150.
     */
    private fun zipUncompressedSize(zipFile: ZipFile): Long {
        var totalSize = 0L
        val entries: Enumeration<out ZipEntry> = zipFile.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            if (entry.size >= 0) {
                totalSize += entry.size
            }
        }
        return totalSize
    }

}
