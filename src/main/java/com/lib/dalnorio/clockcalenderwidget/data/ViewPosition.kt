/*
 * Places a view by x, y, width and height floats plus a dim_ratio string; toString prints every
 * field except dim_ratio.
 */
package com.lib.dalnorio.clockcalenderwidget.data

import androidx.annotation.Keep

@Keep
class ViewPosition {
    var x: Float = 0f

    var y: Float = 0f

    // 尺寸
    var width: Float = 1f

    var height: Float = 1f

    var dim_ratio: String = ""


    override fun toString(): String {
        return "x=$x, y=$y, width=$width, height=$height"
    }
}
