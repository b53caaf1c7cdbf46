package com.midelor.manager

import androidx.annotation.Keep

/**
 * Sealed, so a when over events is exhaustive without an else.
 */
@Keep
sealed class ThemeWidgetEvent {
    data class WidgetApply(val widgetInfo: WidgetApplyInfo) : ThemeWidgetEvent()
}
