/*
 * Holds one widget's settings: name, preview and download strings, type, grid span (2 by 2 unless
 * set), a list of ViewInfo entries and a font.
 */
package com.lib.dalnorio.clockcalenderwidget.data

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class ClockCalendarBean {

    var version: Int = 1

    var name: String = ""
    var preivewUrl: String = ""
    var preview_name: String = ""
    var download_url: String = ""

    var type: String = ""
    var span_x: Int = 2
    var span_y: Int = 2

    var views: ArrayList<ViewInfo>? = null

    var font: String = ""

    companion object {
        const val sLastVersion = 2
    }

}
