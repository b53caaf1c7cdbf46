/*
 * Describes a fixed 4 by 3 widget to the launcher with its layout, preview drawable and label.
 * Here the label is a literal string rather than a string resource, so it is not localized.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import androidx.annotation.Keep
import com.velmero.launcher.R
import com.velmero.launcher.WidgetInfo

@Keep
class NortaVikLibWidget(val context: Context) : WidgetInfo {
    override val widgetLayout: Int
        get() = R.layout.roll_photo_lib_widget
    override val previewImage: Int
        get() = R.drawable.roll_photo_preview
    override val icon: Int
        get() = 0
    override val minSpanX: Int
        get() = 4
    override val minSpanY: Int
        get() = 3
    override val spanX: Int
        get() = 4
    override val spanY: Int
        get() = 3
    override val label: String
        get() = "NortaVik"
    override val resizeMode: Int
        get() = 0
}
