/*
 * Hosts a calendar view from a library package inside the inherited container and applies
 * configuration sent to it by broadcast. setAppWidget builds the hosted view for a widget id.
 * Attaching to the window registers the receiver, and detaching unregisters it. A matching
 * broadcast resizes the widget on its workspace screen to 2x2 or 4x2. Only if that succeeds are
 * the new type and JSON stored and the parsed bean passed to the hosted view.
 */
package com.velmero.launcher.widget.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import widget.WidgetConfigStore
import com.velmero.launcher.CellLayout
import com.velmero.launcher.Launcher
import com.velmero.launcher.LauncherModel
import com.velmero.launcher.R
import com.velmero.launcher.Workspace
import com.velmero.launcher.LauncherAppWidgetInfo
import com.google.gson.Gson
import com.lib.dalnorio.clockcalenderwidget.CalendarTimeWeatherWidgetView
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.midelor.util.ToastUtil

class CalendarTimeWeatherWrapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :  OSBasicWidget(context) {

    /**
     * Null until setAppWidget runs, so color and theme changes made before then reach only the
     * superclass.
     */
    var calendarTimeView: CalendarTimeWeatherWidgetView? = null


   override  fun onColorsChanged(colors: ArrayList<Int>)  {
       super.onColorsChanged(colors)
        calendarTimeView?.onColorsChanged(ArrayList(colors))
        
    }

    override fun getTitle() = ""

    override fun setThemeName(type:String) {
        super.setThemeName(type)
        calendarTimeView?.updateType(type)
    }

    fun resizeToSquare() {
        val view: View
        val info: LauncherAppWidgetInfo?
        if (tag == null) {
            view = parent as View
            info = view.tag as? LauncherAppWidgetInfo
        } else {
            view = this
            info = tag as? LauncherAppWidgetInfo
        }
        // Already two cells wide means nothing to do. Otherwise the span becomes 2x2, cellX moves
        // right by one, and cellY is kept.
        if (info?.spanX == 2) return
        // Requires the context to be the Launcher activity; any other context throws
        // ClassCastException.
        val launcher = context as Launcher
        val workspace = launcher.getWorkspace()
        if (workspace != null && info != null) {
            info.spanX = 2
            info.spanY = 2
            info.cellX += 1
            val cellLayout: CellLayout = workspace.getParentCellLayoutForView(view)
            val cellLayoutId = workspace.getIdForScreen(cellLayout)
            // Removing and re-adding the view makes the cell layout place it at the new cell and
            // span; the database row is then updated to match.
            cellLayout.removeView(view)
            workspace.addInScreen(
                view, -100L, cellLayoutId,
                info.cellX, info.cellY,
                info.spanX, info.spanY
            )
            LauncherModel.updateItemInDatabase(context, info)
        }
    }

    fun tryResizeToWide(): Boolean {
        val view: View
        val info: LauncherAppWidgetInfo?
        if (tag == null) {
            view = parent as View
            info = view.tag as? LauncherAppWidgetInfo
        } else {
            view = this
            info = tag as? LauncherAppWidgetInfo
        }
        // A widget that is already four cells wide counts as success without moving.
        if (info?.spanX == 4) return true
        val launcher = context as Launcher
        val workspace: Workspace = launcher.getWorkspace()!!
        if (info != null) {
            val cellLayout = workspace.getParentCellLayoutForView(view)
            val cellLayoutId = workspace.getIdForScreen(cellLayout)
            val emptyCell = IntArray(2)
            // Frees the widget's own cells first, so its current footprint counts as free space in
            // the 4x2 search.
            cellLayout.markCellsAsUnoccupiedForView(view)
            if (cellLayout.findCellForSpan(emptyCell, 4, 2)) {
                cellLayout.removeView(view)
                info.cellX = emptyCell[0]
                info.cellY = emptyCell[1]
                info.spanX = 4
                info.spanY = 2
                workspace.addInScreen(
                    view, -100L, cellLayoutId,
                    info.cellX, info.cellY,
                    info.spanX, info.spanY
                )
                LauncherModel.updateItemInDatabase(context, info)
                return true
            }
            // No 4x2 space was found, so the marks are restored and the grid is as it was before
            // the search.
            cellLayout.markCellsAsOccupiedForView(view)
        }
        return false
    }
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "clock_calendar_refresh_action") {
                // A missing widget_id reads as 0, so such an intent only matches a widget whose id
                // is 0.
                val targetWidgetId = intent.getIntExtra("widget_id", 0)
                if (widgetId == targetWidgetId) {
                    val json = intent.getStringExtra("widget_bean")
                    if (!json.isNullOrEmpty()) {
                        // Malformed JSON makes Gson throw; runCatching turns that into null, and
                        // the broadcast is ignored.
                        val bean = runCatching {
                            Gson().fromJson(json, ClockCalendarBean::class.java)
                        }.getOrNull()
                        if (bean != null) {
                            // 按 span_x 调整卡片尺寸
                            if(bean.span_x == 2){
                                resizeToSquare()
                            }else{
                                val success = tryResizeToWide()
                                if (!success) {
                                    // 放置失败，提示并退出
                                    ToastUtil.makeToastWithResId(context, R.string.widget_no_space, 0).show()
                                    // Returning here leaves the stored type, the stored JSON and
                                    // the current face unchanged.
                                    return
                                }
                            }
                            // 更新已添加的widget视图
                            themeName = bean.type
                            // 保存配置
                            WidgetConfigStore.saveType(context, widgetId, bean.type)
                            // Stores the JSON string as received, not re-serialized from the bean.
                            WidgetConfigStore.saveBeanJson(context, widgetId, json)
                            calendarTimeView?.applyTypeConfig(bean)
                            ToastUtil.makeToastWithText(context,"Apply change", 0).show()
                            
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. runCatching keeps a
        // registration failure from breaking attachment.
        runCatching {
            ContextCompat.registerReceiver(
                context,
                receiver,
                android.content.IntentFilter("clock_calendar_refresh_action"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, for
        // example after a failed registration on attach; runCatching swallows it.
        runCatching { context.unregisterReceiver(receiver) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val w = container.measuredWidth
        val h = container.measuredHeight

        // The hosted view is measured to exactly the container's measured size.
        calendarTimeView?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }

    override fun setAppWidget(widgetId: Int) {
        super.setAppWidget(widgetId)

        // Drops any previous hosted view and builds a new one with this widget id as its second
        // constructor argument.
        container.removeAllViews()
       calendarTimeView = CalendarTimeWeatherWidgetView(context, widgetId)
        container.addView(calendarTimeView)
        container.setStartColor(0)
        container.setEndColor(0)

    }

}
