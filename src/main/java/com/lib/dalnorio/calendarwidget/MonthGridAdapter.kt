/*
 * Supplies layout 2's grid cells in light-on-dark colors: positions 0 to 6 are the label row in a
 * fixed header color, the day equal to today gets a circle tinted with Color.BLACK, and every
 * other cell has no background.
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

internal class MonthGridAdapter(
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
        val selectedBg = contentView.findViewById<ImageView>(Ids.dayBackground)!!
        val date = contentView.findViewById<TextView>(Ids.dayText)!!
        // Every branch sets the background, so a recycled cell never keeps a circle from its
        // previous position.
        if (position < 7) {
            date.setTextColor(0x80FFFFFF.toInt())
            selectedBg.setImageDrawable(null)
        } else {
            if (items[position] == today) {
                date.setTextColor(Color.WHITE)
                selectedBg.setImageResource(Drawables.todayCircle)
                selectedBg.setColorFilter(Color.BLACK)
            } else {
                date.setTextColor(Color.WHITE)
                selectedBg.setImageDrawable(null)
            }
        }

        date.text = items[position]
        return contentView
    }
}
