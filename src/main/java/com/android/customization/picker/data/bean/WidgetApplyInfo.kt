package com.android.customization.picker.data.bean

import androidx.annotation.Keep

/**
 * A widget a theme brings (an entry of "widget_cfgs" in its icon_color_adapter.json): its type,
 * its style name and where its files come from (an http address or a zip inside the theme).
 */
@Keep
data class WidgetApplyInfo(
    var widgetType: String? = null,
    var widgetName: String? = null,
    var download_url: String = ""
)
