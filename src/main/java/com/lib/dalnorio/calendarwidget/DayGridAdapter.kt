/*
 * Supplies the cells for layout 1's grid: the first seven positions are weekday labels in a fixed
 * header color, and the day matching today gets a tinted circle with white text. Each bind first
 * clears the background, so a recycled cell never keeps an old circle.
 */
package com.lib.dalnorio.calendarwidget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import res.Drawables
import res.Ids
import res.Layouts

internal class DayGridAdapter(
    val items: ArrayList<String>,
    private val view: CalendarWidgetView,
    val today: String
) :
    BaseAdapter() {
    override fun getCount() = items.size

    /**
     * getItem returns the position and every id is 0; the cells are looked up by position only.
     */
    override fun getItem(position: Int) = position

    override fun getItemId(position: Int) = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val contentView = convertView ?: view.layoutInflater.inflate(Layouts.calendarDayItem, parent, false)
        val selectedBg = contentView.findViewById<ImageView>(Ids.dayBackground)!!
        val date = contentView.findViewById<TextView>(Ids.dayText)!!
        selectedBg.setImageDrawable(null)
        if (position < 7) {
            date.setTextColor(Int.MIN_VALUE)
        } else {
            if (items[position] == today) {
                date.setTextColor(Color.WHITE)
                selectedBg.setImageResource(Drawables.todayCircle)
                selectedBg.setColorFilter(-0x10000)
            } else {
                date.setTextColor(Color.BLACK)
                selectedBg.setColorFilter(0)
            }
        }

        date.text = items[position]
        return contentView
    }
}
