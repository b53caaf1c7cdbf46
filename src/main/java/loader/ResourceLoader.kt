package loader

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.lib.request.NodeBean
import com.lib.request.Request

/**
 * Loads the resource server's node list of one kind of widget theme ("calendar": the clock,
 * calendar and weather widget styles). The callback gets the cached list first, then the
 * server's (Request.reqNewData).
 */
object ResourceLoader {
    private const val BASE_URL = "https://resources.example/clock/"

    @JvmStatic
    fun load(context: Context, category: String, callback: Request.Callback<NodeBean<ClockCalendarBean>>) {
        val type = object : TypeToken<NodeBean<ClockCalendarBean>>() {}.type
        Request.reqNewData(context, BASE_URL, "${category}_widget", category, callback, type)
    }
}
