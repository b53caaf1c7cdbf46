/*
 * Wraps a weather clock view in a transparent widget container and, on some of the times it
 * becomes visible, cycles its look through a fixed list of background drawables. Construction
 * looks for a parallax layout two levels down inside the clock view, and for a background view
 * inside that layout. Either can stay null, and every later use goes through safe calls. The
 * counters index and count are the only state kept from one visibility event to the next.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.velmero.launcher.R
import com.weather.widget.LiuDigtalClock
import com.weather.widget.LiuDigtalClock3
import com.example.ramdomwallpapertest.view.ParallaxLayout
import java.io.IOException

class FlowerWeatherWrapView @JvmOverloads @Throws(IOException::class) constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : OSBasicWidget(context, attrs, defStyleAttr) {

    var parallaxView: ParallaxLayout? = null
    var weatherView: LiuDigtalClock? = null
    var tempBgView: View? = null
    var index: Int = 0
    var count: Int = 0

    init {
        iconAboveLabel = false
        container.setStartColor(android.graphics.Color.TRANSPARENT)
        container.setEndColor(android.graphics.Color.TRANSPARENT)

        weatherView = LiuDigtalClock3(context)
        // Expects the clock's first child to be a group whose first child is the parallax layout;
        // any other structure leaves parallaxView null.
        val childAt = weatherView!!.getChildAt(0) as? ViewGroup
        val child0 = childAt?.getChildAt(0)
        if (child0 is ParallaxLayout) {
            parallaxView = child0
        }
        tempBgView = parallaxView?.findViewById<View>(R.id.temp_bg)
        container.addView(weatherView)
    }

    override fun getTitle(): String {
        return ""
    }

    override fun setThemeName(tn: String?) {
        super.setThemeName(tn)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Every third time the widget becomes visible, switches to the next background in [backgroundNames];
     * an empty name restores the parallax layers instead of a static background.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            // count counts visible events, so the background switches on the 1st, 4th and 7th
            // showing, and so on. index advances only on a switch: the 2nd switch picks
            // flower_weather_bg_1, and the 11th wraps back to the empty entry.
            if (count % 3 == 0) {
                val bgName = backgroundNames[index % backgroundNames.size]
                if (bgName.isEmpty()) {
                    parallaxView?.let {
                        for (view in it.children) {
                            view.visibility = VISIBLE
                        }
                        it.setPadding(0, 0, 0, 0)
                    }
                    tempBgView?.background = null
                } else {
                    val id = resources.getIdentifier(bgName, "drawable", context.packageName)
                    // getIdentifier returns 0 for an unknown name, so a missing drawable changes
                    // nothing on screen but still advances index.
                    if (id > 0) {
                        val background = resources.getDrawable(id)
                        parallaxView?.let {
                            for (view in it.children) {
                                view.visibility = INVISIBLE
                            }
                        }
                        tempBgView?.background = background
                        // This is set after the children loop, so the background view shows even
                        // if it is one of the children just hidden.
                        tempBgView?.visibility = VISIBLE
                    }
                }
                parallaxView?.requestLayout()
                index++
            }
            count++
        }
    }

    companion object {
        private val backgroundNames = arrayListOf(
            "",
            "flower_weather_bg_1",
            "flower_weather_bg_2",
            "flower_weather_bg_3",
            "flower_weather_bg_4",
            "flower_weather_bg_5",
            "flower_weather_bg_6",
            "flower_weather_bg_7",
            "flower_weather_bg_8",
            "flower_weather_bg_9"
        )
    }
}
