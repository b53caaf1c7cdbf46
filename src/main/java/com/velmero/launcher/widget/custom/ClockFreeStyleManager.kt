package com.velmero.launcher.widget.custom

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lib.request.NodeBean
import com.lib.request.Request
import com.taboola.android.global_components.blison.TypeToken
import java.lang.reflect.Type

object ClockFreeStyleManager {
    /**
     * Like filterNodes but keeps every version. Each resources entry must be a ClockFreeStyleBean.
     */
    fun parseNodes(nodes: ArrayList<NodeBean>): ArrayList<ClockFreeStyleBean> {

        val datas = ArrayList<ClockFreeStyleBean>()
        for (bean in nodes) {
            val data = bean.resources as ClockFreeStyleBean
            data.name = bean.name
            data.preivewUrl = bean.preview
            datas.add(data)
        }
        return datas
    }
    fun loadStyles(context: Context,callback: Request.Callback) {
        val localLayout =
            "https://res.example/clock/"
        val jsonArrType: Type = TypeToken.get(ClockFreeStyleBean::class.java)
            .c()
        // The category matches ClockFreeStyleDialog.getCategory().
        Request.requestNodes(
             context,
            localLayout,
            "clock_freestyle",
            "cmn-freestyle",
            callback,
            jsonArrType
        )
    }
    /**
     * context must be an AppCompatActivity or the cast throws.
     */
    fun showDialog(clockFreeStyleView: ClockFreeStyleView, context: Context, bubblePanel: ViewGroup){
        val clockFreeStyleDialog = ClockFreeStyleDialog()
        // Must be set before show(), or onCreateView dismisses the dialog.
        clockFreeStyleDialog.clockFreeStyleView = clockFreeStyleView
        clockFreeStyleDialog.show((context as AppCompatActivity).supportFragmentManager, "widget_dialog")
    }
}
