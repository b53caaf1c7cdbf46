/*
 * Copies, deletes, reads, writes and unzips files, and copies DocumentFile content through the
 * ContentResolver into plain files. Both copy methods recurse into directories, creating
 * destination folders and files before streaming with a 256 KiB buffer. Most methods print or
 * swallow their errors instead of throwing; unzip and writeText can throw. The external cache path
 * is kept in shared state once a lookup returns a non-empty path.
 */
package com.midelor.util

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object FileUtils {
    @JvmField
    var basePath = ""
    /**
     * Holds the result of getExternalCacheDirPath; it stays empty until a lookup finds a path.
     */
    private var cacheDirPath = ""


    /**
     * Unreadable sources are skipped without notice; directories recurse child by child, and files
     * are copied only when their name ends in one of six extensions.
     */
    fun copyDocument(context: Context, old: DocumentFile, dest: File) {
        if (!old.canRead()) {
            return
        }
        if (old.isDirectory) {
            if (!dest.exists()) {
                dest.mkdirs()
            }
            val files = old.listFiles()
            for (documentFile in files) {
                val target = File(dest, documentFile.name)
                copyDocument(context, documentFile, target)
            }
        } else {
            val name = old.name
            // Requires a non-null name, and the check is case-sensitive, so "photo.PNG" is not
            // copied.
            if (name!!.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".mp4") || name.endsWith(".xml"
                ) || name.endsWith(".zip") || name.endsWith(".txt")
            ) {
                var result = true
                // result stays true when dest already exists, so the existing file is overwritten;
                // it turns false only when createNewFile reports that no file was made.
                if (!dest.exists()) {
                    try {
                        dest.parentFile.mkdirs()
                        result = dest.createNewFile()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
                if (result) {
                    try {
                        val inputStream = context.contentResolver.openInputStream(old.uri)
                        val outputStream: OutputStream = FileOutputStream(dest)
                        // 262144 bytes is 256 KiB read per pass.
                        val buffer = ByteArray(262144)
                        while (true) {
                            val temp = inputStream!!.read(buffer)
                            // read returns -1 at end of stream; a return of 0 also stops the loop.
                            if (temp <= 0) {
                                break
                            }
                            outputStream.write(buffer, 0, temp)
                        }
                        inputStream.close()
                        outputStream.flush()
                        outputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Recursively copies a file or directory tree from old to dest, overwriting files that already
     * exist.
     */
    fun copyFile(old: File, dest: File) {
        // Opening dest for writing truncates it, so copying a file onto its own path would empty
        // the source; matching absolute paths return at once.
        if (TextUtils.equals(dest.absolutePath, old.absolutePath)) {
            return
        }
        if (old.isDirectory) {
            if (!dest.exists()) {
                dest.mkdirs()
            }
            val files = old.listFiles()
            // listFiles yields null when the directory cannot be listed, and that directory is
            // then left without children.
            if (files != null) {
                for (file in files) {
                    val target = File(dest, file.name)
                    copyFile(file, target)
                }
            }
        } else {
            var result = true
            if (!dest.exists()) {
                try {
                    dest.parentFile.mkdirs()
                    result = dest.createNewFile()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            if (result) {
                try {
                    val inputStream: InputStream = FileInputStream(old)
                    val outputStream: OutputStream = FileOutputStream(dest)
                    val buffer = ByteArray(262144)
                    while (true) {
                        val temp = inputStream.read(buffer)
                        if (temp <= 0) {
                            break
                        }
                        outputStream.write(buffer, 0, temp)
                    }
                    inputStream.close()
                    outputStream.flush()
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun deleteFile(file: File) {
        // Both the boolean result and any exception are discarded, so a failed delete goes
        // unreported.
        runCatching { file.delete() }
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory; a null
     * listing throws inside runCatching and leaves that directory in place.
     */
    fun deleteRecursively(file: File) {
        runCatching {
            if (file.exists()) {
                if (file.isDirectory) {
                    val files = file.listFiles()!!
                    for (child in files) {
                        deleteRecursively(child)
                    }
                }
                file.delete()
            }
        }
    }

    @JvmStatic
    fun getExternalCacheDirPath(context: Context?): String {
        if (cacheDirPath.isNotEmpty()) {
            return cacheDirPath
        }
        // A null context or missing external cache dir yields an empty path, which is stored, so
        // the next call looks it up again.
        val path = context?.externalCacheDir?.absolutePath ?: ""
        cacheDirPath = path
        "getExternalCacheDir: $path"
        return cacheDirPath
    }

    /**
     * Lines are joined with no separator, so a file holding "a\nb" returns "ab"; any failure
     * returns an empty string.
     */
    fun readFileText(file: File): String {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(file))
            var string = ""
            val iterator = reader.readLines().iterator()
            while (iterator.hasNext()) {
                string += iterator.next()
            }
            return string
        } catch (e: Exception) {
            reader?.close()
        } finally {
            reader?.close()
        }
        return ""
    }

    /**
     * Replaces any existing file, creates missing parent folders and writes the bitmap as PNG;
     * failures are swallowed by runCatching.
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String) {
        runCatching {
            val f = File(fileName)
            if (f.exists()) {
                f.delete()
            }
            // A bare file name has no parent, so no folders are created for it.
            if (f.parentFile != null) {
                if (!f.parentFile!!.exists()) {
                    f.parentFile?.mkdirs()
                }
            }
            f.createNewFile()
            val out: OutputStream = FileOutputStream(f)
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        }
    }

    /**
     * Extracts every non-directory entry under folderPath, making parent folders from each entry's
     * path; directory entries are skipped, so empty folders are not recreated. Opening the archive
     * can throw.
     */
    fun unzip(zipFile: File, folderPath: String) {
        val desDir = File(folderPath)
        if (!desDir.exists()) {
            desDir.mkdirs()
        }
        val zf = ZipFile(zipFile)
        val entries: Enumeration<*> = zf.entries()
        val buff = ByteArray(1024)
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement() as ZipEntry
            if (!entry.isDirectory) {
                val childFile = File(folderPath, entry.name)
                // Stop extracting when the entry path fails validation
                try {
                    // A failed check returns before the deleteFile call at the end, so entries
                    // already written stay in place and the archive stays on disk.
                    IOUtil.validateFilePath(childFile, folderPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // Resolves to the same path as childFile, which was just validated.
                val file = File(desDir, entry.name)
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                val out = BufferedOutputStream(FileOutputStream(file))
                val `in` = BufferedInputStream(zf.getInputStream(entry))
                while (true) {
                    val realLength = `in`.read(buff, 0, buff.size)
                    if (realLength == -1) {
                        break
                    }
                    out.write(buff, 0, realLength)
                }
                `in`.close()
                out.close()
            }
        }
        zf.close()
        // The archive is removed only after the loop reaches its end.
        deleteFile(zipFile)
    }

    @Throws(IOException::class)
    fun writeText(file: File, data: String) {
        var write: BufferedWriter? = null
        try {
            write = BufferedWriter(FileWriter(file))
            write.write(data)
            write.flush()
        } finally {
            write?.close()
        }
    }
}
