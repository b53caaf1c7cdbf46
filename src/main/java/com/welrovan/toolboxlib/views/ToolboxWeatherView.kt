/*
 * Shows a weather card with the current location, temperature, high/low, description and six
 * hourly slots. The constructor inflates the layout, collects the six slot views and calls
 * onUpdated(null), which loads saved weather data from preferences. If any exists, fetchWeather
 * runs through AsynHttpRequest.execute, parses the saved JSON into a forecast and uses post to
 * call updateViews on the UI thread. updateViews fills the slots from forecast entries later than
 * now or, without a forecast, from interpolateTemp estimates cached in dailyTempMap. A click opens
 * WidgetWeatherActivity and registers this view as its listener, so new data arrives through
 * onUpdated.
 */
package com.welrovan.toolboxlib.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.velmero.launcher.R
import com.midelor.util.AsynHttpRequest
import com.weather.widget.ThemeManager
import com.weather.widget.WeatherRepo
import com.weather.widget.WeatherRepo.WeatherData
import com.weather.widget.WidgetWeatherActivity
import bindings.ToolboxWeatherIos14WidgetLayoutBinding as ThemeProgressDialog
import java.util.Calendar
import kotlin.math.ceil
import kotlin.math.floor

class ToolboxWeatherView : ToolboxWidgetView, WidgetWeatherActivity.WeatherUpdateListener {
    /**
     * Unit used for the last render; when the unit preference flips, updateViews clears
     * dailyTempMap so estimates made in the old unit aren't reused.
     */
    var mUseUnitC: Boolean

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Hour label, icon and temperature views for one hourly column.
     */
    class HourSlot(val hourTV: TextView, val logoIV: ImageView, val tempTV: TextView)
    /**
     * Six slots in display order; slot i2 shows the i2-th hour counted from the starting hour.
     */
    var mWeatherDailyBeans = ArrayList<HourSlot>()

    /**
     * Inflated and attached to this view by its property initializer, which runs before the
     * constructor body uses it.
     */
    var binding: ThemeProgressDialog =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.toolbox_weather_ios14_widget_layout, this, true)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.mUseUnitC = false
        measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )


        containerHeight = getMeasuredHeight()
        setOnClickListener { v -> openWeatherDetails(v) }

        binding.weatherContainer.setBackgroundColor(resources.getColor(R.color.theme_card_default))

        mWeatherDailyBeans.add(HourSlot(binding.dailyHour1Tv, binding.dailyHour1Iv, binding.dailyHour1Temp))
        mWeatherDailyBeans.add(HourSlot(binding.dailyHour2Tv, binding.dailyHour2Iv, binding.dailyHour2Temp))
        mWeatherDailyBeans.add(HourSlot(binding.dailyHour3Tv, binding.dailyHour3Iv, binding.dailyHour3Temp))
        mWeatherDailyBeans.add(HourSlot(binding.dailyHour4Tv, binding.dailyHour4Iv, binding.dailyHour4Temp))
        mWeatherDailyBeans.add(HourSlot(binding.dailyHour5Tv, binding.dailyHour5Iv, binding.dailyHour5Temp))
        mWeatherDailyBeans.add(HourSlot(binding.dailyHour6Tv, binding.dailyHour6Iv, binding.dailyHour6Temp))
        // Fills the card from saved data right away, or shows the no-data state when nothing is
        // saved.
        onUpdated(null)
    }

    var containerHeight = 0
    /**
     * Hour of day (0–23) to estimated temperature, filled in one pass by interpolateTemp and
     * cleared when the unit or location changes.
     */
    var dailyTempMap = HashMap<Int, Int>()

    // Estimates the temperature of an hour from the day's low and high, caching the results.
    protected fun interpolateTemp(low: Int, high: Int, time: Int): Int {
        // On a cache miss the whole table is rebuilt: hours 2–13 climb from low toward high and
        // hours 16–22 fall back toward low. With low 10 and high 23, constant is 1, so hour 2
        // gives ceil(11) = 11; breezingConstant is about 1.857, so hour 16 gives floor(21.14) =
        // 21.
        val hour = time % 24
        var t: Int? = null
        if (dailyTempMap[hour].also { t = it } == null) {
            val diff = high - low
            // The peak hours 14 and 15 and the night hours 23, 0 and 1 are only stored when the
            // requested hour is among them; a later request for those hours misses and rebuilds
            // the table.
            if (hour == 14 || hour == 15) {
                dailyTempMap[14] = high
                dailyTempMap[15] = high
            }
            if (hour == 0 || hour == 1 || hour == 23) {
                dailyTempMap[0] = low
                dailyTempMap[1] = low
                dailyTempMap[23] = low
            }
            val constant = diff.toFloat() / 13f
            val breezingConstant = diff.toFloat() / 7f
            dailyTempMap[2] = ceil(low + constant * 1).toInt()
            dailyTempMap[3] = ceil(low + constant * 2).toInt()
            dailyTempMap[4] = ceil(low + constant * 3).toInt()
            dailyTempMap[5] = ceil(low + constant * 4).toInt()
            dailyTempMap[6] = ceil(low + constant * 5).toInt()
            dailyTempMap[7] = ceil(low + constant * 6).toInt()
            dailyTempMap[8] = ceil(low + constant * 8).toInt()
            dailyTempMap[9] = ceil(low + constant * 9).toInt()
            dailyTempMap[10] = floor(low + constant * 10).toInt()
            dailyTempMap[11] = floor(low + constant * 11).toInt()
            dailyTempMap[12] = floor(low + constant * 12).toInt()
            // minOf keeps hour 13 from exceeding high; hour 22 below is likewise held at or above
            // low.
            dailyTempMap[13] = minOf(high.toDouble(), floor((low + constant * 13).toDouble())).toInt()

            dailyTempMap[16] = floor((high - breezingConstant * 1).toDouble()).toInt()
            dailyTempMap[17] = floor((high - breezingConstant * 2).toDouble()).toInt()
            dailyTempMap[18] = floor((high - breezingConstant * 3).toDouble()).toInt()
            dailyTempMap[19] = ceil((high - breezingConstant * 4).toDouble()).toInt()
            dailyTempMap[20] = ceil((high - breezingConstant * 5).toDouble()).toInt()
            dailyTempMap[21] = ceil((high - breezingConstant * 6).toDouble()).toInt()
            dailyTempMap[22] = maxOf(low.toDouble(), ceil((high - breezingConstant * 7).toDouble())).toInt()
            // Read by time, not hour; callers pass 0–23, so both are the same key and the entry
            // exists for the !! below.
            t = dailyTempMap[time]
        }
        return t!!
    }

    /**
     * Removes every 'C' and 'F' character, so "°C" becomes "°" and "72°F" becomes "72°"; empty
     * input is returned as is.
     */
    fun stripTempUnit(temp: String): String {
        var temp = temp
        if (!TextUtils.isEmpty(temp)) {
            temp = temp.replace("C", "").replace("F", "")
        }
        return temp
    }

    /**
     * Labels start at the current hour of day. With no weatherData every field and slot is
     * cleared, the no-data view is shown and the method returns.
     */
    fun updateViews(forecast: ThemeManager?, weatherData: WeatherData?) {
        var date = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var low = 0
        var high = 0
        val unitSuffix: String
        if (weatherData == null) {
            binding.locationTv.text = resources.getString(R.string.noData)
            binding.currentTempTv.setText("")
            binding.highLowTempTv.setText("")
            binding.weatherDescTv?.setText("")
            var it: Iterator<HourSlot>
            it = mWeatherDailyBeans.iterator()
            while (it.hasNext()) {
                var slot = it.next()
                slot.hourTV.setText("")
                slot.logoIV.setImageDrawable(null)
                slot.tempTV.setText("")
            }
            binding.noDataView.setVisibility(View.VISIBLE)
            binding.weatherIconIv.setVisibility(View.GONE)
            return
        } else {
            binding.weatherContainer.setBackgroundResource(R.drawable.weather_layout_bg)
            binding.noDataView.setVisibility(View.GONE)
            binding.weatherInfoLayout.setVisibility(View.VISIBLE)
            binding.weatherTempLayout.setVisibility(View.VISIBLE)
            binding.weatherIconIv.setVisibility(View.VISIBLE)
            // The "unit" preference defaults to "F"; a switch in either direction drops the cached
            // hourly estimates.
            if (WidgetWeatherActivity.getPrefs(context).getString("unit", "F").contentEquals("C")) {
                if (!this.mUseUnitC) {
                    dailyTempMap.clear()
                    this.mUseUnitC = true
                }
                unitSuffix = "°C"
            } else {
                if (this.mUseUnitC) {
                    dailyTempMap.clear()
                    this.mUseUnitC = false
                }
                unitSuffix = "°F"
            }
        }
        // Stripping the letter leaves just "°" for either unit.
        val unitSign = stripTempUnit(unitSuffix)
        var location = weatherData.location()
        // Estimates depend on the location's low and high, so a new location drops the cache.
        if (binding.locationTv.getText() != weatherData.location()) {
            dailyTempMap.clear()
        }
        binding.locationTv.text = location
        var iconFailed = false
        // If iconRes throws, the w_error drawable is shown instead.
        try {
            binding.weatherIconIv.setImageResource(weatherData.iconRes())
        } catch (ex: Throwable) {
            iconFailed = true
        }
        if (iconFailed) {
            binding.weatherIconIv.setImageResource(R.drawable.w_error)
        }
        binding.currentTempTv.setText(stripTempUnit(weatherData.temperature))
        binding.highLowTempTv.setText(stripTempUnit(weatherData.hightT) + "/" + stripTempUnit(
            weatherData.lowT
        ))
        binding.weatherDescTv?.setText(weatherData.description())
        val curSeconds = System.currentTimeMillis() / 1000
        // With a forecast, the first hourly entry later than now starts a run of up to six slots;
        // if the forecast ends first, the remaining slots keep their old content. The method
        // returns on this path whether or not a future entry was found, so the estimates below are
        // used only without a forecast.
        if (forecast != null) {
            var i = 0
            val size = forecast.hourly().size
            while (i < size) {
                if (curSeconds < forecast.hourly().get(i).time) {
                    var i2 = 0
                    val size2 = mWeatherDailyBeans.size
                    while (i2 < size2) {
                        val currentIndex = i + i2
                        if (currentIndex >= forecast.hourly().size) {
                            break
                        }
                        var hourUnit = forecast.hourly().get(currentIndex)
                        var slot = mWeatherDailyBeans.get(i2)
                        var base = hourUnit.temp
                        // In Celsius mode each hourly value passes through convertTemp before
                        // display.
                        if (mUseUnitC) {
                            base = WidgetWeatherActivity.convertTemp(base)
                        }
                        slot.tempTV.text = base + unitSign
                        var pic = hourUnit.iconRes()
                        // An hourly icon of -1 falls back to the current condition's icon.
                        if (pic == -1) {
                            pic = weatherData.iconRes()
                        }
                        slot.logoIV.setImageResource(pic)
                        // Labels count from the current local hour and wrap from 23 to 0,
                        // independent of the entry's own time.
                        slot.hourTV.text = date.toString() + ":00"
                        date += 1
                        if (date == 24) {
                            date = 0
                        }
                        i2 += 1
                    }
                    return
                } else {
                    i += 1
                }
            }
            return
        }
        // Strips "°C" and "°F" and trims, so " 12°C" parses as 12. On a parse failure high becomes
        // 0, while low keeps its value if it was already parsed and stays 0 otherwise.
        try {
            var lowStr = weatherData.lowT.replace("°C", "").replace("°F", "")
            low = lowStr.trim { it <= ' ' }.toInt()
            var highStr = weatherData.hightT.replace("°C", "").replace("°F", "")
            high = highStr.trim { it <= ' ' }.toInt()
        } catch (ex2: Exception) {
            high = 0
        }
        // Each slot gets the estimate for successive hours from now, with the current condition's
        // icon.
        var it2 = mWeatherDailyBeans.iterator()
        while (it2.hasNext()) {
            var slot2 = it2.next()
            var temp = interpolateTemp(low, high, date)
            slot2.tempTV.text = "" + temp + unitSign
            slot2.logoIV.setImageResource(weatherData.iconRes())
            slot2.hourTV.text = date.toString() + ":00"
            date += 1
            if (date == 24) {
                date = 0
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun openWeatherDetails(view: View?) {
        // Registering this view means later data from the activity comes back through onUpdated.
        WidgetWeatherActivity.start(this.context)
        WidgetWeatherActivity.addListener(this)
    }

    /**
     * A null argument means the saved data is loaded. If there is still nothing, the no-data state
     * is shown; otherwise parsing runs through AsynHttpRequest.execute.
     */
    override fun onUpdated(weatherData: WeatherData?) {
        var weatherData = weatherData
        if (weatherData == null) {
            weatherData = WidgetWeatherActivity.loadWeatherData(WidgetWeatherActivity.getPrefs(context), null)
        }
        if (weatherData != null) {
            val wd = weatherData
            AsynHttpRequest.execute(Runnable { fetchWeather(wd) })
            return
        }
        updateViews(null, null)
    }

    private fun fetchWeather(weatherData: WeatherData) {
        // post returns both outcomes to the UI thread; without a forecast, updateViews falls back
        // to estimating hours from the low and high.
        val json = WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(context), null)
        // Without saved weather JSON, parsing is skipped and no forecast is available.
        val forecast = if (json != null) WeatherRepo.parse(json, weatherData) else null
        if (forecast != null) {
            post { applyWeather(forecast, weatherData) }
        } else {
            post { updateViews(null, weatherData) }
        }
    }

    private fun applyWeather(forecast: ThemeManager, weatherData: WeatherData) {
        // Only the forecast path is guarded here, so an exception part-way through leaves the
        // views partly updated.
        try {
            updateViews(forecast, weatherData)
        } catch (th: Throwable) {
            // Failures while updating the views are ignored.
        }
    }
}
