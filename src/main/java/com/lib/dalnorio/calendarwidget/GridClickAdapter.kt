/*
 * Supplies layout 5's grid cells, including the label row at positions 0 to 6, and makes every
 * cell tappable. On Android M and later, a tap from an Activity context requests READ_CALENDAR
 * when it is not granted; in every other case it opens the calendar app through
 * CalendarWidgetView.openCalendarFromView.
 */
package com.lib.dalnorio.calendarwidget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.midelor.util.Utilities
import res.Drawables
import res.Ids
import res.Layouts

internal class GridClickAdapter(
    val items: ArrayList<String>,
    private val view: CalendarWidgetView,
    val today: String
) :
    BaseAdapter() {

    override fun getCount() = items.size

    override fun getItem(position: Int) = position

    override fun getItemId(position: Int) = 0L

    @SuppressLint("NewApi")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val contentView = convertView ?: view.layoutInflater.inflate(Layouts.calendarDayItem, parent, false)
        val selectedBg = contentView.findViewById<ImageView>(Ids.dayBackground)!!
        val date = contentView.findViewById<TextView>(Ids.dayText)!!
        // Recycled cells are cleared first, and only today's cell sets a background again.
        selectedBg.setImageDrawable(null)
        if (position < 7) {
            date.setTextColor(-0x5f000001)
        } else {
            if (items[position] == today) {
                date.setTextColor(Color.WHITE)
                selectedBg.setImageResource(Drawables.todayCircle)
                selectedBg.setColorFilter(-0x48536)
            } else {
                date.setTextColor(Color.WHITE)
                selectedBg.setColorFilter(0)
            }
        }

        date.text = items[position]
        // Each bind sets a new listener, replacing the one from the cell's previous position.
        contentView.setOnClickListener {
            onItemClick(view, it)
        }
        return contentView
    }

    companion object {

        /**
         * Uses the same request code 3002 as the widget's permission buttons, but unlike
         * PermissionGridAdapter it does not set CalendarWidgetView.instance.
         */
        private fun onItemClick(view: CalendarWidgetView, v: View) {
            if (Utilities.sdkAtLeastM) {
                val permission = view.context.checkSelfPermission(
                    Manifest.permission.READ_CALENDAR
                )
                if (permission != PackageManager.PERMISSION_GRANTED && view.context is Activity) {

                    (view.context as Activity).requestPermissions(
                        arrayOf(Manifest.permission.READ_CALENDAR), 3002
                    )
                } else {
                    CalendarWidgetView.openCalendarFromView(view, view.context)
                }
            } else {
                CalendarWidgetView.openCalendarFromView(view, view.context)
            }
        }
    }
}
