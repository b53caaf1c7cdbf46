/*
 * Open FrameLayout base that toolbox cards such as ToolboxWeatherView extend; it adds no behavior
 * of its own.
 */
package com.welrovan.toolboxlib.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ToolboxWidgetView  @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int=0) : FrameLayout(context, attrs) {
}
