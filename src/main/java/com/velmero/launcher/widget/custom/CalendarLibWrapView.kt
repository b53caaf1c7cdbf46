/*
 * Wraps a calendar library view inside the launcher's widget frame and lets a broadcast change its
 * style and cell size. setAppWidget replaces the container's content with a new CalendarWidgetView
 * for the widget id, and onMeasure sizes that view exactly to the container. While the view is
 * attached, a non-exported receiver listens for the refresh action. A broadcast for this widget id
 * parses the JSON bean and resizes the workspace item, and only on success does it save the type
 * and bean and apply the theme. Both resize methods take the item info from this view or its
 * parent, re-add the view to its screen and write the item to the database.
 */
package com.velmero.launcher.widget.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.midelor.ItemInfo as ItemInfo2
import com.velmero.launcher.Launcher
import com.velmero.launcher.LauncherModel
import com.velmero.launcher.R
import com.velmero.launcher.Workspace
import com.google.gson.Gson
import com.lib.dalnorio.calendarwidget.CalendarWidgetView
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.midelor.ItemInfo
import com.midelor.util.ToastUtil
import java.io.IOException
import widget.WidgetConfigStore

class CalendarLibWrapView @Throws(IOException::class) constructor(context: Context) : OSBasicWidget(context) {

    /**
     * Stays null until setAppWidget runs; onMeasure and setThemeName skip it while it is null.
     */
    var calendar: CalendarWidgetView? = null

    /**
     * The attribute set is ignored, so inflating from XML builds the same view as the one-argument
     * constructor.
     */
    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context)

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing widget_id extra reads as 0, which only matches when widgetId itself is 0.
            if ("clock_calendar_refresh_action" == intent.action &&
                widgetId == intent.getIntExtra("widget_id", 0)) {

                val dataStr = intent.getStringExtra("widget_bean")
                if (dataStr == null || dataStr.isEmpty()) return

                // Malformed JSON or a null parse result ends handling silently, with no toast and
                // nothing saved.
                val old = runCatching { Gson().fromJson(dataStr, ClockCalendarBean::class.java) }
                    .getOrNull() ?: return

                var success = true
                // A span_x of 2 always resizes to 2x2. Anything else needs free room for the
                // style's span (4x2, 4x3) and can fail.
                if (old.span_x == 2) {
                    relocateToFullRow()
                } else {
                    success = relocateIfSpaceAvailable(old.span_x, old.span_y)
                }

                // A failed resize shows a toast and leaves both the stored config and the current
                // theme unchanged.
                if (!success) {
                    ToastUtil.makeToastWithResId(context, R.string.b2, 0).show()
                    return
                }

                // Type and raw JSON are stored under the widget id only after the resize
                // succeeded.
                WidgetConfigStore.saveWidgetType(context, widgetId, old.type)
                WidgetConfigStore.saveWidgetBean(context, widgetId, dataStr)

                setThemeName(old.type)
                ToastUtil.makeToastWithText(context, "Apply change", 0).show()
            }
        }
    }

    override fun onColorsChanged(colors: ArrayList<Int>) {
        super.onColorsChanged(colors)
    }

    override fun setThemeName(themeName: String) {
        var themeName = themeName
        // An empty name falls back to nice_calendar_1, both for the base class and for the
        // calendar view.
        if (themeName.isEmpty()) {
            themeName = "nice_calendar_1"
        }

        super.setThemeName(themeName)
        calendar?.updateType(themeName)
    }

    override fun getTitle(): String? {
        return ""
    }

    /**
     * Forces the item to 2x2 whether or not the cells are free. It returns early when spanX is
     * already 2, without checking spanY.
     */
    fun relocateToFullRow() {
        // Without a tag of its own, the item info sits on the parent view
        var itemInfo = tag
        var view: View? = this
        if (itemInfo == null) {
            itemInfo = (parent as View)!!.tag
            view = (parent as View)
        }

        if (itemInfo is ItemInfo2 && (itemInfo as ItemInfo2).spanX == 2) return

        // Casts the view's context to Launcher, which throws if the view lives in any other
        // context.
        val workspace = (context as Launcher).workspace
        if (workspace != null && itemInfo is ItemInfo2) {
            (itemInfo as ItemInfo).spanX = 2
            itemInfo.spanY = 2
            // After shrinking, the item moves one cell to the right; for example, cellX 0 with
            // span 4x3 becomes cellX 1 with span 2x2.
            itemInfo.cellX++

            val oldParent = workspace.getParentCellLayoutForView(view)
            val screen = workspace.getIdForScreen(oldParent!!)
            // The view is removed from its CellLayout before addInScreen places it again, on the
            // same screen, at the new cell and span.
            oldParent.removeView(view)

            workspace.addInScreen(
                view,
                -100L,
                screen,
                (itemInfo as ItemInfo).cellX,
                (itemInfo as ItemInfo).cellY,
                (itemInfo as ItemInfo).spanX,
                (itemInfo as ItemInfo).spanY
            )

            // Persists the new cell and span so the stored item matches the placement on screen.
            LauncherModel.updateItemInDatabase(context, itemInfo)
        }
    }

    /**
     * Returns true if the item was moved or already had this span, and false otherwise. For
     * example, a 2x2 item asking for 4x2 is moved to a free 4x2 area found by findCellForSpan,
     * with its own old cells counted as free.
     */
    fun relocateIfSpaceAvailable(spanX: Int, spanY: Int): Boolean {
        // Without a tag of its own, the item info sits on the parent view
        var itemInfo = tag
        var view: View? = this
        if (itemInfo == null) {
            itemInfo = (parent as View)!!.tag
            view = (parent as View)
        }

        // The item already has the span; this counts as success without moving it.
        if (itemInfo is ItemInfo2 && itemInfo.spanX == spanX && itemInfo.spanY == spanY) return true

        val workspace = (context as Launcher).workspace as Workspace
        if (itemInfo is ItemInfo2) {
            val oldParent = workspace.getParentCellLayoutForView(view)
            val screen = workspace.getIdForScreen(oldParent!!)

            val vacantCell = intArrayOf(0, 0)
            // Frees the item's own cells first so the search may reuse them; otherwise a widget
            // growing in place would be blocked by itself.
            oldParent.markCellsAsUnoccupiedForView(view)
            // On success, vacantCell holds the top-left cell of a free area of the span.
            if (oldParent!!.findCellForSpan(vacantCell, spanX, spanY)) {
                oldParent.removeView(view)

                (itemInfo as ItemInfo2).cellX = vacantCell[0]
                itemInfo.cellY = vacantCell[1]
                itemInfo.spanX = spanX
                itemInfo.spanY = spanY
                workspace.addInScreen(
                    view,
                    -100L,
                    screen,
                    itemInfo.cellX,
                    itemInfo.cellY,
                    itemInfo.spanX,
                    itemInfo.spanY
                )

                LauncherModel.updateItemInDatabase(context, itemInfo)
                return true
            }
            // No area fits, so the item's cells are marked occupied again to restore the layout's
            // occupancy.
            oldParent.markCellsAsOccupiedForView(view)
        }

        // Reached when the tag is not an ItemInfo2 or there is no space of the span.
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // runCatching swallows any failure to register; the view then simply receives no refresh
        // broadcasts.
        runCatching {
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter("clock_calendar_refresh_action"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Unregistering a receiver that was never registered throws IllegalArgumentException, and
        // runCatching absorbs it.
        runCatching {
            context.unregisterReceiver(receiver)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Reads the container's size after super.onMeasure has measured it, then forces the
        // calendar to exactly that size.
        val width = container.measuredWidth
        val height = container.measuredHeight
        if (calendar != null) {
            calendar!!.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun setAppWidget(widgetId: Int) {
        super.setAppWidget(widgetId)

        // Drops any previous calendar view, so repeated calls leave a single calendar bound to the
        // latest widget id.
        container.removeAllViews()
        calendar = CalendarWidgetView(context, widgetId)

        container.addView(calendar)

        container.setStartColor(Color.TRANSPARENT)
        container.setEndColor(Color.TRANSPARENT)
    }
}
