/*
 * Holds one free-style clock layer as mutable fields whose defaults are null or empty, so the
 * layer can be filled in after it is built.
 */
package com.velmero.launcher.widget.custom

import androidx.annotation.Keep
import com.lib.dalnorio.clockcalenderwidget.data.ViewInfo
import com.lib.dalnorio.clockcalenderwidget.data.ViewPosition

@Keep
class ClockFreeStyleLayerBean {
    var position: ViewPosition? = null
    var views: ArrayList<ViewInfo>? = null
    var type: String = ""

    /**
     * Prints only the position's size and offset, and each value reads "null" while position is
     * unset.
     */
    override fun toString(): String {
        return buildString {
            append("width=")
            append(position?.width)
            append(" height=")
            append(position?.height)
            append(" x=")
            append(position?.x)
            append(" y=")
            append(position?.y)
        }
    }
}
