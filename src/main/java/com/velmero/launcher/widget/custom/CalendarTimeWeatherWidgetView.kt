/*
 * Draws one of six widget faces into the inherited container: a week number, a seven-day date
 * strip, a battery level, a clock layout with an asset font, a weekday-and-date row, and an empty
 * panel. setThemeName clears the container and calls the matching setup method. That method
 * inflates its binding once, caches it in a field, re-attaches the root if clearing detached it,
 * and fills its text views from the current time. initViews shows the strip face first, and
 * onMeasure sizes every binding inflated so far to the container.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding2.CompactClockBinding
import app.binding2.DateClockBinding
import app.binding2.DetailPanelBase
import app.binding2.PanelBinding
import app.binding2.SimpleClockBinding
import app.binding2.WideClockBinding
import com.velmero.launcher.R
import com.midelor.util.CollectionUtils
import java.util.Calendar

class CalendarTimeWeatherWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OSBasicWidget(context) {

    companion object {
        /**
         * Labels for the weekday-and-date face, indexed 0 for Sunday to 6 for Saturday to match
         * todayIndex in setupQuicksandView.
         */
        private val weekdayNames = arrayOf(
            "SUN",
            "MON",
            "TUE",
            "WED",
            "THU",
            "FRI",
            "SAT",
        )
    }


    /**
     * One cached binding per face, null until that face is first shown. Switching faces keeps
     * them, so returning to a face reuses its inflated views, and onMeasure sizes each one that is
     * non-null.
     */
    var binding: WideClockBinding? = null
    var binding2: CompactClockBinding? = null
    var binding3: DateClockBinding? = null
    var binding4:SimpleClockBinding? = null
    var binding5:DetailPanelBase? = null
    var binding6:PanelBinding? = null

    /**
     * Last name passed to setThemeName; the default names the strip face that initViews builds.
     */
    var type = "calendar_2"




    override fun getTitle() = ""


    override fun initViews() {
        super.initViews()

        // Builds the strip face before any theme is set, then passes 0, the fully transparent ARGB
        // value, as both container colors.
        setupCalendarStripView()
        container.setStartColor(0)
        container.setEndColor(0)
    }
    override fun onColorsChanged(colors: ArrayList<Int>) {
        // Colors go only to CollectionUtils.checkList; no view in this class is recolored here.
        CollectionUtils.checkList(colors)
    }

    // --------------------- Week number (big) ---------------------
    private fun setupWeekNumberView() {
        if (binding == null) {
            binding = WideClockBinding.inflate(LayoutInflater.from(context), container, true)

        }
        // Shadows the field with a non-null local for the rest of the method.
        val binding = binding!!

        // inflate with attachToParent true adds the root on first use. setThemeName's
        // removeAllViews detaches it later, so this check re-attaches the cached root without
        // adding it twice.
        if (binding.root.parent == null) {
            container.addView(binding.root)
        }


        // Week numbering follows the default locale's Calendar rules for the first day of the week
        // and the minimal days in the first week.
        val weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        binding.titleText.text = "week ${weekOfYear}"
    }

    // --------------------- Calendar strip (small row) ---------------------
    private fun setupCalendarStripView() {
        if (binding2 == null) {
            binding2 = CompactClockBinding.inflate(LayoutInflater.from(context), container, true)
        }
        val binding2 = binding2!!

        try {
            if (binding2.root.parent == null) {
                container.addView(binding2.root)
            }
            // The font is loaded again on every call. If the asset cannot be loaded,
            // createFromAsset throws and the catch below leaves the strip's text as it was.
            val customFont2: Typeface? = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/jingnanmaiyuan.ttf"
            )

            binding2.clockTime2.typeface = customFont2
            binding2.clockTime3.typeface = customFont2
            binding2.clockTime4.typeface = customFont2
            binding2.clockTime1.typeface = customFont2
            binding2.titleText.typeface = customFont2
            binding2.dateText.typeface = customFont2
            binding2.weekText.typeface = customFont2
            binding2.highText.typeface = customFont2
            binding2.lowText.typeface = customFont2
            binding2.humidityText.typeface = customFont2
            binding2.windText.typeface = customFont2
        // Generate the 7 dates of the current week (Sun..Sat)
        val now = Calendar.getInstance().timeInMillis
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0..6 with Sunday at
        // 0 regardless of the locale's first day.
        val todayIndex = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY

        // Build per-day styles: highlight today with drawable
        val viewsDays = arrayListOf<TextView>(
            binding2.titleText,
            binding2.dateText,
            binding2.weekText,
          binding2.highText,
          binding2.lowText,
          binding2.humidityText,
          binding2.windText,
        )

        for (i in viewsDays.indices) {
            val view = viewsDays[i]
            val isToday = todayIndex == i
            view.background = if (isToday) resources.getDrawable(R.drawable.calendar_today_bg) else null
            view.setTextColor(if (isToday) 0xFFFEECE0.toInt() else 0xFF4A5F7D.toInt())
            // Steps whole days from today. On a Wednesday, todayIndex is 3, so i = 0 gives now
            // minus 3 × 86 400 000 ms, Sunday's date, and i = 6 gives Saturday's. The Int product
            // stays within ±6 × 86 400 000 before it is added to the Long, and Calendar handles
            // month ends, for example 30, 31, 1.
            calendar.timeInMillis = now + (i - todayIndex) * 86400000
            val dayNum = calendar.get(Calendar.DAY_OF_MONTH)
            view.text = dayNum.toString()
        }
        } catch (e: Exception) {

        }
    }

    // --------------------- Battery card ---------------------
    private fun setupBatteryView() {
        if (binding3 == null) {
            binding3 = DateClockBinding.inflate(LayoutInflater.from(context), container, true)

        }
        val binding3 = binding3!!

        if (binding3.root.parent == null) {
            container.addView(binding3.root)
        }


        // Battery level
     val batteryStatus: Intent? = ContextCompat.registerReceiver(
            context,
            null,
            IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        if (batteryStatus != null) {
            // If the intent carries no level, 100 is shown.
            val level = batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 100)
            binding3.titleText.text = "Battery:$level%"
        }
    }

    // --------------------- Noto Serif font ---------------------
    private fun setupNotoSerifView(){
        if (binding4 == null) {
            binding4 = SimpleClockBinding.inflate(LayoutInflater.from(context), container, true)

        }
        val binding4 = binding4!!

        try {
    
            if (binding4.root.parent == null) {
                container.addView(binding4.root)
            }
            // Loaded on every call like the strip font; a load failure skips the rest of the block
            // through the catch.
            val customFont: Typeface? = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/NotoSerif-Medium.ttf"
            )

            binding4.clockTime2.setTypeface(customFont)
            binding4.clockTime4.setTypeface(customFont)
            binding4.titleText.setTypeface(customFont)
            binding4.clockTime3.setTypeface(customFont)
            binding4.clockTime1.setTypeface(customFont)



        } catch (e: Exception) {
           
        }
    }

    // --------------------- Quicksand calendar ---------------------
    private fun setupQuicksandView() {
        if (binding5 == null) {
            binding5 = DetailPanelBase.inflate(LayoutInflater.from(context), container, true)

        }
        val binding5 = binding5!!

        try {
        if (binding5.root.parent == null) {
            container.addView(binding5.root)
        }

        val customFont: Typeface? = Typeface.createFromAsset(
            context.getAssets(),
            "fonts/Quicksand-Bold.ttf"
        )


            binding5.monthLabel.typeface = customFont

            val now = Calendar.getInstance().timeInMillis
            val cal = Calendar.getInstance()
            val todayDow = cal.get(Calendar.DAY_OF_WEEK)
            // Same Sunday-based 0..6 index as the strip face, independent of the locale's first
            // day of the week.
            val todayIndex = (todayDow - Calendar.SUNDAY) // 0..6

            val weekdayViews = arrayListOf<TextView>(
                binding5.weekdayLabel1,
                binding5.weekdayLabel2,
                binding5.weekdayLabel3,
                binding5.weekdayLabel4,
                binding5.weekdayLabel5,
                binding5.weekdayLabel6,
                binding5.weekdayLabel7
            )

            val numberViews = arrayListOf<TextView>(
                binding5.dayNumberLabel1,
                binding5.dayNumberLabel2,
                binding5.dayNumberLabel3,
                binding5.dayNumberLabel4,
                binding5.dayNumberLabel5,
                binding5.dayNumberLabel6,
                binding5.dayNumberLabel7
            )

            for (i in weekdayViews.indices) {
                val w = weekdayViews[i]
                val n = numberViews[i]
                w.typeface = customFont
                n.typeface = customFont
                val isToday = todayIndex == i
                // Today is drawn opaque white. Other days use 0x33FFFFFF, white at alpha 0x33,
                // about 20 % opacity.
                n.setTextColor(if (isToday) Color.WHITE else 0x33FFFFFF)
                w.setTextColor(if (isToday) Color.WHITE else 0x33FFFFFF)
                // Same day stepping as the strip: i minus todayIndex days from now gives the date
                // of weekday i in the current week.
                cal.timeInMillis = now + (i - todayIndex) * 86400000
                val dayNum = cal.get(Calendar.DAY_OF_MONTH)
                n.text = dayNum.toString()
                // Label i is always Sunday plus i, so it matches the date number set just above
                // it.
                w.text = weekdayNames[i]
            }
        } catch (e: Exception) {
        }
    }
    
    // --------------------- Calendar  ---------------------
    private fun setupSimpleView(){
        if (binding6 == null) {
            binding6 = PanelBinding.inflate(LayoutInflater.from(context), container, true)

        }
        val binding6 = binding6!!
        // The panel is attached, but nothing in it is filled or styled.
        if (binding6.root.parent == null) {
            container.addView(binding6.root)
        }
        try {
            
                
          

        } catch (e: Exception) {
           
            // ignore
        }
    }

    override fun setThemeName(type: String) {
        super.setThemeName(type)
        this.type = type
        // Each listed name clears the container before building its face, so only one face root is
        // attached at a time. Any other name only updates type and leaves the current face
        // showing.
        when(type) {
            "calendar_1"->{
                container.removeAllViews()
                setupWeekNumberView()
            }
            "calendar_2"->{
                container.removeAllViews()
                setupCalendarStripView()
            }
            "calendar_3"->{
                container.removeAllViews()
                setupBatteryView()

            }
            "calendar_4"->{
                container.removeAllViews()
                setupNotoSerifView()

            }
            "calendar_5"->{
                container.removeAllViews()
                setupQuicksandView()

            }
            "calendar_6"->{
                container.removeAllViews()
                setupSimpleView()
            }
            
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The superclass measures first, so the container's size is known here. Each inflated
        // root, including faces that are cached but detached, is then measured to exactly that
        // width and height.
        val w = container.measuredWidth
        val h = container.measuredHeight
        kb.e.f(w, h)
         binding?.rootLayout?.measure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
            )
        binding2?.rootLayout?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
        binding3?.rootLayout?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
        binding4?.rootLayout?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
        binding5?.rootLayout?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
        binding6?.rootLayout?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
       
    }
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
    }
}
