/*
 * Parses a JSON array of color entries into a map from each entry's type to its background and
 * text color lists, and then answers lookups by type. All parsing happens once, in the
 * constructor, and a lookup returns null for a type that was not in the JSON.
 */
package com.velmero.launcher.widget.custom

import android.graphics.Color
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException

@Keep
class ColorWidgetBean @Throws(JSONException::class) constructor(jsonStr: String) {

    private val typeColorMap: HashMap<String, ColorSet2> = HashMap()

    /**
     * Returns the stored list itself, so a caller that changes the list changes the bean's data.
     */
    fun getBgColor(type: String): ArrayList<Int>? {
        return typeColorMap[type]?.getBgColors()
    }

    fun getTextColors(type: String): ArrayList<Int>? {
        return typeColorMap[type]?.getTextColors2()
    }

    inner class ColorSet2 {
        private val bgColors: ArrayList<Int>
        private val textColors: ArrayList<Int>
        private val type: String

        constructor(type: String, bgColors: ArrayList<Int>, textColors: ArrayList<Int>) {
            this.type = type
            this.bgColors = bgColors
            this.textColors = textColors
        }

        fun getBgColors(): ArrayList<Int> {
            return bgColors
        }

        fun getTextColors2(): ArrayList<Int> {
            return textColors
        }
    }

    init {
        // A string that is not a JSON array makes this throw JSONException, as the constructor
        // declares.
        val array: JSONArray = JSONArray(jsonStr)
        val size = array.length()
        for (i in 0..<size) {
            // Any entry that is not a JSON object is skipped without notice.
            val obj = array.optJSONObject(i)
            if (obj != null) {
                // A missing type becomes an empty string, and a later entry with the same type
                // replaces the earlier one when the map is written below.
                val type = obj.optString("type")
                val textColors = ArrayList<Int>()
                val colorsJsonArray = obj.optJSONArray("colors")
                if (colorsJsonArray != null) {
                    val count = colorsJsonArray.length()
                    for (j in 0..<count) {
                        val colorStr = colorsJsonArray.optString(j)
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, which ends construction; "#FF0000", for example, is stored as
                        // 0xFFFF0000.
                        textColors.add(Color.parseColor(colorStr))
                    }
                }

                val bgArray = obj.optJSONArray("bg_color")
                val bgColors = ArrayList<Int>()
                if (bgArray != null) {
                    val cnt = bgArray.length()
                    for (j in 0..<cnt) {
                        val colorStr = bgArray.optString(j)
                        bgColors.add(Color.parseColor(colorStr))
                    }
                }

                StringBuilder().append("ColorWidgetBean : ").append(type).append(" bgColors=").append(bgColors).append(" textColors= ").append(textColors)
                typeColorMap[type] = ColorSet2(type, bgColors, textColors)
            }
        }
    }
}
