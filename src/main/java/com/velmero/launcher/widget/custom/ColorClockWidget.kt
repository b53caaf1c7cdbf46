/*
 * Describes a fixed 2 by 2 widget to the launcher, giving its layout, preview drawable and label.
 * Every value comes from a getter, so the label is read again from resources each time it is
 * requested.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import androidx.annotation.Keep
import com.velmero.launcher.R
import com.velmero.launcher.WidgetInfo

@Keep
class ColorClockWidget(val context: Context) : WidgetInfo {
    override val widgetLayout: Int
        get() = R.layout.color_clock_widget
    override val previewImage: Int
        get() = R.drawable.color_clock_preview
    override val icon: Int
        get() = 0
    override val minSpanX: Int
        get() = 2
    override val minSpanY: Int
        get() = 2
    override val spanX: Int
        get() = 2
    override val spanY: Int
        get() = 2
    override val label: String
        get() = context.resources.getString(R.string.color_clock)
    override val resizeMode: Int
        get() = 0
}
