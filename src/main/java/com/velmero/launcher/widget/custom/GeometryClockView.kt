package com.velmero.launcher.widget.custom

import android.app.AlarmManager
import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.databinding.GeometryClockWidgetBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.Request
import com.velmero.launcher.R
import com.weather.widget.LauncherLOWidgetHostView
import com.weather.widget.WeatherRepo
import com.weather.widget.WidgetWeatherActivity
import widget.WidgetConfigStore
import java.util.Date
import kotlin.random.Random

/**
 * The geometry clock (widget 8101, and the preview of GeometryClockSettingActivity): three shapes
 * that hold the time, the date, and the weather or the next alarm. The shapes, their colour set
 * and the third slot come from a config, the JSON array of three GeometryItemBean that the settings
 * screen saves per widget id in WidgetConfigStore. A tap opens the settings for this widget.
 */
class GeometryClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LauncherLOWidgetHostView(context, attrs, defStyle), WidgetWeatherActivity.WeatherUpdateListener {

    val binding: GeometryClockWidgetBinding =
        GeometryClockWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    var widgetId = -1
        private set

    private var items: List<GeometryItemBean> = defaultItems()

    init {
        setOnClickListener {
            // The settings screen applies its choice to the view that opened it.
            permissionRequestView = this
            GeometryClockSettingActivity.launch(context, widgetId)
        }
        render()
    }

    override fun getTitle(): String = context.getString(R.string.geometry_clock)

    override fun setAppWidget(appWidgetId: Int) {
        super.setAppWidget(appWidgetId)
        widgetId = appWidgetId
        setConfig(WidgetConfigStore.getConfig(context, appWidgetId))
    }

    /**
     * Shows the given config. An empty or unreadable config (Gson writes a null array as "null")
     * shows the default: the settings screen's first choice, random colours with the weather.
     */
    fun setConfig(config: String?) {
        items = parse(config) ?: defaultItems()
        render()
    }

    /** Shows a config the settings screen just saved for this widget. */
    fun applyConfig(config: String?) {
        setConfig(config)
    }

    private fun parse(config: String?): List<GeometryItemBean>? {
        if (config.isNullOrEmpty() || config == "null") return null
        return try {
            val type = object : TypeToken<List<GeometryItemBean>>() {}.type
            val list: List<GeometryItemBean>? = Gson().fromJson(config, type)
            if (list != null && list.size == 3) list else null
        } catch (e: Exception) {
            null
        }
    }

    private fun render() {
        val colors = colorsFor(items[0].bgColorIndex)
        val shapes = arrayOf(binding.clockItem.icon, binding.dateItem.icon, null)
        val third = items[2]
        val weather = third.type == TYPE_WEATHER
        binding.weatherItem.root.visibility = if (weather) View.VISIBLE else View.GONE
        binding.scheduleItem.root.visibility = if (weather) View.GONE else View.VISIBLE
        shapes[2] = if (weather) binding.weatherItem.icon else binding.scheduleItem.icon
        val texts = arrayOf<List<TextView>>(
            listOf(binding.clockItem.clock, binding.clockItem.title),
            listOf(binding.dateItem.dayClock, binding.dateItem.weekClock),
            if (weather) listOf(binding.weatherItem.tempText) else listOf(binding.scheduleItem.title, binding.scheduleItem.alarmText)
        )
        for (i in 0..2) {
            val item = items[i]
            val shape = shapes[i]!!
            if (item.preview_url.isNotEmpty()) {
                // A downloaded shape keeps its own look; only its text colour is given.
                shape.clearColorFilter()
                Request.setPreview(context, shape, item.bgShape, item.preview_url, 0, null)
            } else {
                shape.setImageResource(shapeRes(item.bgShape, i))
                shape.setColorFilter(colors[i % colors.size])
            }
            val textColor = parseColor(item.text_color)
            texts[i].forEach { it.setTextColor(textColor) }
        }
        binding.clockItem.title.text = DateFormat.format("a", Date())
        binding.scheduleItem.title.setText(R.string.geometry_alarm)
        binding.scheduleItem.alarmText.text = nextAlarm()
        showWeather(WidgetWeatherActivity.loadWeatherData(WidgetWeatherActivity.getPrefs(context), null))
    }

    private fun nextAlarm(): CharSequence {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val next = alarmManager.nextAlarmClock ?: return context.getString(R.string.geometry_no_alarm)
        val pattern = if (DateFormat.is24HourFormat(context)) "EEE HH:mm" else "EEE h:mm a"
        return DateFormat.format(pattern, next.triggerTime)
    }

    private fun showWeather(data: WeatherRepo.WeatherData?) {
        if (data == null) {
            binding.weatherItem.weatherIcon.setImageResource(R.drawable.w_error)
            binding.weatherItem.tempText.text = "--"
        } else {
            binding.weatherItem.weatherIcon.setImageResource(data.iconRes())
            binding.weatherItem.tempText.text = data.temperature
        }
    }

    override fun onUpdated(weatherData: WeatherRepo.WeatherData?) {
        post { showWeather(weatherData) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        WidgetWeatherActivity.addListener(this)
        render()
        // The placed clock fetches its weather as the details screen does.
        WidgetWeatherActivity.refresh(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WidgetWeatherActivity.removeListener(this)
    }

    private fun parseColor(color: String): Int {
        if (color.isEmpty()) return Color.WHITE
        return try {
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }
    }

    companion object {
        const val TYPE_WEATHER = "geometry_type_weather"

        @JvmField val tintPalette1 = intArrayOf(0xFFE57373.toInt(), 0xFFFFB74D.toInt(), 0xFF64B5F6.toInt())
        @JvmField val tintPalette2 = intArrayOf(0xFF4DB6AC.toInt(), 0xFFFFF176.toInt(), 0xFFF06292.toInt())
        @JvmField val tintPalette3 = intArrayOf(0xFF9575CD.toInt(), 0xFF81C784.toInt(), 0xFFFF8A65.toInt())
        @JvmField val tintPalette4 = intArrayOf(0xFF263238.toInt(), 0xFF546E7A.toInt(), 0xFF90A4AE.toInt())
        @JvmField val tintPalette5 = intArrayOf(0xFFD81B60.toInt(), 0xFF8E24AA.toInt(), 0xFF3949AB.toInt())
        @JvmField val tintPalette6 = intArrayOf(0xFF00897B.toInt(), 0xFF43A047.toInt(), 0xFFC0CA33.toInt())
        @JvmField val tintPalette7 = intArrayOf(0xFFFB8C00.toInt(), 0xFFF4511E.toInt(), 0xFF6D4C41.toInt())
        @JvmField val tintPalette8 = intArrayOf(0xFF1E88E5.toInt(), 0xFF039BE5.toInt(), 0xFF00ACC1.toInt())
        @JvmField val tintPalette9 = intArrayOf(0xFFEC407A.toInt(), 0xFFAB47BC.toInt(), 0xFF7E57C2.toInt())
        @JvmField val tintPalette10 = intArrayOf(0xFF5D4037.toInt(), 0xFFFFCA28.toInt(), 0xFF26A69A.toInt())

        private val palettes = arrayOf(tintPalette1, tintPalette2, tintPalette3, tintPalette4, tintPalette5,
            tintPalette6, tintPalette7, tintPalette8, tintPalette9, tintPalette10)

        private val shapeDrawables = linkedMapOf(
            "circle" to R.drawable.geometry_circle,
            "round_square" to R.drawable.geometry_round_square,
            "shape3" to R.drawable.geometry_shape3,
            "square_small_corner" to R.drawable.geometry_square_small_corner,
            "round_pentagon" to R.drawable.geometry_round_pentagon,
            "hive" to R.drawable.geometry_hive,
            "heart" to R.drawable.geometry_heart,
            "amber" to R.drawable.geometry_amber,
            "shape8" to R.drawable.geometry_shape8,
            "teardrop" to R.drawable.geometry_teardrop
        )

        /** The view whose settings screen is open; it shows the config the screen applies. */
        @JvmStatic var permissionRequestView: GeometryClockView? = null

        /**
         * The shapes drawn for "random", picked once and kept until the settings apply a new
         * config, so every view and redraw shows the same pick.
         */
        @JvmStatic var randomShapes: Array<String>? = null

        /** The palette (1 to 10) drawn for colour index 0; -1 until one is picked. */
        @JvmStatic var randomColorIndex = -1

        private fun shapeRes(name: String, slot: Int): Int {
            val shape = if (name == "random") {
                val picked = randomShapes ?: Array(3) { shapeDrawables.keys.elementAt(Random.nextInt(shapeDrawables.size)) }
                randomShapes = picked
                picked[slot]
            } else name
            return shapeDrawables[shape] ?: R.drawable.geometry_circle
        }

        private fun colorsFor(index: Int): IntArray {
            if (index in 1..palettes.size) return palettes[index - 1]
            if (randomColorIndex !in 1..palettes.size) {
                randomColorIndex = Random.nextInt(palettes.size) + 1
            }
            return palettes[randomColorIndex - 1]
        }

        private fun defaultItems(): List<GeometryItemBean> {
            val shapes = GeometryClockSettingActivity.shapePresets[2]
            return listOf(
                GeometryItemBean("geometry_type_clock", 0, shapes[0]),
                GeometryItemBean("geometry_type_date", 0, shapes[1]),
                GeometryItemBean(TYPE_WEATHER, 0, shapes[2])
            )
        }
    }
}
