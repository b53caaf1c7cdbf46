/*
 * Converts dp and percentages of the screen's height or width into pixels, reading the system
 * display metrics on each call; the Int forms truncate the Float result toward zero.
 */
package com.midelor.util

import android.content.res.Resources

/** Screen measures from the system display metrics. */
object ScreenUtils {

    @JvmStatic
    fun dpToPx(i: Int): Int {
        // With density 2.625, 10 dp gives 26.25, truncated to 26.
        return (i.toFloat() * Resources.getSystem().displayMetrics.density).toInt()
    }

    @JvmStatic
    fun dpToPxFloat(i: Int): Float {
        return i.toFloat() * Resources.getSystem().displayMetrics.density
    }

    @JvmStatic
    fun percentHeightToPx(i: Int): Int {
        // i is a percentage: 50 on a 1920-pixel-high display gives 960.
        return (i.toFloat() * 0.01f * Resources.getSystem().displayMetrics.heightPixels.toFloat()).toInt()
    }

    @JvmStatic
    fun percentHeightToPxFloat(i: Int): Float {
        return i.toFloat() * 0.01f * Resources.getSystem().displayMetrics.heightPixels.toFloat()
    }

    @JvmStatic
    fun percentWidthToPx(i: Int): Int {
        return (i.toFloat() * 0.01f * Resources.getSystem().displayMetrics.widthPixels.toFloat()).toInt()
    }

    @JvmStatic
    fun percentWidthToPxFloat(i: Int): Float {
        return i.toFloat() * 0.01f * Resources.getSystem().displayMetrics.widthPixels.toFloat()
    }
}
