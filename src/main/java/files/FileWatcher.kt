package files

import android.content.Context
import android.os.FileObserver
import app.jalrovik.ui.OptionsItem
import java.io.File

/**
 * The icon editor's own pictures of a kind (the texture or decoration folder under icon_studio):
 * one item per picture, named by its file name without extension, and a watch on the folder.
 */
class FileWatcher(private val context: Context) {

    fun readItems(path: String): List<OptionsItem> {
        val dir = File(path)
        val files = dir.listFiles { f -> f.isFile } ?: return emptyList()
        return files.sortedBy { it.name }.map { OptionsItem(it.nameWithoutExtension) }
    }

    /** Calls onChange whenever a file of the folder is made, written, moved or deleted. */
    fun watch(path: String, onChange: () -> Unit): FileObserver {
        val dir = File(path)
        dir.mkdirs()
        val mask = FileObserver.CREATE or FileObserver.CLOSE_WRITE or FileObserver.DELETE or
            FileObserver.MOVED_FROM or FileObserver.MOVED_TO
        val observer = object : FileObserver(dir, mask) {
            override fun onEvent(event: Int, file: String?) {
                onChange()
            }
        }
        observer.startWatching()
        return observer
    }
}
