/*
 * Hosts one of six calendar layouts inside a FrameLayout, chosen by a type string stored per
 * widget id, and fills its month grid and, for two of the layouts, a short list of upcoming
 * calendar events. The (Context, Int) constructor sets up the themed inflater and calls
 * updateType, which clears the children and runs one initCalendarN. Each initCalendarN inflates
 * its binding once, re-attaches it, builds the month cells from calendarItems and installs a
 * matching adapter. Layouts 5 and 6 run queryEvents on a background thread and post the result
 * back to the UI thread for binding. onMeasure sizes every cached root to the exact spec and, for
 * layouts 3 and 4, derives calendarItemHeight, which their adapters read when binding cells.
 */
package com.lib.dalnorio.calendarwidget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import com.midelor.util.AsynHttpRequest
import com.midelor.util.ScreenUtils
import com.midelor.util.Utilities
import app.calendar.CalendarLauncher
import widget.WidgetConfigStore
import databinding.AdConfig
import databinding.AssetUtil
import databinding.DragController
import databinding.FallingDrop
import databinding.FileUtils2
import res.Drawables
import res.Strings
import res.Styles
import org.dmfs.rfc5545.DateTime
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException
import org.dmfs.rfc5545.recur.RecurrenceRule
import math.MathUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CalendarWidgetView(context: Context) : FrameLayout(context) {

    /**
     * Key for the WidgetConfigStore lookup of the layout type; only the (Context, Int) constructor
     * sets it.
     */
    var widgetId: Int = 0
    /**
     * Assigned only in the (Context, Int) constructor, and every initCalendarN and every adapter
     * inflates through it, so a view built with another constructor must not call updateType.
     */
    lateinit var layoutInflater: LayoutInflater

    /**
     * One cached binding per layout type, kept after the first inflation and reused by later
     * updateType calls; binding1 and binding2 are separate instances of the same FallingDrop
     * layout.
     */
    var binding1: FallingDrop? = null
    var binding2: FallingDrop? = null
    var binding3: FileUtils2? = null
    var binding4: AssetUtil? = null
    var binding5: AdConfig? = null
    var binding6: DragController? = null

    /**
     * Cell height in pixels for the grids of layouts 3 and 4, set by adjustGridHeight during
     * measuring; while it is 0, FontAdapter and ScheduleAdapter keep the inflated cell height.
     */
    var calendarItemHeight = 0

    /**
     * Labels for the first grid row, Sunday first, matching the Calendar.DAY_OF_WEEK - 1 column
     * index used in calendarItems.
     */
    private val weekLabels = arrayListOf("S", "M", "T", "W", "T", "F", "S")

    /**
     * Sets neither layoutInflater nor a layout, so a view created this way stays empty.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context)

    constructor(context: Context, widgetId: Int) : this(context) {
        this.widgetId = widgetId
        // The inflater is wrapped in Styles.calendarTheme, so every layout and grid cell inflated
        // through it takes that theme.
        layoutInflater = LayoutInflater.from(ContextThemeWrapper(context, Styles.calendarTheme))
        val currentType = WidgetConfigStore.getWidgetType(getContext(), widgetId)
        // With no stored type, the widget falls back to layout 2.
        if (currentType.isNullOrEmpty()) {
            updateType("nice_calendar_2")
        } else {
            updateType(type = currentType)
        }
        // Tapping the frame itself opens the calendar app; child roots that set their own listener
        // repeat this.
        setOnClickListener {
            openCalendarApp(context)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val specHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The spec sizes are handed to MathUtils.setSize before any child is measured.
        MathUtils.setSize(specWidthSize, specHeightSize)
        // Every binding that has been inflated is measured at exactly the spec size, so the active
        // layout fills the widget; bindings never inflated are skipped by the null check in
        // measureRoot.
        measureRoot(binding1, specWidthSize, specHeightSize)
        measureRoot(binding2, specWidthSize, specHeightSize)
        measureRoot(binding3, specWidthSize, specHeightSize)
        measureRoot(binding4, specWidthSize, specHeightSize)
        measureRoot(binding5, specWidthSize, specHeightSize)
        measureRoot(binding6, specWidthSize, specHeightSize)

        // 根据测量高度设置星期行高度
        if (binding3?.root?.parent != null) {
            // Only layouts 3 and 4 drive calendarItemHeight, and only while their root is
            // attached, so a detached cached binding cannot overwrite it with a stale height.
            binding3?.calendarGrid?.adjustGridHeight()
        }

        if (binding4?.root?.parent != null) {
            binding4?.calendarGrid?.adjustGridHeight()
        }

    }

    /**
     * Forces both dimensions to EXACTLY; a null binding does nothing.
     */
    private fun measureRoot(binding: ViewDataBinding?, specWidthSize: Int, specHeightSize: Int) {
        binding?.root?.measure(
            MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(specHeightSize, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Divides the grid's measured height evenly over the rows it needs, rounding the row count up:
     * 31 items give 31 / 7 = 4 plus 1 for the remainder, so 5 rows, and a 600 px grid yields 120
     * px cells. The adapter is refreshed only when the height changes, so the re-measure the
     * refresh causes finds the same value and stops there.
     */
    private fun GridView.adjustGridHeight() {
        val adapter = adapter
        val itemCount = adapter?.count ?: 0
        val rows = itemCount / 7 + if (itemCount % 7 > 0) 1 else 0
        // An empty or missing adapter gives 0 rows, which leaves calendarItemHeight unchanged and
        // avoids dividing by zero.
        if (rows > 0) {
            val cellHeight = measuredHeight / rows
            if (calendarItemHeight != cellHeight) {
                calendarItemHeight = cellHeight

                // 通知 adapter 刷新
                if (adapter is BaseAdapter) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Any exception from building or starting the intent is swallowed, so a tap on the widget
     * never throws.
     */
    private fun openCalendarApp(context: Context) {
        try {
            context.startActivity(CalendarLauncher.getCalendarIntent(context.packageManager))
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the month as a flat 7-column list: row 0 holds weekLabels, later rows hold day
     * numbers as strings, and cells before day 1 or after the last day stay empty. A fresh list is
     * built on every read, so callers may remove items from it freely.
     */
    private val calendarItems: ArrayList<String>
        get() {
            val items = arrayListOf<String>()
            val dates: Array<Int>
            // Starts from 49 cells, one label row plus six week rows; the highest possible day
            // index is 7 + 6 + 30 = 43, for a 31-day month starting on Saturday.
            for (i in 0 until 49) {
                val day = if (i < 7) weekLabels[i] else ""
                items.add(day)
            }
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so 1 is February and 0, 2, 4, 6, 7, 9 and 11 are the
            // 31-day months.
            when (calendar.get(Calendar.MONTH)) {
                0, 2, 4, 6, 7, 9, 11 -> {
                    dates = Array(31) { it + 1 }
                }
                3, 5, 8, 10 -> {
                    dates = Array(30) { it + 1 }
                }
                1 -> {
                    // Gregorian leap rule: 2024 gives 29 days, 1900 gives 28, 2000 gives 29.
                    if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                        dates = Array(29) { it + 1 }
                    } else {
                        dates = Array(28) { it + 1 }
                    }
                }
                else -> {
                    dates = Array(30) { it + 1 }
                }
            }

            // Moves a copy of today to day 1 to find the starting column; DAY_OF_WEEK runs from 1
            // (Sunday) to 7 (Saturday), so subtracting 1 gives a column from 0 to 6.
            val calendar2 = Calendar.getInstance()
            calendar2[Calendar.DAY_OF_MONTH] = 1
            val firstDayWeekIndex = calendar2[Calendar.DAY_OF_WEEK] - 1
            StringBuilder().append("getCalendarItems: 当月1号是星期")
                .append(firstDayWeekIndex)
            var end = -1

            // Each cell's offset from the first day cell picks its date; label and padding cells
            // give offsets outside dates.indices and stay unchanged, and end ends up at the last
            // day's index. Example: a 30-day month starting on Tuesday (column 2) puts day 1 at
            // index 9 and day 30 at index 38.
            items.forEachIndexed { index, s ->
                val offset = index - 7 - firstDayWeekIndex
                if (offset in dates.indices) {
                    items[index] = dates[offset].toString()
                    end = index
                }
            }

            // 用来去除多余的日期
            if (end != -1) {
                // Rounds end up to a whole row: end 38 gives (38 / 7 + 1) * 7 = 42, so indices 42
                // to 48 are cleared and six rows remain; when the last day already sits in the
                // final row, endIndex is 49 and nothing is removed.
                val endIndex = (end / 7 + 1) * 7
                if (endIndex - 1 < items.size - 1) {
                    items.subList(endIndex, items.size).clear()
                }
            }

            return items
        }

    /**
     * Detaches whichever layout is showing, then builds the one named by type; an unknown string
     * leaves the view with no children. Cached bindings survive, so switching back to a layout
     * reuses them.
     */
    fun updateType(type: String) {
        removeAllViews()
        StringBuilder().append("updateType: ").append(type)
        when (type) {
            "nice_calendar_1" -> {
                initCalendar1()
            }
            "nice_calendar_2" -> {
                initCalendar2()
            }
            "nice_calendar_3" -> {
                initCalendar3()
            }
            "nice_calendar_4" -> {
                initCalendar4()
            }
            "nice_calendar_5" -> {
                initCalendar5()
            }
            "nice_calendar_6" -> {
                initCalendar6()
            }
        }
    }

    /**
     * Layout 1 keeps the label row in its grid and uses DayGridAdapter, which styles positions 0
     * to 6 as headers.
     */
    fun initCalendar1() {
        if (binding1 == null) {
            binding1 = FallingDrop.inflate(
                layoutInflater, this, true
            )
        }
        StringBuilder().append("initCalendar1: ").append(binding1)
        binding1?.also { binding ->
            if (binding.root.parent == null) {
                // Re-attaches a cached root that removeAllViews detached; on the first call
                // inflate has already attached it, and the parent check keeps it from being added
                // twice.
                addView(binding.root)
            }
            binding.root.setOnClickListener {
                openCalendarApp(context)
            }

            val items = calendarItems
            // today is the day of the month as text, for example "7", which the adapters compare
            // with the cell strings; empty padding cells can never match it.
            val today = Calendar.getInstance().get(Calendar.DATE).toString()
            if (today.length < 49) {
                binding.calendarGrid.setPadding(0, ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5))
            }
            binding.calendarGrid.adapter = DayGridAdapter(items, this, today)
        }
    }

    fun initCalendar2() {
        if (binding2 == null) {
            binding2 = FallingDrop.inflate(
                layoutInflater, this, true
            )
        }
        StringBuilder().append("initCalendar1: ").append(binding2)
        binding2?.also { binding ->
            if (binding.root.parent == null) {
                addView(binding.root)
            }
            binding.root.setOnClickListener {
                openCalendarApp(context)
            }
            // Layout 2 reuses the same FallingDrop layout as layout 1, but with a dark background,
            // white header text and MonthGridAdapter's light-on-dark cells.
            binding.backgroundImage.setImageResource(Drawables.darkBackground)
            binding.headerText1.setTextColor(Color.WHITE)
            binding.headerText2.setTextColor(Color.WHITE)
            binding.headerText3.setTextColor(Color.WHITE)

            val items = calendarItems
            val today = Calendar.getInstance().get(Calendar.DATE).toString()
            if (today.length < 49) {
                binding.calendarGrid.setPadding(0, ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5))
            }
            binding.calendarGrid.adapter = MonthGridAdapter(items, this, today)
        }
    }

    fun initCalendar3() {
        if (binding3 == null) {
            binding3 = FileUtils2.inflate(
                layoutInflater, this, true
            )
        }
        StringBuilder().append("initCalendar1: ").append(binding3)
        binding3?.also { binding ->
            if (binding.root.parent == null) {
                addView(binding.root)
            }
            val items = calendarItems
            // Drops the 7 label cells, so ScheduleAdapter and adjustGridHeight see rows of days
            // only.
            repeat(7) {
                items.removeAt(0)
            }
            val today = Calendar.getInstance().get(Calendar.DATE).toString()
            // In this layout the grid cells, not the root, carry the click that opens the calendar
            // app.
            binding.calendarGrid.setOnItemClickListener { _, _, _, _ ->
                openCalendarApp(context)
            }

            binding.calendarGrid.adapter = ScheduleAdapter(items, this, today)
        }
    }

    fun initCalendar4() {
        if (binding4 == null) {
            binding4 = AssetUtil.inflate(
                layoutInflater, this, true
            )
        }
        StringBuilder().append("initCalendar1: ").append(binding4)
        binding4?.also { binding ->
            if (binding.root.parent == null) {
                addView(binding.root)
            }
            // The font is loaded from assets each time the layout is built and applied to the
            // header texts, the weekday texts and, through FontAdapter, every grid cell.
            val typeface = Typeface.createFromAsset(context.assets, "fonts/calendar_4_font.ttf")
            binding.root.setOnClickListener {
                openCalendarApp(context)
            }
            binding.headerText1.setTypeface(typeface)
            binding.headerText2.setTypeface(typeface)
            binding.headerText3.setTypeface(typeface)
            binding.weekdayText1.setTypeface(typeface)
            binding.weekdayText2.setTypeface(typeface)
            binding.weekdayText3.setTypeface(typeface)
            binding.weekdayText4.setTypeface(typeface)
            binding.weekdayText5.setTypeface(typeface)
            binding.weekdayText6.setTypeface(typeface)
            binding.weekdayText7.setTypeface(typeface)
            val items = calendarItems
            // The weekday row is drawn by weekdayText1 to weekdayText7, so the label cells are
            // removed from the grid list.
            repeat(7) {
                items.removeAt(0)
            }
            val today = Calendar.getInstance().get(Calendar.DATE).toString()

            binding.calendarGrid.adapter = FontAdapter(items, this, typeface, today)
        }
    }

    /*
    带日程的版本
     */
    fun initCalendar5() {
        if (binding5 == null) {
            binding5 = AdConfig.inflate(
                layoutInflater, this, true
            )
        }
        StringBuilder().append("initCalendar1: ").append(binding5)
        binding5?.also { binding ->
            if (binding.root.parent == null) {
                addView(binding.root)
            }
            // Event rows and the permission button start hidden; rows reappear only for events
            // that queryEvents returns, and the button only when calendar access is missing.
            binding.eventLayout1.visibility = View.GONE
            binding.eventLayout2.visibility = View.GONE
            binding.eventLayout3.visibility = View.GONE
            binding.permissionButton.visibility = View.GONE

            // list is written by the background block and read in the completion callback, and
            // post moves the view binding onto the UI thread.
            var list: ArrayList<CalendarEvent>? = null
            AsynHttpRequest.runInBackground({
                list = loadScheduleEvents(this)
            }, { _, _ ->
                post {
                    bindScheduleEvents(list, binding)
                }
            })

            // Offer a button to request calendar access when it is missing
            if (Utilities.sdkAtLeastM && context is Activity) {
                // Checked only on Android M and later and only from an Activity context, because
                // requestCalendarPermission casts the context to Activity to call
                // requestPermissions.
                val permission = context.checkSelfPermission(Manifest.permission.READ_CALENDAR)
                if (permission != PackageManager.PERMISSION_GRANTED && context is Activity) {
                    binding.permissionButton.visibility = View.VISIBLE
                    binding.permissionButton.setOnClickListener { v ->
                        requestCalendarPermission(this, v)
                    }
                }
            }
            // Layout 5 keeps the label row in its grid; GridClickAdapter styles positions 0 to 6
            // as headers and makes every cell tappable.
            val items = calendarItems
            val today = Calendar.getInstance().get(Calendar.DATE).toString()
            binding.calendarGrid.adapter = GridClickAdapter(items, this, today)
        }
    }

    /*
    带日程和不同颜色的版本
     */
    fun initCalendar6() {
        // Layout 6 follows the same steps as layout 5, with DragController's rows, colored markers
        // and PermissionGridAdapter cells.
        if (binding6 == null) {
            binding6 = DragController.inflate(
                layoutInflater, this, true
            )
        }
        StringBuilder().append("initCalendar1: ").append(binding6)
        binding6?.also { binding ->
            if (binding.root.parent == null) {
                addView(binding.root)
            }
            binding.eventLayout1.visibility = View.GONE
            binding.eventLayout2.visibility = View.GONE
            binding.eventLayout3.visibility = View.GONE
            binding.permissionButton.visibility = View.GONE
            // Same background load and UI-thread post as layout 5, but bindGridEvents also tints
            // each row's color marker with the event's calendar color.
            var list: ArrayList<CalendarEvent>? = null
            AsynHttpRequest.runInBackground({
                list = loadGridEvents(this)
            }, { _, _ ->
                post {
                    bindGridEvents(list, binding)
                }
            })

            // Offer a button to request calendar access when it is missing
            if (Utilities.sdkAtLeastM && context is Activity) {
                val permission = context.checkSelfPermission(Manifest.permission.READ_CALENDAR)
                if (permission != PackageManager.PERMISSION_GRANTED && context is Activity) {
                    binding.permissionButton.visibility = View.VISIBLE

                    binding.permissionButton.setOnClickListener { v ->
                        requestCalendarPermissionAgain(this, v)
                    }
                }
            }
            val items = calendarItems
            val today = Calendar.getInstance().get(Calendar.DATE).toString()
            // PermissionGridAdapter can also request calendar access from a day tap when it is
            // missing.
            binding.calendarGrid.adapter = PermissionGridAdapter(items, this, today)
        }
    }



    companion object {

        /**
         * Holds the view that most recently requested READ_CALENDAR, set by the permission buttons
         * and by PermissionGridAdapter cell taps.
         */
        var instance: CalendarWidgetView? = null

        /**
         * Gives the adapters access to the private openCalendarApp.
         */
        internal fun openCalendarFromView(view: CalendarWidgetView, context: Context) {
            view.openCalendarApp(context)
        }

        /**
         * Requests READ_CALENDAR with request code 3002 and records the view in instance; the cast
         * needs the Activity context that initCalendar5 checked before showing the button.
         */
        private fun requestCalendarPermission(view: CalendarWidgetView, v: View) {
            (view.context as Activity).requestPermissions(
                arrayOf(Manifest.permission.READ_CALENDAR), 3002
            )
            instance = view
        }

        /**
         * Behaves the same as requestCalendarPermission; layout 6's button uses it.
         */
        private fun requestCalendarPermissionAgain(view: CalendarWidgetView, v: View) {
            (view.context as Activity).requestPermissions(
                arrayOf(Manifest.permission.READ_CALENDAR), 3002
            )
            instance = view
        }

        /**
         * Events in the 24 hours starting now, for layout 5.
         */
        private fun loadScheduleEvents(view: CalendarWidgetView) =
            queryEvents(view.context, System.currentTimeMillis())

        /**
         * Fills at most three event rows, in list order, and ignores any further events; a null
         * list leaves every row hidden as initCalendar5 set it. The time line shows only for a
         * non-empty subtitle, so events without a time range show just their title.
         */
        private fun bindScheduleEvents(list: ArrayList<CalendarEvent>?, binding: AdConfig) {
            list?.forEachIndexed { index, calendarEvent ->
                when (index) {
                    0 -> {
                        binding.eventTitle1.text = list[index].title
                        binding.eventTime1.text = list[index].subtitle
                        if (!list[index].subtitle.isNullOrEmpty()) {
                            binding.eventTime1.visibility = View.VISIBLE
                        } else {
                            binding.eventTime1.visibility = View.GONE
                        }
                        binding.eventLayout1.visibility = View.VISIBLE
                    }
                    1 -> {
                        binding.eventTitle2.text = list[index].title
                        binding.eventTime2.text = list[index].subtitle
                        binding.eventLayout2.visibility = View.VISIBLE
                        if (!list[index].subtitle.isNullOrEmpty()) {
                            binding.eventTime2.visibility = View.VISIBLE
                        } else {
                            binding.eventTime2.visibility = View.GONE
                        }
                    }
                    2 -> {
                        binding.eventTitle3.text = list[index].title
                        binding.eventTime3.text = list[index].subtitle
                        binding.eventLayout3.visibility = View.VISIBLE
                        if (!list[index].subtitle.isNullOrEmpty()) {
                            binding.eventTime3.visibility = View.VISIBLE
                        } else {
                            binding.eventTime3.visibility = View.GONE
                        }
                    }
                }
            }
        }

        private fun loadGridEvents(view: CalendarWidgetView) =
            queryEvents(view.context, System.currentTimeMillis())

        /**
         * Works like bindScheduleEvents and also tints eventColor1 to eventColor3 with each
         * event's color; the placeholder entry from queryEvents carries color 0.
         */
        private fun bindGridEvents(list: ArrayList<CalendarEvent>?, binding: DragController) {
            list?.forEachIndexed { index, calendarEvent ->
                when (index) {
                    0 -> {
                        binding.eventTitle1.text = list[index].title
                        binding.eventTime1.text = list[index].subtitle
                        ViewCompat.setBackgroundTintList(
                            binding.eventColor1, ColorStateList.valueOf(list[index].color)
                        )
                        if (!list[index].subtitle.isNullOrEmpty()) {
                            binding.eventTime1.visibility = View.VISIBLE
                        } else {
                            binding.eventTime1.visibility = View.GONE
                        }
                        binding.eventLayout1.visibility = View.VISIBLE
                    }
                    1 -> {
                        binding.eventTitle2.text = list[index].title
                        binding.eventTime2.text = list[index].subtitle
                        binding.eventLayout2.visibility = View.VISIBLE
                        if (!list[index].subtitle.isNullOrEmpty()) {
                            binding.eventTime2.visibility = View.VISIBLE
                        } else {
                            binding.eventTime2.visibility = View.GONE
                        }
                        ViewCompat.setBackgroundTintList(
                            binding.eventColor2, ColorStateList.valueOf(list[index].color)
                        )

                    }
                    2 -> {
                        binding.eventTitle3.text = list[index].title
                        binding.eventTime3.text = list[index].subtitle
                        binding.eventLayout3.visibility = View.VISIBLE
                        if (!list[index].subtitle.isNullOrEmpty()) {
                            binding.eventTime3.visibility = View.VISIBLE
                        } else {
                            binding.eventTime3.visibility = View.GONE
                        }
                        ViewCompat.setBackgroundTintList(
                            binding.eventColor3, ColorStateList.valueOf(list[index].color)
                        )
                    }
                }
            }
        }

        /**
         * Converts an RFC 5545 style duration (e.g. "P1DT2H30M") into seconds.
         */
        fun parseDuration(duration: String): Int {
            // Input shorter than 3 characters, such as "P1" or an empty string, counts as zero
            // seconds.
            if (duration.length < 3) {
                return 0
            }
            // The leading P is optional.
            var rest = if (duration.startsWith("P")) duration.substring(1) else duration
            var weeks = 0
            var days = 0
            var hours = 0
            var minutes = 0
            var seconds = 0
            try {
                run parse@{
                    // With a time part, only a day count directly before T is read, and parsing
                    // resumes after T, so the H, M and S searches below cannot run into the day
                    // part; without T, a D splits off the days the same way.
                    val timeIndex = rest.indexOf("T")
                    if (timeIndex >= 0) {
                        if (timeIndex > 0 && rest[timeIndex - 1] == 'D') {
                            days = rest.substring(0, timeIndex - 1).toInt()
                        }
                        if (timeIndex == rest.length - 1) {
                            return@parse
                        }
                        rest = rest.substring(timeIndex + 1)
                    } else {
                        val dayIndex = rest.indexOf("D")
                        if (dayIndex > 0) {
                            days = rest.substring(0, dayIndex).toInt()
                            if (dayIndex == rest.length - 1) {
                                return@parse
                            }
                            rest = rest.substring(dayIndex + 1)
                        }
                    }

                    // Each unit is read as the digits before its letter, and a unit whose letter
                    // is the last character ends the parse. A letter at index 0, with no digits
                    // before it, is skipped.
                    val weekIndex = rest.indexOf("W")
                    if (weekIndex > 0) {
                        weeks = rest.substring(0, weekIndex).toInt()
                        if (weekIndex == rest.length - 1) {
                            return@parse
                        }
                        rest = rest.substring(weekIndex + 1)
                    }

                    val hourIndex = rest.indexOf("H")
                    if (hourIndex > 0) {
                        hours = rest.substring(0, hourIndex).toInt()
                        if (hourIndex == rest.length - 1) {
                            return@parse
                        }
                        rest = rest.substring(hourIndex + 1)
                    }

                    val minuteIndex = rest.indexOf("M")
                    if (minuteIndex > 0) {
                        minutes = rest.substring(0, minuteIndex).toInt()
                        if (minuteIndex >= rest.length - 1) {
                            return@parse
                        }
                        rest = rest.substring(minuteIndex + 1)
                    }

                    val secondIndex = rest.indexOf("S")
                    if (secondIndex > 0) {
                        seconds = rest.substring(0, secondIndex).toInt()
                    }
                }
            } catch (e: Exception) {
                // When a number fails to parse, the parse stops there, and the units read before
                // the failure still count.
                e.printStackTrace()
                StringBuilder().append("cannot parse duration:").append(duration)
            }
            // Example: "P1DT2H30M" gives days 1, hours 2, minutes 30, so (30 + (2 + 1 * 24) * 60)
            // * 60 = 95400 seconds; "P2W" gives 2 * 7 * 24 * 3600 = 1209600.
            return seconds + (minutes + (hours + (days + weeks * 7) * 24) * 60) * 60
        }

        /**
         * Loads up to five calendar events of the day starting at [time], sorted by start time.
         */
        fun queryEvents(context: Context, time: Long): ArrayList<CalendarEvent> {
            // Any exception that escapes the body, such as a SecurityException from the provider
            // when calendar access is denied, leaves result empty.
            val result = ArrayList<CalendarEvent>()
            try {
                val events = ArrayList<CalendarEvent>()
                // Matches rows whose rrule is non-null and differs from "0", or rows lying wholly
                // inside [time, time + 86400000 ms], a 24-hour window.
                val selectionArgs = arrayOf("0", "" + time, "" + (time + 86400000L))
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.set(Calendar.HOUR_OF_DAY, 8)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                // This column order fixes the indices 0 to 5 read from both cursors below.
                val projection = arrayOf("title", "calendar_color", "dtstart", "dtend", "rrule", "duration")
                var extraCursor: Cursor? = null
                val cursor: Cursor?
                if (Utilities.sdkAtLeastO) {
                    // From Android O, the selection, its arguments and the sort order go in a
                    // Bundle under ContentResolver's query-arg keys; older versions pass them as
                    // plain arguments. Both sort by title, and the final order comes from the sort
                    // at the end.
                    val contentResolver = context.contentResolver
                    val bundle = Bundle()
                    bundle.putString(
                        "android:query-arg-sql-selection",
                        "rrule != ? or (dtstart >= ? and dtend <= ? )"
                    )
                    bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs)
                    bundle.putString("android:query-arg-sql-sort-order", "title")
                    cursor = contentResolver.query(
                        CalendarContract.Events.CONTENT_URI.buildUpon().build(),
                        projection, bundle, null
                    )
                    // For one device brand, matched case-insensitively, the same query also runs
                    // against a second events provider, and its rows are merged in by the second
                    // loop.
                    if ("realme".equals(Build.BRAND, ignoreCase = true)) {
                        extraCursor = contentResolver.query(
                            Uri.parse("content://com.coloros.calendar/events").buildUpon().build(),
                            projection, bundle, null
                        )
                    }
                } else {
                    cursor = context.contentResolver.query(
                        CalendarContract.Events.CONTENT_URI, projection,
                        "rrule != ? or (dtstart >= ? and dtend <= ? )", selectionArgs, "title"
                    )
                }

                if (cursor != null) {
                    val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    while (cursor.moveToNext()) {
                        val title = cursor.getString(0)
                        val color = cursor.getString(1)
                        var start = cursor.getLong(2)
                        val end = cursor.getLong(3)
                        val rrule = cursor.getString(4)
                        val duration = cursor.getString(5)
                        val startText = SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH)
                            .format(Date(start))
                        StringBuilder().append("updateSchedule: ").append(title).append(" ")
                            .append(startText).append(" ").append(end).append(" ").append(rrule)
                            .append(" ").append(color).append(" ").append(duration)
                        // Rows without a title are skipped.
                        if (TextUtils.isEmpty(title)) {
                            continue
                        }
                        // A one-off event gets an "HH:mm - HH:mm" range only if it starts after
                        // time, has a nonzero length and does not span exactly 24 hours, for
                        // example 14:00 to 15:30 gives "14:00 - 15:30"; otherwise the subtitle is
                        // null.
                        val subtitle: String? = if (TextUtils.isEmpty(rrule)) {
                            if (start > time && start != end && end - start != 86400000L) {
                                format.format(Date(start)) + " - " + format.format(Date(end))
                            } else {
                                null
                            }
                        } else {
                            try {
                                // For a recurring row, the rule is expanded from the stored first
                                // start in the default time zone and fast-forwarded to time, and
                                // start becomes the next occurrence. Occurrences before time or
                                // after dayEnd drop the row, and the range comes from the duration
                                // column: "PT1H" at 09:00 gives "09:00 - 10:00". A rule with no
                                // next occurrence keeps the row with its stored start and no
                                // subtitle.
                                val iterator = RecurrenceRule(rrule).iterator(DateTime(TimeZone.getDefault(), start))
                                iterator.fastForward(time)
                                if (iterator.hasNext()) {
                                    start = iterator.nextDateTime().timestamp
                                    val date = Date(time)
                                    date.hours = 0
                                    val dayEnd = date.time + 86400000L
                                    if (start < time || start > dayEnd) {
                                        continue
                                    }
                                    if (!TextUtils.isEmpty(duration)) {
                                        val endTime = parseDuration(duration!!) * 1000L + start
                                        format.format(Date(start)) + " - " + format.format(Date(endTime))
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } catch (e: InvalidRecurrenceRuleException) {
                                // A recurrence rule that cannot be parsed drops just that row.
                                continue
                            }
                        }
                        // A null title or color column makes the !! throw, which ends the whole
                        // query through the outer catch.
                        events.add(CalendarEvent(title!!, subtitle, color!!, start))
                        // The size check runs after each add, so this loop stops as soon as five
                        // events are collected.
                        if (events.size >= 5) {
                            break
                        }
                    }
                    cursor.close()
                }

                // The second provider is filtered the same way, except that a recurring row with
                // no next occurrence is skipped rather than kept. Its size check counts events
                // from both cursors together.
                if (extraCursor != null) {
                    val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    while (extraCursor.moveToNext()) {
                        val title = extraCursor.getString(0)
                        val color = extraCursor.getString(1)
                        var start = extraCursor.getLong(2)
                        val end = extraCursor.getLong(3)
                        val rrule = extraCursor.getString(4)
                        val duration = extraCursor.getString(5)
                        SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.ENGLISH)
                        if (TextUtils.isEmpty(title)) {
                            continue
                        }
                        val subtitle: String? = if (TextUtils.isEmpty(rrule)) {
                            if (start > time && start != end && end - start != 86400000L) {
                                format.format(Date(start)) + " - " + format.format(Date(end))
                            } else {
                                null
                            }
                        } else {
                            try {
                                val iterator = RecurrenceRule(rrule).iterator(DateTime(TimeZone.getDefault(), start))
                                iterator.fastForward(time)
                                if (!iterator.hasNext()) {
                                    continue
                                }
                                start = iterator.nextDateTime().timestamp
                                val date = Date(time)
                                date.hours = 0
                                val dayEnd = date.time + 86400000L
                                if (start < time || start > dayEnd) {
                                    continue
                                }
                                if (!TextUtils.isEmpty(duration)) {
                                    val endTime = parseDuration(duration!!) * 1000L + start
                                    format.format(Date(start)) + " - " + format.format(Date(endTime))
                                } else {
                                    null
                                }
                            } catch (e: InvalidRecurrenceRuleException) {
                                continue
                            }
                        }
                        events.add(CalendarEvent(title!!, subtitle, color!!, start))
                        if (events.size >= 5) {
                            break
                        }
                    }
                    extraCursor.close()
                }

                // When nothing is found, one placeholder with the localized no-events text is
                // returned; the one-argument constructor gives it time 0 and color 0.
                if (events.size == 0) {
                    val emptyTitle = context.resources.getString(Strings.noEvents)
                    events.add(CalendarEvent(emptyTitle))
                }
                // Sorts by start time, earliest first, so the binders show the earliest events in
                // their first rows.
                events.sortWith(Comparator { first, second -> first.time.compareTo(second.time) })
                synchronized(result) {
                    result.clear()
                    result.addAll(events)
                    return result
                }
            } catch (e: Exception) {
            }
            return result
        }

    }

    /**
     * Display model for one event row: title, optional time-range subtitle, ARGB color and start
     * time in milliseconds.
     */
    open class CalendarEvent {
        open var title: String = ""
        open var subtitle: String? = null
        open var color: Int = 0

        /**
         * start time in millis
         */
        open var time: Long = 0

        /**
         * color arrives as the provider's column text and is parsed as a decimal Int; text that is
         * not a number falls back to a fixed color.
         */
        constructor(title: String, subtitle: String?, color: String, time: Long) {
            this.title = title
            this.subtitle = subtitle
            this.color = try {
                color.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0xFFFF2222.toInt()
            }
            this.time = time
        }

        /**
         * Placeholder form, with subtitle null, color 0 and time 0.
         */
        constructor(title: String) {
            this.title = title
        }
    }
}
