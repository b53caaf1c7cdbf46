/*
 * Holds one free-style clock description: version, names, preview and download locations, layers,
 * a 2 by 2 default span, and a font.
 */
package com.velmero.launcher.widget.custom

import androidx.annotation.Keep

@Keep
class ClockFreeStyleBean {
    companion object{
        const val sLastVersion = 3
    }
    var previewId:Int = 0
    var version = 1
    var name:String = ""
    var preview_name:String = ""
    var preivewUrl:String = ""
    var download_url:String = ""
    var layer:Array<ClockFreeStyleLayerBean> = arrayOf()
    var span_x:Int = 2
    var span_y:Int = 2
    var font:String = ""
}
