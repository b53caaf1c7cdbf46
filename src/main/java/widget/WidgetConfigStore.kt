package widget

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.lib.request.PrefUtils
import com.velmero.launcher.widget.custom.ColorWidgetBean
import org.json.JSONArray
import java.io.File

/**
 * Per-widget settings of the launcher's own widgets, keyed by widget id: the style/type a widget
 * shows, its downloaded style bean, its theme name, its colours and free-form config. Colour-widget
 * art and colours of an applied theme are read from the "color_widget" resource folder, with the
 * bundled drawable as fallback.
 */
class WidgetConfigStore {

    /** Colour clock/calendar art and the per-widget theme and clock style. */
    object ColorHelper {

        /** The colour config (config.json) of the applied colour widgets, or null when none. */
        fun loadConfig(context: Context): ColorWidgetBean? {
            val file = File(colorResDir(context), "config.json")
            if (!file.isFile) return null
            return runCatching { ColorWidgetBean(file.readText()) }.getOrNull()
        }

        /** The theme's image named key (key.png), else the bundled drawable defaultRes. */
        fun getDrawableOrDefault(context: Context, key: String, defaultRes: Int): Drawable? {
            val file = File(colorResDir(context), "$key.png")
            if (file.isFile) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) return BitmapDrawable(context.resources, bitmap)
            }
            return ContextCompat.getDrawable(context, defaultRes)
        }

        fun loadPreview(context: Context, key: String, defaultRes: Int): Drawable? {
            return getDrawableOrDefault(context, key, defaultRes)
        }

        /** The free-style clock's style is the style (type) its compose view loads. */
        fun saveClockStyle(context: Context, widgetId: Int, style: String) = saveWidgetType(context, widgetId, style)

        fun getClockStyle(context: Context, widgetId: Int): String = getWidgetType(context, widgetId)

        fun saveTheme(context: Context, widgetId: Int, theme: String) {
            prefs(context).edit().putString(KEY_THEME + widgetId, theme).apply()
        }

        fun getTheme(context: Context, widgetId: Int): String {
            return prefs(context).getString(KEY_THEME + widgetId, "") ?: ""
        }

        private fun colorResDir(context: Context): File =
            PrefUtils.getConfigResFile(context, "color_widget", "")
    }

    companion object {
        private const val PREFS = "widget_config_store"
        private const val KEY_TYPE = "widget_type_"
        private const val KEY_BEAN = "widget_bean_"
        private const val KEY_CONFIG = "widget_config_"
        private const val KEY_THEME = "widget_theme_"
        private const val KEY_COLORS = "widget_colors_"

        @JvmField
        val colorHelper: ColorHelper = ColorHelper

        private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /** The style or type a widget shows (a compose/colour widget style, a calendar type). */
        @JvmStatic
        fun saveWidgetType(context: Context, widgetId: Int, type: String?) {
            prefs(context).edit().putString(KEY_TYPE + widgetId, type).apply()
        }

        @JvmStatic
        fun saveType(context: Context, widgetId: Int, type: String?) = saveWidgetType(context, widgetId, type)

        @JvmStatic
        fun saveWidgetStyle(context: Context, widgetId: Int, style: String?) = saveWidgetType(context, widgetId, style)

        @JvmStatic
        fun setWidgetStyle(context: Context, widgetId: Int, style: String?) = saveWidgetType(context, widgetId, style)

        @JvmStatic
        fun getWidgetType(context: Context, widgetId: Int): String {
            return prefs(context).getString(KEY_TYPE + widgetId, "") ?: ""
        }

        /** The JSON of the style bean a widget was given (a ClockCalendarBean for calendar widgets). */
        @JvmStatic
        fun saveWidgetBean(context: Context, widgetId: Int, json: String?) {
            prefs(context).edit().putString(KEY_BEAN + widgetId, json).apply()
        }

        @JvmStatic
        fun saveBeanJson(context: Context, widgetId: Int, json: String?) = saveWidgetBean(context, widgetId, json)

        @JvmStatic
        fun loadWidgetConfig(context: Context, widgetId: Int): ClockCalendarBean? {
            val json = prefs(context).getString(KEY_BEAN + widgetId, null)
            if (json.isNullOrEmpty()) return null
            return runCatching { Gson().fromJson(json, ClockCalendarBean::class.java) }.getOrNull()
        }

        @JvmStatic
        fun saveConfig(context: Context, widgetId: Int, content: String?) {
            prefs(context).edit().putString(KEY_CONFIG + widgetId, content).apply()
        }

        @JvmStatic
        fun getConfig(context: Context, widgetId: Int): String {
            return prefs(context).getString(KEY_CONFIG + widgetId, null) ?: ""
        }

        @JvmStatic
        fun saveThemeName(context: Context, widgetId: Int, themeName: String) {
            ColorHelper.saveTheme(context, widgetId, themeName)
        }

        @JvmStatic
        fun getThemeName(context: Context, widgetId: Int): String = ColorHelper.getTheme(context, widgetId)

        /** The colours stored for a widget; empty when it has none. */
        @JvmStatic
        fun getColors(context: Context, widgetId: Int): ArrayList<Int> {
            val result = ArrayList<Int>()
            val json = prefs(context).getString(KEY_COLORS + widgetId, null) ?: return result
            runCatching {
                val array = JSONArray(json)
                for (i in 0 until array.length()) result.add(array.getInt(i))
            }
            return result
        }

        @JvmStatic
        fun loadConfig(context: Context): ColorWidgetBean? = ColorHelper.loadConfig(context)

        @JvmStatic
        fun getDrawable(context: Context, key: String, defaultRes: Int): Drawable? =
            ColorHelper.getDrawableOrDefault(context, key, defaultRes)
    }
}
