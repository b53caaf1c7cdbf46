/*
 * Supplies the day cells for layout 4, whose list has no label row. Each cell uses the layout's
 * typeface and takes calendarItemHeight once it has been measured; today's cell gets a circle and
 * a distinct text color, and every other day is white.
 */
package com.lib.dalnorio.calendarwidget

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import res.Drawables
import res.Ids
import res.Layouts

internal class FontAdapter(
    val items: ArrayList<String>,
    private val view: CalendarWidgetView,
    private val typeface: Typeface,
    val today: String
) :
    BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = position

    override fun getItemId(position: Int) = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val contentView = convertView ?: view.layoutInflater.inflate(Layouts.calendarDayItem, parent, false)
        val selectedBg = contentView.findViewById<ImageView>(Ids.dayBackground)!!
        val date = contentView.findViewById<TextView>(Ids.dayText)!!
        date.setTextColor(Color.BLACK)
        // While calendarItemHeight is 0 the inflated height is kept; adjustGridHeight refreshes
        // the adapter once it sets a height, so the cells are bound again with it. The ?.let skips
        // a cell that has no layoutParams.
        if (view.calendarItemHeight > 0) {
            contentView.layoutParams?.let {
                it.height = view.calendarItemHeight
            }
        }

        date.typeface = typeface

        if (items[position] == today) {
            selectedBg.setImageResource(Drawables.todayCircle)
            date.setTextColor(-0x17AB95)
        } else {
            date.setTextColor(Color.WHITE)
            selectedBg.setImageDrawable(null)
        }

        date.text = items[position]
        return contentView
    }
}
