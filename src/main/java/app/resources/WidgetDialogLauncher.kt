/*
 * Builds a ClockCalendarPickerDialog, sets its widget id, type and span, then shows it; the
 * context must be an AppCompatActivity for the cast.
 */
package app.resources

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

object WidgetDialogLauncher {

    fun show(widgetType: String, widgetId: Int, context: Context, parent: ViewGroup, spanX: Int) {
        val dialog = ClockCalendarPickerDialog()
        dialog.widgetId = widgetId
        dialog.widgetType = widgetType
        dialog.spanX = spanX
        dialog.show((context as AppCompatActivity).supportFragmentManager,"widget_dialog")
    }
}
