/*
 * Fetches clock style data through Request and opens a WidgetPickerSheet bound to a
 * ComposeWidgetView. The callback receives the parsed NodeBean<ClockFreeStyleBean>.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import com.lib.request.NodeBean
import com.lib.request.Request

object WidgetStyleHelper {

    fun loadStyles(context: Context, callback: Request.Callback<NodeBean<ClockFreeStyleBean>>) {
        // Generic type arguments are erased at runtime, so the parameterized Type is built
        // explicitly for Gson to deserialize the nested bean.
        val type = TypeToken.getParameterized(NodeBean::class.java, ClockFreeStyleBean::class.java).type
        Request.reqNewData(
            context,
            "https://res.widgetdata.example/clock/",
            "cmn_color_widget",
            "cmn-color-widget",
            callback,
            type
        )
    }

    fun showWidgetDialog(
        clockFreeStyleView: ComposeWidgetView,
        context: Context,
        parent: ViewGroup
    ) {
        WidgetPickerSheet().apply {
            composeWidgetView = clockFreeStyleView
            // Preselects the widget that opened the sheet, using its appWidgetId.
            selectedId = clockFreeStyleView.appWidgetId
            // This throws ClassCastException when the context is not a FragmentActivity.
            show((context as FragmentActivity).supportFragmentManager, "widget_dialog")
        }
    }
}
