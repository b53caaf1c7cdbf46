/*
 * Holds the foreground bitmaps and colors from icon processing, with nullable background colors
 * and two mode flags.
 */
package palette

import android.graphics.Bitmap

data class ProcessedForeground(
    val foregroundBitmaps: List<Bitmap>,
    val fgColors: List<Int>,
    val bgColors: List<Int?>,
    val internalMono: Boolean,
    val useSourceColor: Boolean,
)
