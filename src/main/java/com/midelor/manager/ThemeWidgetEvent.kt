/*
 * Sealed event type for widget actions. WidgetApply carries the WidgetApplyInfo to apply.
 */
package com.midelor.manager

import androidx.annotation.Keep
import com.android.customization.picker.data.bean.WidgetApplyInfo

@Keep
sealed class ThemeWidgetEvent {
    data class WidgetApply(val widgetInfo: WidgetApplyInfo) : ThemeWidgetEvent()
}
