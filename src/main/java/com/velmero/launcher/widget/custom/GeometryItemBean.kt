/*
 * Holds one geometry item's type, background color index and shape; the preview URL and text color
 * start empty.
 */
package com.velmero.launcher.widget.custom

import androidx.annotation.Keep

@Keep
class GeometryItemBean(type: String, var bgColorIndex: Int, var bgShape: String) {
    var text_color: String
    var preview_url: String
    var type: String? = type

    init {
        preview_url = ""
        text_color = ""
    }
}
