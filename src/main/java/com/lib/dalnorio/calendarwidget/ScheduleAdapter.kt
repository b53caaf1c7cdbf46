/*
 * Supplies layout 3's grid cells, which hold day numbers only. Each cell takes calendarItemHeight
 * once adjustGridHeight has set it, and today's cell shows the todayHighlight drawable while the
 * others show none. Text is always black, and clicks come from the grid's item listener set in
 * initCalendar3.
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

internal class ScheduleAdapter(
    val items: ArrayList<String>,
    private val view: CalendarWidgetView,
    val today: String
) :
    BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = position

    override fun getItemId(position: Int) = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val contentView = convertView ?: view.layoutInflater.inflate(Layouts.calendarDayItem, parent, false)
        if (view.calendarItemHeight > 0) {
            contentView.layoutParams?.let {
                it.height = view.calendarItemHeight
            }
        }
        val selectedBg = contentView.findViewById<ImageView>(Ids.dayBackground)!!
        val date = contentView.findViewById<TextView>(Ids.dayText)!!
        date.setTextColor(Color.BLACK)
        // Empty padding cells never equal today, which always has at least one digit.
        if (items[position] == today) {
            selectedBg.setImageResource(Drawables.todayHighlight)
        } else {
            selectedBg.setImageDrawable(null)
        }

        date.text = items[position]
        return contentView
    }
}
