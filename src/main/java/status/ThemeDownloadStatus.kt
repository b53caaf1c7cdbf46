package status

/**
 * Where the download of an online theme stands. ThemeOnlineViewModel emits Loading, then
 * DownloadProgress and ExtractProgress, then Success or Error; the screens read them through the
 * wider kinds: Started, Progress (Downloading, Extracting), Completed and Failed.
 */
sealed class ThemeDownloadStatus {
    object Idle : ThemeDownloadStatus()

    /** progress out of max (100 for a percentage). */
    open class Progress(val progress: Int, val max: Int = 100) : ThemeDownloadStatus()

    open class Started(progress: Int = 0) : Progress(progress)

    object Loading : Started(0)

    open class Downloading(progress: Int, max: Int) : Progress(progress, max)

    open class Extracting(progress: Int, max: Int) : Progress(progress, max)

    /** done bytes of total bytes of the zip being fetched. */
    class DownloadProgress(done: Int, total: Int) : Downloading(percent(done, total), 100)

    /** done bytes of total bytes unpacked. */
    class ExtractProgress(done: Int, total: Int) : Extracting(percent(done, total), 100)

    open class Completed(val path: String) : ThemeDownloadStatus()

    class Success(path: String) : Completed(path)

    open class Failed(val message: String) : ThemeDownloadStatus()

    class Error(message: String, val cause: Throwable? = null) : Failed(message)

    companion object {
        fun percent(done: Int, total: Int): Int =
            if (total <= 0) 0 else (done.toLong() * 100 / total).toInt().coerceIn(0, 100)
    }
}
