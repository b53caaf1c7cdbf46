/*
 * Replaces an HTTP response body, when the request is marked for it, with text unpacked from a zip
 * archive. intercept reads the whole body and passes the bytes to extractZipBody. That method
 * writes them to a uniquely named archive under external files/res, unpacks it with
 * PrefUtils.unzip, and reads the first entry. The new body keeps the original content type.
 * Responses without a body, or whose request lacks the marker header, are returned unchanged.
 */
package com.lib.request.interceptor

import android.content.Context
import com.lib.request.PrefUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.UUID
import java.util.zip.ZipFile

class UnzipInterceptor(context: Context) : Interceptor {
    /**
     * Only the application context is kept, since the interceptor may outlive any single screen.
     */
    private var context: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body ?: return response
        // The marker is read from the request headers, so the caller decides which responses get
        // unpacked.
        if (response.request.header("Za-Res-Type") != "zip") {
            return response
        }
        val source = responseBody.source()
        // Buffers the entire body so readByteArray gets every byte.
        source.request(Long.MAX_VALUE)
        val byteString = source.readByteArray()
        val zipBody = extractZipBody(context, byteString)
        // extractZipBody returns a String, never null, so an archive with no usable entry yields
        // an empty body rather than the original response.
        return if (zipBody != null) {
            val newResponseBody =
                ResponseBody.create(responseBody.contentType(), zipBody)
            response.newBuilder().body(newResponseBody).build()
        } else response
    }

    /**
     * Returns the text of the first archive entry, or an empty string when the archive has no entry
     * or that entry lies outside the extraction folder. A body that cannot be unpacked or read
     * throws an IOException.
     */
    private fun extractZipBody(context: Context, byteString: ByteArray): String {
        val ins = ByteArrayInputStream(byteString)
        val filesDir = context.getExternalFilesDir(null)
        // The locale time string and a random id name both the archive and its extraction folder.
        val directory = DateFormat.getTimeInstance().format(System.currentTimeMillis()) + "-" + UUID.randomUUID()
        val file = File(File(filesDir, "res"), "$directory.zip")
        var buffer = ""
        if (file.exists()){
            file.delete()
        }
        file.parentFile?.mkdirs()
        file.createNewFile()
        try {
            val out = FileOutputStream(file)
            PrefUtils.copyStream(ins, out)
            PrefUtils.unzip(file)
            val zipFile = ZipFile(file)
            // Each call to entries() returns a new enumeration, so nextElement here returns the
            // first entry.
            if (zipFile.entries().hasMoreElements()) {
                val zipEntry = zipFile.entries().nextElement()
                val path = zipEntry.name
                val resDir = File(filesDir?.path + "/res/" + directory)
                val httpBodyFile = File(resDir, path)
                // This applies the same containment rule as unzip, so an entry that unzip skipped
                // is never read.
                if (httpBodyFile.canonicalPath.startsWith(resDir.canonicalPath + File.separator)) {
                    // Because readFile drops line separators, a multi-line entry comes back as a
                    // single line.
                    buffer = String(PrefUtils.readFile(httpBodyFile).toByteArray(Charsets.UTF_8), Charsets.UTF_8)
                }
                // The extraction folder is removed whether or not the entry was read.
                PrefUtils.deleteRecursively(resDir)
            }
        } catch (e: Exception) {
            throw IOException("Unable to read zipped response body", e)
        } finally {
            // The temporary archive is deleted even when extraction throws.
            PrefUtils.deleteFile(file)
        }
        return buffer
    }


    companion object {
    }

}
