/*
 * Adapts a plain function to a download callback that runs it only on completion, ignoring
 * progress and failure.
 */
package palette

import com.lib.request.Request

class InvokeOnSuccessCallback(private val callback: () -> Unit) : Request.DownloadCallback {
    override fun onProgress(current: Long, total: Long) {}
    override fun onComplete() {
        callback.invoke()
    }
    override fun onFailed() {}
}
