/*
 * Describes one view in a widget: its ViewPosition, id, type, background, text color, size,
 * content and font, role_color and gravity, which defaults to center.
 */
package com.lib.dalnorio.clockcalenderwidget.data

import androidx.annotation.Keep

@Keep
class ViewInfo {

    // 位置信息
    var position: ViewPosition? = null

    var view_id: String = ""

    var view_type: String = ""

    // 背景
    var bg: String = ""

    // 颜色
    var text_color: String = "#FFFFFF"

    // 大小
    var text_size: Float = 16f

    // 文本内容
    var text: String = ""

    // 字体
    var text_font: String = ""

    var role_color: String = ""

    // 内容的摆放位置
    var gravity: String = "center"

}
