/*
 * Loads the freestyle clock style list through Request and opens ClockFreeStyleDialog for a
 * widget. loadStyles builds the Gson type NodeBean<ClockFreeStyleBean> so the callback receives
 * typed nodes, and showDialog hands the widget to the dialog before showing it.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.lib.request.NodeBean
import com.lib.request.Request
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object ClockFreeStyleManager {
    /**
     * Same mapping as ClockFreeStyleDialog.filterNodes but without the version limit; each node's
     * bean is modified in place and kept.
     */
    fun parseNodes(nodes: List<NodeBean<ClockFreeStyleBean>>): ArrayList<ClockFreeStyleBean> {

        val datas = ArrayList<ClockFreeStyleBean>()
        for (bean in nodes) {
            val data = bean.resources as ClockFreeStyleBean
            data.name = bean.name
            data.preivewUrl = bean.preview
            datas.add(data)
        }
        return datas
    }
    fun loadStyles(context: Context,callback: Request.Callback<NodeBean<ClockFreeStyleBean>>) {
        val localLayout =
            "https://res.example/clock/"
        val jsonArrType: Type = TypeToken.getParameterized(NodeBean::class.java, ClockFreeStyleBean::class.java)
            .type
        // "cmn-freestyle" is the same category the dialog uses for local resource folders.
        Request.reqNewData(
             context,
            localLayout,
            "clock_freestyle",
            "cmn-freestyle",
            callback,
            jsonArrType
        )
    }
    /**
     * context must be a FragmentActivity or the cast throws.
     */
    fun showDialog(clockFreeStyleView: ComposeWidgetView, context: Context, bubblePanel: ViewGroup){
        val clockFreeStyleDialog = ClockFreeStyleDialog()
        // Must be assigned before show, because the dialog's onCreateView dismisses itself without
        // it.
        clockFreeStyleDialog.clockFreeStyleView = clockFreeStyleView
        clockFreeStyleDialog.show((context as FragmentActivity).supportFragmentManager, "widget_dialog")
    }
}
