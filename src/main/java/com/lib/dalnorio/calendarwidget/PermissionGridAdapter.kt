/*
 * Supplies layout 6's grid cells, with the label row at positions 0 to 6, and makes every cell
 * tappable. A tap from an Activity on Android M and later requests READ_CALENDAR when it is
 * missing and records the view in CalendarWidgetView.instance; otherwise, including outside an
 * Activity, it opens the calendar app.
 */
package com.lib.dalnorio.calendarwidget

import android.Manifest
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

internal class PermissionGridAdapter(
    private val items: ArrayList<String>,
    private val view: CalendarWidgetView,
    private val today: String
) :
    BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = position

    override fun getItemId(position: Int) = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView = convertView ?: view.layoutInflater.inflate(Layouts.calendarDayItem, parent, false)
        val selectedBg = itemView.findViewById<ImageView>(Ids.dayBackground)!!
        val date = itemView.findViewById<TextView>(Ids.dayText)!!

        // Every branch sets both the text color and the background, and the non-today branch also
        // clears the color filter, so a recycled cell carries nothing over from its previous
        // position.
        if (position < 7) {
            date.setTextColor(-0x1000000)
            selectedBg.setImageDrawable(null)
        } else {
            if (items[position] == today) {
                date.setTextColor(-0x1)
                selectedBg.setImageResource(Drawables.todayCircle)
                selectedBg.setColorFilter(-0xb9bf0a)
            } else {
                date.setTextColor(Color.BLACK)
                selectedBg.setImageDrawable(null)
                selectedBg.setColorFilter(0)
            }
        }

        date.text = items[position]
        itemView.setOnClickListener {
            onItemClick(view, it)
        }

        return itemView
    }

    companion object {
        private fun onItemClick(view: CalendarWidgetView, v: View) {
            // Outside an Activity the permission is not checked, and the calendar app opens
            // directly.
            if (Utilities.sdkAtLeastM && view.context is Activity) {
                val permission = view.context.checkSelfPermission(
                    Manifest.permission.READ_CALENDAR
                )
                if (permission != PackageManager.PERMISSION_GRANTED && view.context is Activity) {

                    (view.context as Activity).requestPermissions(
                        arrayOf(Manifest.permission.READ_CALENDAR), 3002
                    )
                    // Stores the requesting view in the shared instance field, as the widget's own
                    // permission buttons do.
                    CalendarWidgetView.instance = view
                } else {
                    CalendarWidgetView.openCalendarFromView(view, view.context)
                }
            } else {
                CalendarWidgetView.openCalendarFromView(view, view.context)
            }
        }
    }
}
