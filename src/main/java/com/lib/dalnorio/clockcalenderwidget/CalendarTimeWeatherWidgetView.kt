/*
 * Shows one of eleven clock and calendar layouts inside a FrameLayout, chosen by a type string.
 * updateType removes all children and calls the matching init method. That method inflates its
 * layout's binding once, re-attaches the root, sends taps to a calendar or clock app and fills any
 * seven-day row with day-of-month numbers. It then restyles views from the stored
 * ClockCalendarBean, through applyViewInfo or, for the analog clock, through the hand and dial
 * setters. typeConfig and layoutInflater must be set before updateType runs, as the widgetId
 * constructor and applyTypeConfig do. While attached, the view reacts to wallpaper changes by
 * tinting the calendar_1 layout a second later, and onMeasure forces every inflated layout to the
 * exact measured size.
 */
package com.lib.dalnorio.clockcalenderwidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.AnalogClock
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.google.android.material.imageview.ShapeableImageView
import com.lib.request.PrefUtils
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.lib.dalnorio.clockcalenderwidget.data.ViewInfo
import com.midelor.util.Utilities
import com.midelor.util.WallpaperChangeListenerStubs
import com.midelor.util.WallpaperChangeUtil
import com.weather.widget.LiuDigtalClock
import com.weather.widget.WidgetStyleDialog

import app.resources.AppDrawables
import app.resources.AppTheme

import app.binding2.AbstractClockFullBinding
import app.binding2.AbstractClockGridBinding
import app.binding2.AbstractClockImageBinding
import app.binding2.AnalogClockBinding
import app.binding2.ClockLayoutBase
import app.binding2.CompactClockBinding
import app.binding2.DateClockBinding
import app.binding2.DetailPanelBase
import app.binding2.PanelBinding
import app.binding2.SimpleClockBinding
import app.binding2.WideClockBinding

import app.calendar.CalendarLauncher
import widget.WidgetConfigStore

import math.MathUtils

import java.io.File
import java.util.Calendar

/**
 * Implements WallpaperChangeUtil.WallpaperChangeListener so that onWallpaperChange is called while
 * the view is registered, which is only between onAttachedToWindow and onDetachedFromWindow.
 */
class CalendarTimeWeatherWidgetView(context: Context) :
    FrameLayout(context), WallpaperChangeUtil.WallpaperChangeListener {

    companion object {
        private val dayNames = arrayOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")
    }


    /**
     * Each binding field caches one layout's inflated binding. It is created on the first call of
     * its init method, never set back to null, and reused when updateType returns to that type, so
     * listeners and styling are applied again to the same views.
     */
    var binding2: CompactClockBinding? = null
    var binding3: DateClockBinding? = null
    var binding4: SimpleClockBinding? = null
    var binding5: DetailPanelBase? = null
    var binding6: PanelBinding? = null
    var binding7: AbstractClockFullBinding? = null
    var binding8: AbstractClockGridBinding? = null
    var binding9: AbstractClockImageBinding? = null
    var binding10: ClockLayoutBase? = null
    var clockBinding1: AnalogClockBinding? = null
    /**
     * The calendar_1 layout, and the only binding whose views applyWallpaperTint tints or clears.
     */
    var binding: WideClockBinding? = null
    /**
     * Read by every init method except initCalendar1 and initCalendar7 at the moment it runs;
     * while it is null, those methods skip font and per-view styling and keep the layout's own
     * look.
     */
    var typeConfig: ClockCalendarBean? = null

    /**
     * Holds the last string passed to updateType, including strings that match no layout and leave
     * the view empty.
     */
    var widgetType: String = "calendar_1"

    /**
     * Set only by the widgetId constructor; a view built any other way keeps 0.
     */
    var widgetId = 0
    /**
     * Only the widgetId constructor assigns this. Every init method reads it when it inflates, so
     * a view made with another constructor must have it set before applyTypeConfig or updateType
     * is called, or the lateinit read throws.
     */
    lateinit var layoutInflater: LayoutInflater


    /**
     * Always returns an empty string, whatever layout is showing.
     */
    val title: String
        get() = ""


    /**
     * typeConfig is stored before updateType because the init methods read it while building the
     * layout; the type string comes from the same bean, so the layout and its styling always
     * change together.
     */
    fun applyTypeConfig(widgetCfg: ClockCalendarBean) {
        typeConfig = widgetCfg
        updateType(widgetCfg.type)
    }

    /**
     * Ignores attrs and, unlike the widgetId constructor, leaves layoutInflater and typeConfig
     * unset, so nothing is inflated until a caller provides both.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context)

    /**
     * Builds the view straight away: it loads the saved config and type for this widget id from
     * WidgetConfigStore and inflates the matching layout.
     */
    constructor(context: Context, widgetId: Int) : this(context) {
        this.widgetId = widgetId
        // Wraps the context in AppTheme.themeRes so every layout inflated later resolves its theme
        // attributes against that theme rather than the caller's.
        layoutInflater =
            LayoutInflater.from(ContextThemeWrapper(context, AppTheme.themeRes))
        // Must come before updateType, since the init method it triggers reads typeConfig to style
        // the new layout.
        typeConfig = WidgetConfigStore.loadWidgetConfig(context, widgetId)
        val type = WidgetConfigStore.getWidgetType(getContext(), widgetId)
        StringBuilder().append("CalendarTimeWeatherWidgetView: widgetId")
            .append(widgetId).append(" ")
            .append(type).append(" ")
            .append(typeConfig)
        updateType(type)
    }

    /**
     * Applies one ViewInfo entry to a single view, reading fonts and images as files under resDir.
     * Text settings apply only to TextViews; the background entry applies to image and text views.
     * An empty or unreadable field leaves the matching property as it was, except for a two-colour
     * text_color, where each token that fails to parse becomes white.
     */
    private fun applyViewInfo(
        viewInfo: ViewInfo, view: View,
        resDir: File
    ) {
        // At most one of the casts matches for plain views, but a ShapeableImageView is also an
        // ImageView, so for it both imageView and shapeImageView are non-null and the later
        // branches test shapeImageView first.
        val textView: TextView? = view as? TextView
        val imageView: ImageView? = view as? ImageView
        val shapeImageView: ShapeableImageView? = view as? ShapeableImageView

        if (textView != null) {
            // A missing or unreadable font file lands in the failed Result, so getOrNull gives
            // null and the current typeface stays; a font equal to Typeface.DEFAULT is also
            // skipped.
            val fontResult = runCatching {
                Typeface.createFromFile(File(resDir, viewInfo.text_font))
            }
            val font = fontResult.getOrNull()
            if (font != null && font != Typeface.DEFAULT) {
                textView.typeface = font
            }
            // text_color holds either one colour or two separated by a single space; the split
            // decides which form applies.
            if (viewInfo.text_color.length > 0) {
                // For example "#FF0000 #00FF00" gives two parts. Only the first two tokens are
                // used, and a double space produces an empty token that fails to parse and falls
                // back to white.
                val colorParts =  viewInfo.text_color.split(" ")
                if (colorParts.size > 1) {
                    val normalColor = runCatching {
                        Color.parseColor(colorParts[0])
                    }.getOrElse { Color.WHITE }

                    val selectedColor = runCatching {
                        Color.parseColor(colorParts[1])
                    }.getOrElse { Color.WHITE }

                    // ColorStateList takes the first state set that matches, so the selected entry
                    // must come before the empty set, which matches every state. With this
                    // pairing, the first token of text_color is used while the view is selected
                    // and the second at all other times.
                    val colorList = intArrayOf(normalColor, selectedColor)
                    val stateList = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    )
                    textView.setTextColor(ColorStateList(stateList, colorList))
                } else {
                    // A single colour that fails to parse is dropped, and the view keeps whatever
                    // text colour it had.
                    val colorResult = runCatching {
                        Color.parseColor(viewInfo.text_color)
                    }
                    colorResult.getOrNull()?.let { textView.setTextColor(it) }
                }
            }
            // An empty text keeps the layout's text; init methods that write day numbers do so
            // before this runs, so a non-empty text here replaces them.
            if (viewInfo.text.length > 0) {
                textView.text = viewInfo.text
            }
            // The size is applied in dip; zero or a negative size leaves the current text size.
            if (viewInfo.text_size > 0) {
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    viewInfo.text_size
                )
            }
        }

        // bg names image files relative to resDir: one file for a plain image, or two
        // space-separated files for a selection-dependent one.
        if (viewInfo.bg.length > 0) {
            val bgParts = viewInfo.bg.split(" ")
            // With two files, the first is shown while the view is selected and the second
            // otherwise, mirroring the order used for text_color.
            if (bgParts.size > 1) {
                val bgSelectedResult = runCatching {
                    Drawable.createFromPath(File(resDir, bgParts[0]).absolutePath)
                }
                val bgSelected = bgSelectedResult.getOrNull()

                val bgNormalResult = runCatching {
                    Drawable.createFromPath(File(resDir, bgParts[1]).absolutePath)
                }
                val bgNormal = bgNormalResult.getOrNull()

                // A file that is missing or cannot be decoded leaves its state with a null
                // drawable, so that state shows nothing.
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    bgSelected
                )
                stateListDrawable.addState(intArrayOf(), bgNormal)

                // The ShapeableImageView test must come first because such a view also passes the
                // ImageView test; it receives the images as its background, while a plain
                // ImageView receives them as its image content.
                if (shapeImageView != null) {
                    shapeImageView.background = stateListDrawable
                } else if (imageView != null) {
                    imageView.setImageDrawable(stateListDrawable)
                }
                if (textView != null) {
                    textView.background = stateListDrawable
                }
            } else {
                // With a single file, nothing changes when the drawable cannot be loaded.
                val bgFile = File(resDir, viewInfo.bg)
                val bgDrawableResult = runCatching {
                    Drawable.createFromPath(bgFile.absolutePath)
                }
                val bgDrawable = bgDrawableResult.getOrNull()

                if (bgDrawable != null) {
                    if (shapeImageView != null) {
                        // A view that already has a stateful StateListDrawable, such as the day
                        // views styled in initCalendar2, keeps its selection-only look: the new
                        // image is shown only while selected and nothing otherwise. Other views
                        // get the image outright.
                        if (shapeImageView.background is StateListDrawable &&
                            shapeImageView.background.isStateful
                        ) {
                            val stateListDrawable = StateListDrawable()
                            stateListDrawable.addState(
                                intArrayOf(android.R.attr.state_selected),
                                bgDrawable
                            )
                            stateListDrawable.addState(intArrayOf(), null)
                            shapeImageView.background = stateListDrawable
                        } else {
                            shapeImageView.background = bgDrawable
                        }
                    } else if (imageView != null) {
                        // Same rule as above, applied to the ImageView's image content rather than
                        // its background.
                        if (imageView.drawable is StateListDrawable &&
                            imageView.drawable.isStateful
                        ) {
                            val stateListDrawable = StateListDrawable()
                            stateListDrawable.addState(
                                intArrayOf(android.R.attr.state_selected),
                                bgDrawable
                            )
                            stateListDrawable.addState(intArrayOf(), null)
                            imageView.setImageDrawable(stateListDrawable)
                        } else {
                            imageView.setImageDrawable(bgDrawable)
                        }
                    } else if (textView != null) {
                        // Same rule again for a TextView's background.
                        if (textView.background is StateListDrawable &&
                            textView.background.isStateful
                        ) {
                            val stateListDrawable = StateListDrawable()
                            stateListDrawable.addState(
                                intArrayOf(android.R.attr.state_selected),
                                bgDrawable
                            )
                            stateListDrawable.addState(intArrayOf(), null)
                            textView.background = stateListDrawable
                        } else {
                            textView.background = bgDrawable
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the calendar_1 layout: it inflates the binding once, sends taps on the time and title
     * views to the calendar or clock app and shows the week number. It does not read typeConfig.
     */
    private fun initCalendar1() {
        if (binding == null) {
            // Inflating with attachToParent set to true already adds the root to this view on the
            // first call.
            binding = WideClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = binding!!
        // On later calls updateType has run removeAllViews, so the cached root has no parent and
        // must be added back; on the first call it is already attached and is skipped.
        if (layoutBinding.getRoot().getParent() == null) {
            addView(layoutBinding.getRoot())
        }
        getResources().getResourceName(layoutBinding.avatarImage.getId())
        layoutBinding.avatarImage.getId()
        // WEEK_OF_YEAR follows the default locale's first day of the week and minimal-days rule,
        // so the same date can give different numbers on devices with different locales.
        val weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        layoutBinding.clockTime1.setOnClickListener(View.OnClickListener { openCalendarApp() })
        layoutBinding.clockTime4.setOnClickListener(View.OnClickListener { openCalendarApp() })
        layoutBinding.titleText.setOnClickListener(View.OnClickListener { openCalendarApp() })
        layoutBinding.clockTime2.setOnClickListener(View.OnClickListener { openClockApp() })
        layoutBinding.clockTime3.setOnClickListener(View.OnClickListener { openClockApp() })
        binding!!.titleText.setText("Week " + weekOfYear)
        // Called directly so the wallpaper-based tint is applied about one second after the layout
        // is built, without waiting for a wallpaper change.
        onWallpaperChange()
    }

    /**
     * Builds the calendar_10 layout with a Sunday-first week row. Each day view shows a day of the
     * month, and only today's marker is visible. Fonts and per-view settings from typeConfig are
     * applied afterwards.
     */
    private fun initCalendar10() {
        if (this.binding10 == null) {
            this.binding10 = ClockLayoutBase.inflate(
                this.layoutInflater,
                this, true
            )
        }
        val clockCell = this.binding10!!
        if (clockCell.getRoot().getParent() == null) {
            addView(clockCell.getRoot())
        }
        clockCell.clockView.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        clockCell.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        clockCell.weekText.setText("Week: " + weekNumber + "/" + 52)
        // Any exception from here on, including a missing view for a configured id, silently ends
        // the method, so later day views and config entries are left as they were.
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Calendar numbers Sunday as 1 and Saturday as 7, so this gives Sunday 0 through
            // Saturday 6. For example, Wednesday is 4, so (4 + 6) % 7 = 3.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 6) % 7
            // Moves back to the Sunday of the current week, keeping the current time of day. On a
            // Wednesday it steps back 3 days of 86,400,000 ms; on a Sunday no step is needed.
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 1).toLong() * 86400000L)
            }
            val dayTextViews = arrayListOf(
                clockCell.dayText1,
                clockCell.dayText2,
                clockCell.dayText3,
                clockCell.dayText4,
                clockCell.dayText5,
                clockCell.dayText6,
                clockCell.dayText7
            )

            val dayMarkers = arrayListOf(
                clockCell.dayMarker1,
                clockCell.dayMarker2,
                clockCell.dayMarker3,
                clockCell.dayMarker4,
                clockCell.dayMarker5,
                clockCell.dayMarker6,
                clockCell.dayMarker7
            )

            val listSize = dayTextViews.size
            // Each pass writes the day of the month and then advances one day, so the seven views
            // show Sunday to Saturday, and only index dayIndex has a visible marker.
            for (i in 0..<listSize) {
                val dayView = dayTextViews[i]
                val marker = dayMarkers[i]
                marker.visibility = if (dayIndex == i) View.VISIBLE else View.INVISIBLE
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                calendarInstance.setTimeInMillis(86400000L + calendarInstance.getTimeInMillis())
                StringBuilder().append("initCalendar7: ").append(i).append(" ").append(
                    dayView.text
                )
                    .append(" ").append(dayIndex)
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                // Per-view files for this config are looked up in a folder named after the config,
                // inside the directory PrefUtils.getResFile returns for "widget_cfg_res". A null
                // name throws here and is caught by the surrounding try.
                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                // A null font name or an unreadable file just yields no font; a font equal to
                // Typeface.DEFAULT is treated the same, so the layout's fonts stay.
                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    clockCell.clockView.setTypeface(font)
                    clockCell.calendarView.setTypeface(font)

                    val dayTextIterator = dayTextViews.iterator()

                    while (dayTextIterator.hasNext()) {
                        val dayText = dayTextIterator.next()
                        dayText.setTypeface(font)
                    }
                }

                // Config entries are applied in list order, so when two entries target the same
                // view, the later one wins for each property it sets.
                if (infoList != null) {
                    for (info in infoList) {
                        // Looks up the entry's view id by name among the app's resource ids; an
                        // unknown name returns 0, and that entry is skipped.
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = clockCell.getRoot()
                            // An id that exists in the app but not in this layout returns null
                            // here, and the !! throws; the surrounding catch then ends the loop.
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Builds the calendar_2 layout, also used for an empty type string. It applies a bundled asset
     * font, fills seven text views with the days of the current Sunday-first week and highlights
     * today through selected state. Config styling is applied afterwards.
     */
    private fun initCalendar2() {
        if (this.binding2 == null) {
            this.binding2 = CompactClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = binding2!!
        // If the asset font or anything else below throws, the catch ends the method silently;
        // listeners set before the failure stay in place.
        try {
            if (layoutBinding.getRoot().getParent() == null) {
                addView(layoutBinding.getRoot())
            }
            layoutBinding.getRoot()
                .setOnClickListener(View.OnClickListener { openCalendarApp() })

            layoutBinding.clockTime2
                .setOnClickListener(View.OnClickListener { openClockApp() })
            layoutBinding.clockTime3
                .setOnClickListener(View.OnClickListener { openClockApp() })

            // Every text view first gets this bundled font; a usable config font applied later
            // replaces it on the same views.
            val fontName =
                Typeface.createFromAsset(
                    getContext().assets,
                    "fonts/jingnanmaiyuan.ttf"
                )
            layoutBinding.clockTime2.typeface = fontName
            layoutBinding.clockTime3.typeface = fontName
            layoutBinding.clockTime4.typeface = fontName
            layoutBinding.clockTime1.typeface = fontName
            layoutBinding.titleText.typeface = fontName
            layoutBinding.dateText.typeface = fontName
            layoutBinding.weekText.typeface = fontName
            layoutBinding.highText.typeface = fontName
            layoutBinding.lowText.typeface = fontName
            layoutBinding.humidityText.typeface = fontName
            layoutBinding.windText.typeface = fontName

            val startTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            // Sunday becomes 0 and Saturday 6, matching the index of the day view for that
            // weekday.
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK) - 1
            // These seven views are reused as the week row: whatever the layout put in them is
            // replaced by day numbers below.
            val dayViews = arrayListOf(
                layoutBinding.titleText,
                layoutBinding.dateText,
                layoutBinding.weekText,
                layoutBinding.highText,
                layoutBinding.lowText,
                layoutBinding.humidityText,
                layoutBinding.windText
            )
            val viewCount = dayViews.size

            var index = 0
            while (index < viewCount) {
                val dayView = dayViews[index]
                // Exactly one view, today's, is selected, which switches it to the tabSelected
                // background and the first colour of the list below.
                dayView.setSelected(dayOfWeek == index)

                // Each view gets a fresh StateListDrawable; the selected state shows
                // AppDrawables.tabSelected, and every other state shows nothing.
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    getResources().getDrawable(AppDrawables.tabSelected)
                )
                stateListDrawable.addState(intArrayOf(), null)
                dayView.background = stateListDrawable

                val stateSets = arrayOf<IntArray?>(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                )
                // Paired with stateSets, the first colour is used for the selected view and the
                // second for the rest.
                val textColors = intArrayOf(-70432, -11903107)
                val colorStateList = ColorStateList(stateSets, textColors)
                dayView.setTextColor(colorStateList)

                // Offsets from today by (index - dayOfWeek) days. On a Friday (day 6, so dayOfWeek
                // 5), index 0 gets today minus 5 days, which is Sunday, and index 6 gets tomorrow,
                // Saturday.
                calendarInstance.setTimeInMillis(startTime + (index - dayOfWeek).toLong() * 86400000L)
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                index++
            }

            // Runs after the day views received their StateListDrawable backgrounds, so a
            // single-file bg for one of them is shown only while selected, following
            // applyViewInfo's rule.
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    layoutBinding.clockTime2.typeface = font
                    layoutBinding.clockTime3.typeface = font
                    layoutBinding.clockTime4.typeface = font
                    layoutBinding.clockTime1.typeface = font
                    layoutBinding.titleText.typeface = font
                    layoutBinding.dateText.typeface = font
                    layoutBinding.weekText.typeface = font
                    layoutBinding.highText.typeface = font
                    layoutBinding.lowText.typeface = font
                    layoutBinding.humidityText.typeface = font
                    layoutBinding.windText.typeface = font
                }

                if (infoList != null) {
                    for (info in infoList) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = layoutBinding.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }


    /**
     * Builds the calendar_3 layout: root taps open the calendar, two clock views open the clock
     * app, and the title shows the battery level. Unlike most init methods it has no try block, so
     * an exception here propagates out of updateType and the constructor.
     */
    private fun initCalendar3() {
        if (this.binding3 == null) {
            this.binding3 = DateClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = this.binding3!!
        if (layoutBinding.getRoot().getParent() == null) {
            addView(layoutBinding.getRoot())
        }
        layoutBinding.getRoot().setOnClickListener(View.OnClickListener {
            openCalendarApp()
        })

        layoutBinding.clockTime1.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        layoutBinding.clockTime2.setOnClickListener(View.OnClickListener {
            openClockApp()
        })

        val context3 = getContext()
        // The sticky battery broadcast carries the most recent battery state, so no receiver needs
        // to stay registered.
        val batteryFilter = IntentFilter("android.intent.action.BATTERY_CHANGED")

        // A null receiver only reads the sticky battery broadcast.
        val batteryIntent = ContextCompat.registerReceiver(
            context3,
            null as BroadcastReceiver?,
            batteryFilter,
            4
        )
        // Null when no sticky battery broadcast is available, and the title then keeps its
        // existing text.
        if (batteryIntent != null) {
            // The raw level extra is shown followed by a percent sign; an intent without it shows
            // 100.
            val batteryLevel = batteryIntent.getIntExtra("level", 100)
            this.binding3!!.titleText.setText("Battery:" + batteryLevel + "%")
        }

        val typeConfig = this.typeConfig
        if (typeConfig != null) {
            val infoList = typeConfig.views

            val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

            // A null config name throws here, and with no try block the exception leaves this
            // method.
            val resFile = File(resDir, typeConfig.name!!)

            val fontResult = runCatching {
                val fontFile = File(resFile, typeConfig.font!!)
                val typeface = Typeface.createFromFile(fontFile)
                if (typeface == Typeface.DEFAULT) null else typeface
            }
            val font = fontResult.getOrNull()

            if (font != null) {
                layoutBinding.clockTime1.typeface = font
                layoutBinding.clockTime2.typeface = font
                layoutBinding.clockTime3.typeface = font
                layoutBinding.dateText.typeface = font
                layoutBinding.titleText.typeface = font
            }

            // Each entry whose id exists in the app but not in this layout makes the !! below
            // throw, and that propagates to the caller.
            if (infoList != null) {
                for (info in infoList) {
                    val viewId = getResources().getIdentifier(
                        info!!.view_id,
                        "id",
                        getContext().getPackageName()
                    )
                    if (viewId > 0) {
                        val container = layoutBinding.getRoot()
                        val viewToApply = container.findViewById<View>(viewId)!!
                        this.applyViewInfo(info, viewToApply, resFile)
                    }
                }
            }
        }
    }


    /**
     * Builds the calendar_4 layout: root taps open the calendar and clockTime2 opens the clock
     * app. The config font is applied to five text views, followed by per-view settings.
     */
    private fun initCalendar4() {
        if (this.binding4 == null) {
            this.binding4 = SimpleClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = this.binding4!!
        // An exception anywhere below, including a null config name, ends the method silently.
        try {
            if (layoutBinding.getRoot().getParent() == null) {
                addView(layoutBinding.getRoot())
            }
            layoutBinding.getRoot()
                .setOnClickListener(View.OnClickListener {
                    openCalendarApp()
                })
            layoutBinding.clockTime2.setOnClickListener(View.OnClickListener {
                openClockApp()
            })
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    layoutBinding.clockTime2.typeface = font
                    layoutBinding.clockTime1.typeface = font
                    layoutBinding.clockTime4.typeface = font
                    layoutBinding.clockTime3.typeface = font
                    layoutBinding.titleText.typeface = font
                }

                if (infoList != null) {
                    for (info in infoList) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = layoutBinding.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }



    /**
     * Builds the calendar_5 layout with a Sunday-first row of day numbers and labels, where
     * today's pair is selected. The config font is applied to the clock, the day numbers and the
     * labels, followed by per-view settings.
     */
    private fun initCalendar5() {
        if (this.binding5 == null) {
            this.binding5 = DetailPanelBase.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = this.binding5!!
        try {
            if (layoutBinding.getRoot().getParent() == null) {
                addView(layoutBinding.getRoot())
            }
            layoutBinding.getRoot()
                .setOnClickListener(View.OnClickListener {
                    openCalendarApp()
                })

            layoutBinding.clockView
                .setOnClickListener(View.OnClickListener { openClockApp() })
            val startTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            // Sunday becomes 0, so the index of today's view equals this value.
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK) - 1
            val dayViews = arrayListOf(
                layoutBinding.dayText1,
                layoutBinding.dayText2,
                layoutBinding.dayText3,
                layoutBinding.dayText4,
                layoutBinding.dayText5,
                layoutBinding.dayText6,
                layoutBinding.dayText7
            )

            val dayLabels = arrayListOf(
                layoutBinding.dayLabel1,
                layoutBinding.dayLabel2,
                layoutBinding.dayLabel3,
                layoutBinding.dayLabel4,
                layoutBinding.dayLabel5,
                layoutBinding.dayLabel6,
                layoutBinding.dayLabel7
            )

            val listSize = dayViews.size
            for (i in 0..<listSize) {
                val dayView = dayViews[i]
                val dayLabel = dayLabels[i]
                // Selecting both the label and the number switches both to the first colour of
                // their lists.
                dayLabel.setSelected(dayOfWeek == i)
                dayView.setSelected(dayOfWeek == i)

                val stateSets = arrayOf<IntArray?>(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                )
                // Both lists put the selected-state colour first and the colour for all other
                // states second.
                val selectedColors = intArrayOf(-1, 872415231)
                val selectedColorList = ColorStateList(stateSets, selectedColors)
                dayView.setTextColor(selectedColorList)

                val normalColors = intArrayOf(-1, 872415231)
                val normalColorList = ColorStateList(stateSets, normalColors)
                dayLabel.setTextColor(normalColorList)

                // Same offset rule as initCalendar2: on a Tuesday (dayOfWeek 2), index 0 shows the
                // date two days back, which is Sunday.
                calendarInstance.setTimeInMillis((i - dayOfWeek).toLong() * 86400000L + startTime)
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
            }
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    layoutBinding.clockView.typeface = font

                    val dayTextIterator = dayViews.iterator()

                    while (dayTextIterator.hasNext()) {
                        val dayText = dayTextIterator.next()
                        dayText.setTypeface(font)
                    }

                    val dayLabelIterator = dayLabels.iterator()

                    while (dayLabelIterator.hasNext()) {
                        val dayLabel5 = dayLabelIterator.next()
                        dayLabel5.setTypeface(font)
                    }
                }

                if (infoList != null) {
                    for (info in infoList) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = layoutBinding.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Builds the calendar_6 layout: only clockTime gets a tap listener, which opens the clock app.
     * The config font goes to the clock and title, followed by per-view settings.
     */
    private fun initCalendar6() {
        if (this.binding6 == null) {
            this.binding6 = PanelBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val appFrame = this.binding6!!
        if (appFrame.getRoot().getParent() == null) {
            addView(appFrame.getRoot())
        }
        // Set outside the try block, so the listener is in place even if config styling later
        // fails.
        appFrame.clockTime.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        try {
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    appFrame.clockTime.typeface = font
                    appFrame.titleText.typeface = font
                }

                if (infoList != null) {
                    for (info in infoList) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = appFrame.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }


    /**
     * Builds the calendar_7 layout with a Monday-first week row. Today's label and number are
     * selected and its cell gets the highlight background. All text uses a bundled asset font, and
     * typeConfig is not read.
     */
    private fun initCalendar7() {
        if (this.binding7 == null) {
            this.binding7 = AbstractClockFullBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = this.binding7!!
        if (layoutBinding.getRoot().getParent() == null) {
            addView(layoutBinding.getRoot())
        }
        layoutBinding.clockView.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        layoutBinding.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        layoutBinding.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Gives Monday 0 through Sunday 6: Monday is (2 + 5) % 7 = 0 and Sunday is (1 + 5) % 7
            // = 6.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // From Monday to Saturday, steps back (dayOfWeek - 2) days to the week's Monday; on a
            // Wednesday (4) that is 2 days.
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 2).toLong() * 86400000L)
            } else {
                // Sunday is the last cell of a Monday-first row, so the start is six days earlier,
                // on Monday.
                calendarInstance.setTimeInMillis(currentTime - 6 * 86400000L)
            }
            val dayViews = arrayListOf(
                layoutBinding.dayText1,
                layoutBinding.dayText2,
                layoutBinding.dayText3,
                layoutBinding.dayText4,
                layoutBinding.dayText5,
                layoutBinding.dayText6,
                layoutBinding.dayText7
            )

            val dayLabels = arrayListOf(
                layoutBinding.dayLabel1,
                layoutBinding.dayLabel2,
                layoutBinding.dayLabel3,
                layoutBinding.dayLabel4,
                layoutBinding.dayLabel5,
                layoutBinding.dayLabel6,
                layoutBinding.dayLabel7
            )

            val layouts = arrayOf(
                layoutBinding.dayLayout1,
                layoutBinding.dayLayout2,
                layoutBinding.dayLayout3,
                layoutBinding.dayLayout4,
                layoutBinding.dayLayout5,
                layoutBinding.dayLayout6,
                layoutBinding.dayLayout7
            )

            val listSize = dayViews.size
            for (i in 0..<listSize) {
                val dayView = dayViews[i]
                val dayLabel = dayLabels[i]
                dayLabel.setSelected(dayIndex == i)
                dayView.setSelected(dayIndex == i)

                // Only today's cell has its background set here. Other cells are not reset, so
                // they keep whatever background they already had.
                if (dayIndex == i) {
                    layouts[i].setBackground(getResources().getDrawable(AppDrawables.layoutHighlight))
                }

                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                calendarInstance.setTimeInMillis(calendarInstance.getTimeInMillis() + 86400000L)
            }

            // The asset font is wrapped separately, so a missing font leaves the row filled and
            // the layout's fonts in place instead of reaching the outer catch.
            runCatching {
                val fontAsset = Typeface.createFromAsset(
                    getContext().assets,
                    "fonts/Sansita-One.otf"
                )

                if (fontAsset != null) {
                    layoutBinding.clockView.setTypeface(fontAsset)
                    layoutBinding.calendarView.setTypeface(fontAsset)
                    layoutBinding.weekText.setTypeface(fontAsset)

                    val dayTextIterator = dayViews.iterator()

                    while (dayTextIterator.hasNext()) {
                        val dayText = dayTextIterator.next()
                        dayText.setTypeface(fontAsset)
                    }

                    val dayLabelIterator = dayLabels.iterator()

                    while (dayLabelIterator.hasNext()) {
                        val dayLabel7 = dayLabelIterator.next()
                        dayLabel7.setTypeface(fontAsset)
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }


    /**
     * Builds the calendar_8 layout: the same Monday-first week row and selection as calendar_7 but
     * without cell highlights. Styling comes from typeConfig instead of a bundled font.
     */
    private fun initCalendar8() {
        if (this.binding8 == null) {
            this.binding8 = AbstractClockGridBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = this.binding8!!
        if (layoutBinding.getRoot().getParent() == null) {
            addView(layoutBinding.getRoot())
        }
        layoutBinding.clockView.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        layoutBinding.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        layoutBinding.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Monday 0 through Sunday 6, as in initCalendar7.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // Steps back to Monday; a Sunday goes back six days.
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 2).toLong() * 86400000L)
            } else {
                calendarInstance.setTimeInMillis(currentTime - 6 * 86400000L)
            }
            val dayViews = arrayListOf(
                layoutBinding.dayText1,
                layoutBinding.dayText2,
                layoutBinding.dayText3,
                layoutBinding.dayText4,
                layoutBinding.dayText5,
                layoutBinding.dayText6,
                layoutBinding.dayText7
            )

            val dayLabels = arrayListOf(
                layoutBinding.dayLabel1,
                layoutBinding.dayLabel2,
                layoutBinding.dayLabel3,
                layoutBinding.dayLabel4,
                layoutBinding.dayLabel5,
                layoutBinding.dayLabel6,
                layoutBinding.dayLabel7
            )

            val listSize = dayViews.size
            for (i in 0..<listSize) {
                val dayView = dayViews[i]
                val dayLabel = dayLabels[i]
                // Selection alone marks today here; no background is changed in this layout.
                dayLabel.setSelected(dayIndex == i)
                dayView.setSelected(dayIndex == i)
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                calendarInstance.setTimeInMillis(calendarInstance.getTimeInMillis() + 86400000L)
                StringBuilder().append("initCalendar7: ").append(i).append(" ").append(
                    dayView.text
                )
                    .append(" ").append(dayIndex)
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    layoutBinding.clockView.setTypeface(font)
                    layoutBinding.calendarView.setTypeface(font)

                    val dayTextIterator = dayViews.iterator()

                    while (dayTextIterator.hasNext()) {
                        val dayText = dayTextIterator.next()
                        dayText.setTypeface(font)
                    }

                    val dayLabelIterator = dayLabels.iterator()

                    while (dayLabelIterator.hasNext()) {
                        val dayLabel8 = dayLabelIterator.next()
                        dayLabel8.setTypeface(font)
                    }
                }

                if (infoList != null) {
                    for (info in infoList) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = layoutBinding.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Builds the calendar_9 layout: the same Sunday-first row with a visible marker for today as
     * calendar_10. The config font reaches the clock, calendar and day numbers, but not the
     * markers, and is followed by per-view settings.
     */
    private fun initCalendar9() {
        if (this.binding9 == null) {
            this.binding9 = AbstractClockImageBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val layoutBinding = this.binding9
        if (layoutBinding!!.getRoot().getParent() == null) {
            addView(layoutBinding.getRoot())
        }
        layoutBinding.clockView.setOnClickListener(View.OnClickListener {
            this.openClockApp()
        })

        layoutBinding.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        layoutBinding.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Sunday 0 through Saturday 6, matching the Sunday-first start computed just below.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 6) % 7
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 1).toLong() * 86400000L)
            }
            val dayViews = arrayListOf(
                layoutBinding.dayText1,
                layoutBinding.dayText2,
                layoutBinding.dayText3,
                layoutBinding.dayText4,
                layoutBinding.dayText5,
                layoutBinding.dayText6,
                layoutBinding.dayText7
            )

            val dayMarkers = arrayListOf(
                layoutBinding.dayMarker1,
                layoutBinding.dayMarker2,
                layoutBinding.dayMarker3,
                layoutBinding.dayMarker4,
                layoutBinding.dayMarker5,
                layoutBinding.dayMarker6,
                layoutBinding.dayMarker7
            )
            val listSize = dayViews.size
            for (i in 0..<listSize) {
                val dayView = dayViews[i]
                val marker = dayMarkers[i]
                // Only today's marker is visible. The others are INVISIBLE rather than GONE, so
                // they still take up space and the row keeps its shape.
                marker.visibility = if (dayIndex == i) View.VISIBLE else View.INVISIBLE
                dayView.setText(calendarInstance.get(Calendar.DAY_OF_MONTH).toString())
                calendarInstance.setTimeInMillis(86400000L + calendarInstance.getTimeInMillis())
                StringBuilder().append("initCalendar7: ").append(i).append(" ").append(
                    dayView.text
                )
                    .append(" ").append(dayIndex)
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font = fontResult.getOrNull()

                if (font != null) {
                    layoutBinding.clockView.setTypeface(font)
                    layoutBinding.calendarView.setTypeface(font)

                    val dayTextIterator = dayViews.iterator()

                    while (dayTextIterator.hasNext()) {
                        val dayText = dayTextIterator.next()
                        dayText.setTypeface(font)
                    }
                }

                if (infoList != null) {
                    for (info in infoList) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = layoutBinding.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }


    /**
     * Builds the clock_1 analog clock and styles its dial and hands from typeConfig. Each entry's
     * bg file is routed by view_id to one of the setters below, and other views are not touched.
     */
    private fun initClock1() {
        if (this.clockBinding1 == null) {
            this.clockBinding1 = AnalogClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val clockCell = this.clockBinding1!!
        if (clockCell.getRoot().getParent() == null) {
            addView(clockCell.getRoot())
        }
        // An exception, such as a null config name or a missing hand image, silently ends the loop
        // and leaves the remaining entries unapplied.
        try {
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList = typeConfig.views
                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")
                val resFile = File(resDir, typeConfig.name!!)
                if (infoList != null) {
                    for (info in infoList) {
                        // bg is a file name under the config's folder; createFromPath gives null
                        // for a missing or undecodable file.
                        val drawableResult = runCatching {
                            Drawable.createFromPath(File(resFile, info!!.bg).absolutePath)
                        }
                        if (drawableResult.exceptionOrNull() != null) {
                            ColorDrawable(0)
                        }
                        val drawable = drawableResult.getOrNull()
                        val viewId = info!!.view_id
                        val bg = info.bg
                        StringBuilder().append("initClock1: ").append(viewId)
                            .append(" ").append(drawable).append(" + ").append(bg)
                        // dial_1 styles analogClockDail, while the other four names all style
                        // analogClock; any other view_id is ignored.
                        when (info.view_id) {
                            "dial_1" -> {
                                setDialDrawable(clockCell.analogClockDail, drawable)
                            }

                            "dial_2" -> {
                                setDialDrawable(clockCell.analogClock, drawable)
                            }

                            "minute" -> {
                                // Minute and hour images are required: a null drawable makes this
                                // !! throw, and the outer catch ends the method.
                                setMinuteHandDrawable(clockCell.analogClock, drawable!!)
                            }

                            "second" -> {
                                // A null second-hand drawable is passed on, and
                                // setSecondHandDrawable handles it.
                                setSecondHandDrawable(clockCell.analogClock, drawable)
                            }

                            "hour" -> {
                                setHourHandDrawable(clockCell.analogClock, drawable!!)
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Tints four views of the calendar_1 layout when WidgetStyleDialog reports the current palette
     * as dark, and clears their tints otherwise. It does nothing when calendar_1 has never been
     * inflated, and other layouts are never touched.
     */
    private fun applyWallpaperTint(appWidgetHostView: CalendarTimeWeatherWidgetView) {
        val palette = WidgetStyleDialog.getInstance().getPalette(
            appWidgetHostView.getContext()
        )
        // Every tinted view gets the same fixed colour.
        if (WidgetStyleDialog.getInstance().isDarkPalette(palette)) {
            val b = appWidgetHostView.binding
            if (b != null) {
                ViewCompat.setBackgroundTintList(
                    b.avatarImage,
                    ColorStateList.valueOf(
                        855638016
                    )
                )
                ViewCompat.setBackgroundTintList(
                    b.avatarImage,
                    ColorStateList.valueOf(
                        855638016
                    )
                )
                ViewCompat.setBackgroundTintList(
                    b.summaryRow,
                    ColorStateList.valueOf(
                        855638016
                    )
                )
                ViewCompat.setBackgroundTintList(
                    b.weatherRow,
                    ColorStateList.valueOf(
                        855638016
                    )
                )
                ViewCompat.setBackgroundTintList(
                    b.digitalClock,
                    ColorStateList.valueOf(
                        855638016
                    )
                )
            }
        } else {
            // Passing null removes the tint, so the views return to their untinted backgrounds
            // after a switch from a dark to a light palette.
            val b = appWidgetHostView.binding
            if (b != null) {
                ViewCompat.setBackgroundTintList(b.avatarImage, null)
                ViewCompat.setBackgroundTintList(b.summaryRow, null)
                ViewCompat.setBackgroundTintList(b.weatherRow, null)
                ViewCompat.setBackgroundTintList(b.digitalClock, null)
            }
        }
    }

    fun onColorsChanged(colors: ArrayList<Int?>) {
    }

    /**
     * Opens the app chosen by CalendarLauncher; any failure, such as no activity to handle the
     * intent, is swallowed, so the tap simply does nothing.
     */
    private fun openCalendarApp() {
        try {
            val calendarIntent =
                CalendarLauncher.getCalendarIntent(getContext().getPackageManager())
            getContext().startActivity(calendarIntent)
        } catch (_: Exception) {
        }
    }

    /**
     * Same pattern for the clock intent from LiuDigtalClock; a failure leaves the tap without
     * effect.
     */
    private fun openClockApp() {
        try {
            val clockIntent = LiuDigtalClock.getClockIntent(getContext())
            getContext().startActivity(clockIntent)
        } catch (_: Exception) {
        }
    }

    /**
     * Replaces the clock's dial image. When Utilities.sdkAtLeastS is true it uses the public Icon
     * setter; otherwise it writes AnalogClock's private mDial field by reflection.
     */
    private fun setDialDrawable(
        clockView: AnalogClock,
        dialDrawable: Drawable?
    ) {
        if (Utilities.sdkAtLeastS) {
            // A missing image falls back to AppDrawables.dialDefault. A non-bitmap drawable is
            // ignored, leaving the current dial.
            if (dialDrawable == null) {
                clockView.setDial(
                    Icon.createWithResource(
                        getContext(),
                        AppDrawables.dialDefault
                    )
                )
            } else if (dialDrawable is BitmapDrawable) {
                clockView.setDial(
                    Icon.createWithBitmap(
                        dialDrawable.bitmap
                    )
                )
            }
        } else {
            try {
                // Reflection failures are printed and ignored, and the clock keeps its previous
                // dial.
                val dialField = AnalogClock::class.java.getDeclaredField("mDial")
                dialField.setAccessible(true)
                dialField.set(clockView, dialDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same approach for the hour hand. With the public setter only a BitmapDrawable is used; on
     * the reflection path any drawable is written into mHourHand as it is.
     */
    private fun setHourHandDrawable(
        clockView: AnalogClock,
        hourHandDrawable: Drawable
    ) {
        if (Utilities.sdkAtLeastS) {
            if (hourHandDrawable is BitmapDrawable) {
                clockView.setHourHand(
                    Icon.createWithBitmap(
                        hourHandDrawable.bitmap
                    )
                )
            }
        } else {
            try {
                val hourHandField = AnalogClock::class.java.getDeclaredField("mHourHand")
                hourHandField.setAccessible(true)
                hourHandField.set(clockView, hourHandDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same approach for the minute hand, writing mMinuteHand on the reflection path.
     */
    private fun setMinuteHandDrawable(
        clockView: AnalogClock,
        minuteHandDrawable: Drawable
    ) {
        if (Utilities.sdkAtLeastS) {
            if (minuteHandDrawable is BitmapDrawable) {
                clockView.setMinuteHand(
                    Icon.createWithBitmap(
                        minuteHandDrawable.bitmap
                    )
                )
            }
        } else {
            try {
                val minuteHandField = AnalogClock::class.java.getDeclaredField("mMinuteHand")
                minuteHandField.setAccessible(true)
                minuteHandField.set(clockView, minuteHandDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same approach for the second hand, which unlike the other hands accepts null on both paths.
     */
    private fun setSecondHandDrawable(
        clockView: AnalogClock,
        secondHandDrawable: Drawable?
    ) {
        if (Utilities.sdkAtLeastS) {
            // A null image is passed straight to setSecondHand instead of being converted to an
            // Icon.
            if (secondHandDrawable == null) {
                clockView.setSecondHand(null)
            } else if (secondHandDrawable is BitmapDrawable) {
                clockView.setSecondHand(
                    Icon.createWithBitmap(
                        secondHandDrawable.bitmap
                    )
                )
            }
        } else {
            try {
                val secondHandField = AnalogClock::class.java.getDeclaredField("mSecondHand")
                secondHandField.setAccessible(true)
                secondHandField.set(clockView, secondHandDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registration and unregistration are paired with window attachment, so wallpaper callbacks
     * stop once the view leaves the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        WallpaperChangeUtil.register(
            getContext(),
            this
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WallpaperChangeUtil.unregister(this)
    }

    /**
     * After the normal FrameLayout measure, each inflated layout's content view is measured again
     * at exactly the given width and height. Bindings are never cleared, so layouts detached by an
     * earlier updateType are measured too.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // getSize ignores the spec mode, so an UNSPECIFIED spec with size 0 forces the content to
        // 0 by 0.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // The same raw sizes are handed to MathUtils.setSize on every measure pass.
        MathUtils.setSize(width, height)
        if (binding != null) {
            // contentLayout may be null in a layout, and the safe call then skips that layout.
            binding!!.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (binding2 != null) {
            binding2!!.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding3 != null) {
            val binding3 = this.binding3!!
            binding3.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding4 != null) {
            val binding4 = this.binding4!!
            binding4.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding5 != null) {
            val binding5 = this.binding5!!
            binding5.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding6 != null) {
            val binding6 = this.binding6!!
            binding6.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding7 != null) {
            val binding7 = this.binding7!!
            binding7.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding8 != null) {
            val binding8 = this.binding8!!
            binding8.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding9 != null) {
            val binding9 = this.binding9!!
            binding9.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        if (this.binding10 != null) {
            val binding10 = this.binding10!!
            binding10.contentLayout
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
        // The analog clock layout is measured through its root rather than a contentLayout view.
        if (this.clockBinding1 != null) {
            val clockBinding2 = this.clockBinding1!!
            clockBinding2.getRoot()
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
    }

    /**
     * The stub is notified at once, while the tint waits one second. A call that arrives while the
     * view is detached still posts the tint, and the post is queued until attachment.
     */
    override fun onWallpaperChange() {
        WallpaperChangeListenerStubs.onWallpaperChanged(this)
        postDelayed({ this.applyWallpaperTint(this) }, 1000L)
    }

    /**
     * Switches the view to the layout named by type. All children are removed first, so exactly
     * one layout's root is left attached, or none when the type matches no branch.
     */
    fun updateType(type: String) {
        this.widgetType = type
        StringBuilder().append("updateType: ").append(type)
        // Removing views leaves the cached bindings intact; the init methods then see a root with
        // no parent and add it back.
        removeAllViews()
        when (type) {
            "" -> {
                // An empty type string falls back to the calendar_2 layout.
                this.initCalendar2()
            }

            "calendar_1" -> {
                this.initCalendar1()
            }

            "calendar_10" -> {
                this.initCalendar10()
            }

            "calendar_2" -> {
                this.initCalendar2()
            }

            "calendar_3" -> {
                this.initCalendar3()
            }

            "calendar_4" -> {
                this.initCalendar4()
            }

            "calendar_5" -> {
                this.initCalendar5()
            }

            "calendar_6" -> {
                this.initCalendar6()
            }

            "calendar_7" -> {
                this.initCalendar7()
            }

            "calendar_8" -> {
                this.initCalendar8()
            }

            "calendar_9" -> {
                this.initCalendar9()
            }

            "clock_1" -> {
                this.initClock1()
            }

            else -> {
            }
        }
    }
}
