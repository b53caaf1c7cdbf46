package com.velmero.launcher.widget.custom

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lib.request.Request
import com.taboola.android.global_components.blison.TypeToken

object WidgetStyleHelper {

    fun loadStyles(context: Context, callback: Request.Callback) {
        // This type tells Request to parse the response as ClockFreeStyleBean.
        val type = TypeToken.a(ClockFreeStyleBean::class.java).c()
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
        clockFreeStyleView: NewComposeWidgetView,
        context: Context,
        parent: ViewGroup
    ) {
        WidgetStyleDialog().apply {
            setComposeWidgetView(clockFreeStyleView)
            // The dialog opens with this widget's id preselected.
            setSelectedId(clockFreeStyleView.appWidgetId)
            // This throws ClassCastException when the context is not an AppCompatActivity.
            show((context as AppCompatActivity).supportFragmentManager, "widget_dialog")
        }
    }
}
