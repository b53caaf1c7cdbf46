/*
 * Helpers that keep downloaded request data under the app's external files "res" folder and keep
 * per-request version numbers in private shared preferences. downloadZip fetches an archive into
 * "<dest>.zip", and unzip then expands it into a sibling folder named after that archive. saveData
 * and readResponse write and read a text file named after the request. saveVersion and getVersion
 * store an int under the request name plus "version". copyStream and writeText catch exceptions
 * and drop them, so their callers get no error from them.
 */
package com.lib.request

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.util.zip.ZipFile

class PrefUtils {
    companion object {
        /**
         * Copies in 8192-byte chunks until read returns -1, then flushes; it does not close either
         * stream, and an exception ends the copy early, leaving whatever was already written.
         */
        fun copyStream(input: InputStream, out: OutputStream) {
            val buffer = ByteArray(8192)
            val bis = BufferedInputStream(input, 8192)
            val bos = BufferedOutputStream(out, 8192)
            try {
                while (true) {
                    val read = bis.read(buffer, 0, 8192)
                    if (read == -1) {
                        break
                    }
                    bos.write(buffer, 0, read)
                }
                bos.flush()
            } catch (_: Exception) {
            }
        }

        /**
         * runCatching discards both any exception and the Boolean result of delete.
         */
        fun deleteFile(file: File) {
            runCatching {
                file.delete()
            }
        }

        /**
         * Children are removed before their directory, because File.delete cannot remove a
         * non-empty directory; any exception inside runCatching ends the walk without being
         * reported.
         */
        fun deleteRecursively(file: File){
            runCatching {
                if (file.exists()){
                    if (file.isDirectory){
                        for (child in file.listFiles()) {
                            deleteRecursively(child)
                        }
                    }
                    file.delete()
                }
            }
        }


        /**
         * Connection and I/O failures propagate as exceptions, so true is the only value returned.
         * Example: dest "/x/res/a" downloads to "/x/res/a.zip", which unzip expands into
         * "/x/res/a".
         */
        fun downloadZip(urlString: String, dest: String): Boolean {
            val connection = URL(app.network.ServerAddress.map(urlString)).openConnection()
            val inputStream = connection.getInputStream()
            val zipFile = File(dest + ".zip")
            if (zipFile.exists()) {
                zipFile.delete()
            }
            zipFile.parentFile.mkdirs()
            zipFile.createNewFile()
            val fos = FileOutputStream(zipFile)
            copyStream(inputStream, fos)
            fos.close()
            unzip(zipFile)
            return true
        }

        /**
         * Returns "" when no file was saved for reqName, the same result as a saved empty
         * response.
         */
        fun readResponse(context: Context, reqName: String): String {
            val filesDir = context.getExternalFilesDir(null)
            val file = File(File(filesDir, "res"), reqName)
            if (file.exists()) {
                return readFile(file)
            }
            return ""
        }

        fun getResFile(context: Context, fileName: String): File {
            val filesDir = context.getExternalFilesDir(null)
            return File(File(filesDir, "res"), fileName)
        }

        fun getConfigResFile(context: Context, config: String, fileName: String): File {
            val file = File(context.getExternalFilesDir(null), "res")
            return File(File(file, config), fileName)
        }

        /** The folder dir under the downloaded resources (external files/res). */
        fun getFileDir(context: Context, dir: String): File {
            return File(File(context.getExternalFilesDir(null), "res"), dir)
        }

        /** Where the widget name of type type is unpacked. */
        fun getWidgetFile(context: Context, type: String?, name: String?): File {
            // A null type or name becomes an empty path segment.
            return File(getFileDir(context, "widget/${type ?: ""}"), name ?: "")
        }

        fun getPrefName(): String {
            return PREF_NAME_KEY
        }

        fun getPreviewKey() = PREVIEW_KEY

        fun getTag(): String {
            return TAG
        }

        fun getVersionKey(): String {
            return VERSION_KEY
        }

        /**
         * The key is reqName followed by "version", so "home" reads "homeversion"; it returns 0
         * when nothing was saved. The key must match saveVersion.
         */
        fun getVersion(context: Context, reqName: String): Int {
            val sp = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
            val version = reqName + getVersionKey()
            return sp.getInt(version, 0)
        }

        fun isExistingDir(file: File): Boolean {
            return file.exists() && file.isDirectory
        }

        fun isExistingFile(file: File): Boolean {
            return file.exists() && file.isFile
        }

        /**
         * A missing or zero-length file gives false.
         */
        fun hasContent(file: File): Boolean {
            return file.exists() && file.length() > 0
        }

        /**
         * Lines are appended without their separators, so a file holding "a\nb" reads back as
         * "ab"; FileReader decodes with the platform default charset.
         */
        fun readFile(file: File): String {
            var buffer = ""
            val reader = BufferedReader(FileReader(file))
            try {
                for (line in reader.lineSequence()) {
                    buffer += line
                }
            } finally {
                reader.close()
            }
            return buffer
        }

        /**
         * The "res" folder is created first so createNewFile has a parent; any earlier file for
         * reqName is replaced.
         */
        fun saveData(
            context: Context,
            reqName: String,
            data: String
        ) {
            val filesDir = context.getExternalFilesDir(null)
            File(filesDir, "res").mkdirs()
            val file = File(File(filesDir, "res"), reqName)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            writeText(file, data)
        }

        /**
         * commit writes synchronously, under the same key that getVersion reads.
         */
        fun saveVersion(context: Context, reqName: String, version: Int) {
            context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(reqName + getVersionKey(), version)
                .commit()
        }

        fun unzip(file: File) {
            val zipFile = ZipFile(file)
            val entries = zipFile.entries()
            val resFile = file.parentFile
            // The regex removes every match of ".zip", and there '.' matches any character; for
            // "a.zip" the result is "a".
            val folderName = Regex(".zip").replace(file.name, "")
            val targetFile = File(resFile, folderName)
            while (entries.hasMoreElements()) {
                val zipEntry = entries.nextElement()
                // Directory entries are skipped because mkdirs on each file's parent creates the
                // folders that are needed.
                if (zipEntry.isDirectory){
                    continue
                }
                val entryFile = File(targetFile, zipEntry.name)
                val filePath = entryFile.canonicalPath
                val targetDirPath = targetFile.canonicalPath
                // Skip entries that would resolve outside the target directory
                if (!filePath.startsWith(targetDirPath + File.separator)) {
                    continue
                }
                if (entryFile.exists()) {
                    entryFile.delete()
                }
                entryFile.parentFile.mkdirs()
                entryFile.createNewFile()

                val inSteam = zipFile.getInputStream(zipEntry)
                val out = FileOutputStream(entryFile)
                copyStream(inSteam, out)
                out.close()
            }
        }

        /**
         * FileWriter truncates the file, and close in finally runs even when the write failed.
         */
        private fun writeText(file: File, string: String) {
            var writer: BufferedWriter? = null
            try {
                writer = BufferedWriter(FileWriter(file))
                writer.write(string)
                writer.flush()
            } catch (_: Exception) {
            } finally {
                writer?.close()
            }
        }

        private const val VERSION_KEY = "version"
        private const val TYPE_KEY = "type"
        private const val RES_KEY = "r"
        private const val TIMES_KEY = "times"
        private const val PREVIEW_KEY = "preview"

        private const val NAME_KEY = "name"
        private const val RESOURCES_KEY = "resources"
        private const val PREVIEW_FIELD_KEY = "preview"

        private const val NODES_KEY = "nodes"

        /**
         * Name of the shared preferences file that getVersion and saveVersion both use.
         */
        private const val PREF_NAME_KEY = "req_pref_name"
        private const val TAG = "PrefUtils"
    }
}
