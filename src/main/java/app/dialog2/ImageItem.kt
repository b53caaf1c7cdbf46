/*
 * Pairs a file's display name with its absolute path.
 */
package app.dialog2

data class ImageItem(
    val name: String,
    val path: String
)
