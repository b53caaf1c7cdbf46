/*
 * Download callback that, on completion, deletes the zip left next to the target folder. Progress
 * and failure are ignored.
 */
package palette

import com.lib.request.Request
import com.midelor.util.FileUtils
import java.io.File

class ZipCleanupCallback(private val dir: File, private val target: File) : Request.DownloadCallback {
    override fun onProgress(current: Long, total: Long) {}
    override fun onComplete() {
        // The zip is expected beside the target and named after it, so target "blue" in dir gives
        // dir/blue.zip; nothing is deleted if that path is not a regular file.
        val zipFile = File(dir, "${target.name}.zip")
        if (zipFile.isFile) {
            FileUtils.deleteFile(zipFile)
        }
        "checkThemeZip: download onSuc delete zipFile=$zipFile"
    }
    override fun onFailed() {}
}
