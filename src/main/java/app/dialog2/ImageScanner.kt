/*
 * Lists the png and jpg files directly inside one directory as ImageItems.
 */
package app.dialog2

import java.io.File

class ImageScanner {

    /**
     * The extension has no dot and is matched ignoring case, so "a.PNG" passes while "a.jpeg" is
     * skipped.
     */
    private fun isImageFile(file: File): Boolean = (file.extension.endsWith(suffix = "png", ignoreCase = true) || file.extension.endsWith("jpg", ignoreCase = true))

    fun listImages(directoryPath: String): List<ImageItem> {
        val dir = File(directoryPath)
        if (!dir.exists() || !dir.isDirectory) return emptyList()

        // listFiles returns null on an I/O error, which gives an empty list; subfolders are not
        // searched.
        return dir.listFiles { file ->
            isImageFile(file)
        }?.map { file ->
            ImageItem(
                name = file.name,
                path = file.absolutePath
            )
        } ?: emptyList()
    }
}
