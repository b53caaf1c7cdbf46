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
 * Hosts one of several widget layouts, chosen by a type string in updateType. Each layout's
 * binding is inflated once and kept. Changing the type removes all children, attaches the chosen
 * layout again, and reapplies dates, fonts and the per-style config in typeConfig.
 */
class CalendarTimeWeatherWidgetView(context: Context) :
    FrameLayout(context), WallpaperChangeUtil.WallpaperChangeListener {

    companion object {
        private val dayNames = arrayOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")
    }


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
    var binding: WideClockBinding? = null
    var typeConfig: ClockCalendarBean? = null

    /**
     * Records the last type passed to updateType. Nothing is shown until updateType runs.
     */
    var widgetType: String = "calendar_1"

    var widgetId = 0
    /**
     * This is set only by the widgetId constructor. On a view built with another constructor,
     * updateType and applyTypeConfig throw UninitializedPropertyAccessException as soon as a
     * binding must be inflated.
     */
    lateinit var layoutInflater: LayoutInflater


    val title: String
        get() = ""


    /**
     * typeConfig must be stored before updateType, because every init method reads it while
     * building its layout.
     */
    fun applyTypeConfig(widgetCfg: ClockCalendarBean) {
        typeConfig = widgetCfg
        updateType(widgetCfg.type)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context)

    constructor(context: Context, widgetId: Int) : this(context) {
        this.widgetId = widgetId
        // Inflating through a ContextThemeWrapper resolves the layouts' theme attributes from
        // AppTheme.themeRes, whatever the theme of the host context.
        layoutInflater =
            LayoutInflater.from(ContextThemeWrapper(context, AppTheme.themeRes))
        // The config is loaded before updateType, since the init methods read it.
        typeConfig = WidgetConfigStore.loadWidgetConfig(context, widgetId)
        val type = WidgetConfigStore.getWidgetType(getContext(), widgetId)
        StringBuilder().append("CalendarTimeWeatherWidgetView: widgetId")
            .append(widgetId).append(" ")
            .append(type).append(" ")
            .append(typeConfig)
        updateType(type)
    }

    /**
     * Applies one config entry to one view. Text settings are used only when the view is a
     * TextView, and a bg entry applies to any of the three view kinds. Font and image names are
     * resolved inside resDir.
     */
    private fun applyViewInfo(
        viewInfo: ViewInfo, view: View,
        resDir: File
    ) {
        val textView: TextView? = view as? TextView
        val imageView: ImageView? = view as? ImageView
        // ShapeableImageView is also an ImageView, so it is tested first below. For it the image
        // goes to the background; for a plain ImageView it becomes the image drawable.
        val shapeImageView: ShapeableImageView? = view as? ShapeableImageView

        if (textView != null) {
            // createFromFile throws when the file is missing or is not a font. The failure becomes
            // null and the view keeps its typeface, and a result equal to Typeface.DEFAULT is
            // ignored as well.
            val fontResult = runCatching {
                Typeface.createFromFile(File(resDir, viewInfo.text_font))
            }
            val font = fontResult.getOrNull()
            if (font != null && font != Typeface.DEFAULT) {
                textView.typeface = font
            }
            if (viewInfo.text_color.length > 0) {
                // Two space-separated colors "A B" mean A is used while the view is selected and B
                // otherwise, following the state order below. For example, "#FF0000 #00FF00" gives
                // the first color when selected and the second when not. A token that fails to
                // parse falls back to white, and any tokens after the second are ignored.
                val colorParts =  viewInfo.text_color.split(" ")
                if (colorParts.size > 1) {
                    val normalColor = runCatching {
                        Color.parseColor(colorParts[0])
                    }.getOrElse { Color.WHITE }

                    val selectedColor = runCatching {
                        Color.parseColor(colorParts[1])
                    }.getOrElse { Color.WHITE }

                    val colorList = intArrayOf(normalColor, selectedColor)
                    val stateList = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    )
                    textView.setTextColor(ColorStateList(stateList, colorList))
                } else {
                    // A single color that Color.parseColor rejects leaves the current text color
                    // unchanged.
                    val colorResult = runCatching {
                        Color.parseColor(viewInfo.text_color)
                    }
                    colorResult.getOrNull()?.let { textView.setTextColor(it) }
                }
            }
            if (viewInfo.text.length > 0) {
                textView.text = viewInfo.text
            }
            // The size is taken in dp, so it does not follow the system font scale. Zero or a
            // negative value keeps the size from the layout.
            if (viewInfo.text_size > 0) {
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    viewInfo.text_size
                )
            }
        }

        if (viewInfo.bg.length > 0) {
            val bgParts = viewInfo.bg.split(" ")
            // Two file names "S N" mean S is drawn while selected and N otherwise. Either file
            // being unreadable leaves that state empty, and the old drawable is still replaced.
            if (bgParts.size > 1) {
                val bgSelectedResult = runCatching {
                    Drawable.createFromPath(File(resDir, bgParts[0]).absolutePath)
                }
                val bgSelected = bgSelectedResult.getOrNull()

                val bgNormalResult = runCatching {
                    Drawable.createFromPath(File(resDir, bgParts[1]).absolutePath)
                }
                val bgNormal = bgNormalResult.getOrNull()

                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    bgSelected
                )
                // The empty state set matches every state, so it has to follow the selected entry.
                stateListDrawable.addState(intArrayOf(), bgNormal)

                if (shapeImageView != null) {
                    shapeImageView.background = stateListDrawable
                } else if (imageView != null) {
                    imageView.setImageDrawable(stateListDrawable)
                }
                if (textView != null) {
                    textView.background = stateListDrawable
                }
            } else {
                val bgFile = File(resDir, viewInfo.bg)
                val bgDrawableResult = runCatching {
                    Drawable.createFromPath(bgFile.absolutePath)
                }
                val bgDrawable = bgDrawableResult.getOrNull()

                // A single image that cannot be decoded leaves the view as it was.
                if (bgDrawable != null) {
                    if (shapeImageView != null) {
                        // The view may already hold a stateful StateListDrawable, from a two-part
                        // bg or from the day tabs set in initCalendar2. In that case the new image
                        // becomes the selected-state drawable only and the unselected state shows
                        // nothing. Otherwise the image replaces the old one outright.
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
     * The wide layout reads no typeConfig. clockTime1, clockTime4 and the title open the calendar,
     * while clockTime2 and clockTime3 open the clock.
     */
    private fun initCalendar1() {
        if (binding == null) {
            // Inflating with attachToParent true adds the root here the first time. The binding is
            // kept, and later calls reuse it.
            binding = WideClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout1CellBinding2 = binding!!
        // updateType calls removeAllViews first, so on later calls a kept root is detached and is
        // added back here. The parent check stops it from being added twice on the first call,
        // which would throw.
        if (inflatedLayout1CellBinding2.getRoot().getParent() == null) {
            addView(inflatedLayout1CellBinding2.getRoot())
        }
        getResources().getResourceName(inflatedLayout1CellBinding2.avatarImage.getId())
        inflatedLayout1CellBinding2.avatarImage.getId()
        // WEEK_OF_YEAR follows the default locale's first day of week and its minimal days in the
        // first week, so the same date can give different numbers in different locales.
        val weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        inflatedLayout1CellBinding2.clockTime1.setOnClickListener(View.OnClickListener { openCalendarApp() })
        inflatedLayout1CellBinding2.clockTime4.setOnClickListener(View.OnClickListener { openCalendarApp() })
        inflatedLayout1CellBinding2.titleText.setOnClickListener(View.OnClickListener { openCalendarApp() })
        inflatedLayout1CellBinding2.clockTime2.setOnClickListener(View.OnClickListener { openClockApp() })
        inflatedLayout1CellBinding2.clockTime3.setOnClickListener(View.OnClickListener { openClockApp() })
        binding!!.titleText.setText("Week " + weekOfYear)
        // Runs the wallpaper path at once so the newly built layout takes the current palette
        // tint.
        onWallpaperChange()
    }

    private fun initCalendar10() {
        if (this.binding10 == null) {
            this.binding10 = ClockLayoutBase.inflate(
                this.layoutInflater,
                this, true
            )
        }
        val clockCell2 = this.binding10!!
        if (clockCell2.getRoot().getParent() == null) {
            addView(clockCell2.getRoot())
        }
        clockCell2.clockView.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        clockCell2.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        clockCell2.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Sunday-first index. (d + 6) % 7 gives Sunday (1) 0 and Saturday (7) 6. Wednesday (4)
            // gives 10 % 7 = 3, which matches the 3 days stepped back below.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 6) % 7
            // Moves the cursor back to this week's Sunday. On Sunday (d = 1) it is already there,
            // so it is not shifted.
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 1).toLong() * 86400000L)
            }
            val dayTextViews3 = arrayListOf(
                clockCell2.dayText1,
                clockCell2.dayText2,
                clockCell2.dayText3,
                clockCell2.dayText4,
                clockCell2.dayText5,
                clockCell2.dayText6,
                clockCell2.dayText7
            )

            val dayMarkers3 = arrayListOf(
                clockCell2.dayMarker1,
                clockCell2.dayMarker2,
                clockCell2.dayMarker3,
                clockCell2.dayMarker4,
                clockCell2.dayMarker5,
                clockCell2.dayMarker6,
                clockCell2.dayMarker7
            )

            val listSize = dayTextViews3.size
            for (i2 in 0..<listSize) {
                val dayView = dayTextViews3[i2]
                val marker = dayMarkers3[i2]
                marker.visibility = if (dayIndex == i2) View.VISIBLE else View.INVISIBLE
                // Each cell shows the cursor's day before the cursor advances one day, so seven
                // passes cover Sunday to Saturday with the marker on today.
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                calendarInstance.setTimeInMillis(86400000L + calendarInstance.getTimeInMillis())
                StringBuilder().append("initCalendar7: ").append(i2).append(" ").append(
                    dayView.text
                )
                    .append(" ").append(dayIndex)
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList3 = typeConfig.views

                // Style files are read from the widget_cfg_res directory, in a subfolder named
                // after the config's name.
                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                // A null name throws and the catch ends the config step. A null or unreadable font
                // only skips the font, because it is loaded inside runCatching.
                val resFile = File(resDir, typeConfig.name!!)

                val fontResult3 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font3 = fontResult3.getOrNull()

                if (font3 != null) {
                    clockCell2.clockView.setTypeface(font3)
                    clockCell2.calendarView.setTypeface(font3)

                    val dayTextIterator3 = dayTextViews3.iterator()

                    while (dayTextIterator3.hasNext()) {
                        val dayText3 = dayTextIterator3.next()
                        dayText3.setTypeface(font3)
                    }
                }

                if (infoList3 != null) {
                    for (info in infoList3) {
                        // view_id is resolved as an id resource name in this app's package.
                        // getIdentifier returns 0 for an unknown name, and that entry is skipped.
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = clockCell2.getRoot()
                            // A name that exists as an id in the package but not in this layout
                            // makes findViewById return null, and !! throws. The catch then drops
                            // this entry and every entry after it.
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    private fun initCalendar2() {
        if (this.binding2 == null) {
            this.binding2 = CompactClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout2CellBinding = binding2!!
        try {
            if (inflatedLayout2CellBinding.getRoot().getParent() == null) {
                addView(inflatedLayout2CellBinding.getRoot())
            }
            inflatedLayout2CellBinding.getRoot()
                .setOnClickListener(View.OnClickListener { openCalendarApp() })

            inflatedLayout2CellBinding.clockTime2
                .setOnClickListener(View.OnClickListener { openClockApp() })
            inflatedLayout2CellBinding.clockTime3
                .setOnClickListener(View.OnClickListener { openClockApp() })

            // createFromAsset throws if the asset is missing. The catch then ends setup here,
            // after the view is attached and its listeners are set, so no dates, colors or config
            // are applied.
            val fontName =
                Typeface.createFromAsset(
                    getContext().assets,
                    "fonts/jingnanmaiyuan.ttf"
                )
            inflatedLayout2CellBinding.clockTime2.typeface = fontName
            inflatedLayout2CellBinding.clockTime3.typeface = fontName
            inflatedLayout2CellBinding.clockTime4.typeface = fontName
            inflatedLayout2CellBinding.clockTime1.typeface = fontName
            inflatedLayout2CellBinding.titleText.typeface = fontName
            inflatedLayout2CellBinding.dateText.typeface = fontName
            inflatedLayout2CellBinding.weekText.typeface = fontName
            inflatedLayout2CellBinding.highText.typeface = fontName
            inflatedLayout2CellBinding.lowText.typeface = fontName
            inflatedLayout2CellBinding.humidityText.typeface = fontName
            inflatedLayout2CellBinding.windText.typeface = fontName

            val startTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            // Gives 0 for Sunday up to 6 for Saturday; the cell at this index is today and is
            // drawn selected.
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK) - 1
            val dayViews = arrayListOf(
                inflatedLayout2CellBinding.titleText,
                inflatedLayout2CellBinding.dateText,
                inflatedLayout2CellBinding.weekText,
                inflatedLayout2CellBinding.highText,
                inflatedLayout2CellBinding.lowText,
                inflatedLayout2CellBinding.humidityText,
                inflatedLayout2CellBinding.windText
            )
            val viewCount = dayViews.size

            var index = 0
            while (index < viewCount) {
                val dayView = dayViews[index]
                dayView.setSelected(dayOfWeek == index)

                // The selected entry must be added before the empty state set, because the empty
                // set matches every state. Only today's cell shows the tab drawable; the other
                // cells get no background.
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
                // The first color applies to the selected cell (today) and the second to the rest,
                // paired by position with stateSets.
                val textColors = intArrayOf(-70432, -11903107)
                val colorStateList = ColorStateList(stateSets, textColors)
                dayView.setTextColor(colorStateList)

                // Each cell is dated from now rather than by stepping a cursor. On a Wednesday
                // (dayOfWeek 3), index 0 is now minus 3 days (Sunday) and index 6 is now plus 3
                // days (Saturday).
                calendarInstance.setTimeInMillis(startTime + (index - dayOfWeek).toLong() * 86400000L)
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                index++
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList2 = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult2 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font2 = fontResult2.getOrNull()

                // This runs after the bundled asset font, so a usable config font overrides it on
                // the same views.
                if (font2 != null) {
                    inflatedLayout2CellBinding.clockTime2.typeface = font2
                    inflatedLayout2CellBinding.clockTime3.typeface = font2
                    inflatedLayout2CellBinding.clockTime4.typeface = font2
                    inflatedLayout2CellBinding.clockTime1.typeface = font2
                    inflatedLayout2CellBinding.titleText.typeface = font2
                    inflatedLayout2CellBinding.dateText.typeface = font2
                    inflatedLayout2CellBinding.weekText.typeface = font2
                    inflatedLayout2CellBinding.highText.typeface = font2
                    inflatedLayout2CellBinding.lowText.typeface = font2
                    inflatedLayout2CellBinding.humidityText.typeface = font2
                    inflatedLayout2CellBinding.windText.typeface = font2
                }

                if (infoList2 != null) {
                    for (info in infoList2) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = inflatedLayout2CellBinding.getRoot()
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
     * This layout has no surrounding try. A null name or an id missing from the layout throws out
     * of updateType and on to its caller.
     */
    private fun initCalendar3() {
        if (this.binding3 == null) {
            this.binding3 = DateClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout3CellBinding3 = this.binding3!!
        if (inflatedLayout3CellBinding3.getRoot().getParent() == null) {
            addView(inflatedLayout3CellBinding3.getRoot())
        }
        inflatedLayout3CellBinding3.getRoot().setOnClickListener(View.OnClickListener {
            openCalendarApp()
        })

        inflatedLayout3CellBinding3.clockTime1.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        inflatedLayout3CellBinding3.clockTime2.setOnClickListener(View.OnClickListener {
            openClockApp()
        })

        val context3 = getContext()
        val batteryFilter = IntentFilter("android.intent.action.BATTERY_CHANGED")

        // A null receiver only reads the sticky battery broadcast.
        val batteryIntent = ContextCompat.registerReceiver(
            context3,
            null as BroadcastReceiver?,
            batteryFilter,
            4
        )
        if (batteryIntent != null) {
            // Shows the level extra as it is, or 100 when the extra is absent.
            val batteryLevel = batteryIntent.getIntExtra("level", 100)
            this.binding3!!.titleText.setText("Battery:" + batteryLevel + "%")
        }

        val typeConfig = this.typeConfig
        if (typeConfig != null) {
            val infoList3 = typeConfig.views

            val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

            val resFile = File(resDir, typeConfig.name!!)

            val fontResult3 = runCatching {
                val fontFile = File(resFile, typeConfig.font!!)
                val typeface = Typeface.createFromFile(fontFile)
                if (typeface == Typeface.DEFAULT) null else typeface
            }
            val font3 = fontResult3.getOrNull()

            if (font3 != null) {
                inflatedLayout3CellBinding3.clockTime1.typeface = font3
                inflatedLayout3CellBinding3.clockTime2.typeface = font3
                inflatedLayout3CellBinding3.clockTime3.typeface = font3
                inflatedLayout3CellBinding3.dateText.typeface = font3
                inflatedLayout3CellBinding3.titleText.typeface = font3
            }

            if (infoList3 != null) {
                for (info in infoList3) {
                    val viewId = getResources().getIdentifier(
                        info!!.view_id,
                        "id",
                        getContext().getPackageName()
                    )
                    if (viewId > 0) {
                        val container = inflatedLayout3CellBinding3.getRoot()
                        val viewToApply = container.findViewById<View>(viewId)!!
                        this.applyViewInfo(info, viewToApply, resFile)
                    }
                }
            }
        }
    }


    private fun initCalendar4() {
        if (this.binding4 == null) {
            this.binding4 = SimpleClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout4CellBinding4 = this.binding4!!
        try {
            if (inflatedLayout4CellBinding4.getRoot().getParent() == null) {
                addView(inflatedLayout4CellBinding4.getRoot())
            }
            inflatedLayout4CellBinding4.getRoot()
                .setOnClickListener(View.OnClickListener {
                    openCalendarApp()
                })
            inflatedLayout4CellBinding4.clockTime2.setOnClickListener(View.OnClickListener {
                openClockApp()
            })
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList4 = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult4 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font4 = fontResult4.getOrNull()

                if (font4 != null) {
                    inflatedLayout4CellBinding4.clockTime2.typeface = font4
                    inflatedLayout4CellBinding4.clockTime1.typeface = font4
                    inflatedLayout4CellBinding4.clockTime4.typeface = font4
                    inflatedLayout4CellBinding4.clockTime3.typeface = font4
                    inflatedLayout4CellBinding4.titleText.typeface = font4
                }

                if (infoList4 != null) {
                    for (info in infoList4) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = inflatedLayout4CellBinding4.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }



    private fun initCalendar5() {
        if (this.binding5 == null) {
            this.binding5 = DetailPanelBase.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout5CellBinding5 = this.binding5!!
        try {
            if (inflatedLayout5CellBinding5.getRoot().getParent() == null) {
                addView(inflatedLayout5CellBinding5.getRoot())
            }
            inflatedLayout5CellBinding5.getRoot()
                .setOnClickListener(View.OnClickListener {
                    openCalendarApp()
                })

            inflatedLayout5CellBinding5.clockView
                .setOnClickListener(View.OnClickListener { openClockApp() })
            val startTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK) - 1
            val dayViews = arrayListOf(
                inflatedLayout5CellBinding5.dayText1,
                inflatedLayout5CellBinding5.dayText2,
                inflatedLayout5CellBinding5.dayText3,
                inflatedLayout5CellBinding5.dayText4,
                inflatedLayout5CellBinding5.dayText5,
                inflatedLayout5CellBinding5.dayText6,
                inflatedLayout5CellBinding5.dayText7
            )

            val dayLabels = arrayListOf(
                inflatedLayout5CellBinding5.dayLabel1,
                inflatedLayout5CellBinding5.dayLabel2,
                inflatedLayout5CellBinding5.dayLabel3,
                inflatedLayout5CellBinding5.dayLabel4,
                inflatedLayout5CellBinding5.dayLabel5,
                inflatedLayout5CellBinding5.dayLabel6,
                inflatedLayout5CellBinding5.dayLabel7
            )

            val listSize = dayViews.size
            for (i2 in 0..<listSize) {
                val dayView = dayViews[i2]
                val dayLabel = dayLabels[i2]
                dayLabel.setSelected(dayOfWeek == i2)
                dayView.setSelected(dayOfWeek == i2)

                val stateSets = arrayOf<IntArray?>(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                )
                // Day numbers and labels use the same pair of colors: the first for the selected
                // day, the second otherwise.
                val selectedColors = intArrayOf(-1, 872415231)
                val selectedColorList = ColorStateList(stateSets, selectedColors)
                dayView.setTextColor(selectedColorList)

                val normalColors = intArrayOf(-1, 872415231)
                val normalColorList = ColorStateList(stateSets, normalColors)
                dayLabel.setTextColor(normalColorList)

                // Uses the same offset rule as calendar_2. The cell at index i shows now plus (i -
                // dayOfWeek) days, so the row runs Sunday to Saturday.
                calendarInstance.setTimeInMillis((i2 - dayOfWeek).toLong() * 86400000L + startTime)
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
            }
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList5 = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult5 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font5 = fontResult5.getOrNull()

                if (font5 != null) {
                    inflatedLayout5CellBinding5.clockView.typeface = font5

                    val dayTextIterator5 = dayViews.iterator()

                    while (dayTextIterator5.hasNext()) {
                        val dayText5 = dayTextIterator5.next()
                        dayText5.setTypeface(font5)
                    }

                    val dayLabelIterator5 = dayLabels.iterator()

                    while (dayLabelIterator5.hasNext()) {
                        val dayLabel5 = dayLabelIterator5.next()
                        dayLabel5.setTypeface(font5)
                    }
                }

                if (infoList5 != null) {
                    for (info in infoList5) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = inflatedLayout5CellBinding5.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    private fun initCalendar6() {
        if (this.binding6 == null) {
            this.binding6 = PanelBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val appFrame3 = this.binding6!!
        if (appFrame3.getRoot().getParent() == null) {
            addView(appFrame3.getRoot())
        }
        appFrame3.clockTime.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        try {
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList6 = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult6 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font6 = fontResult6.getOrNull()

                if (font6 != null) {
                    appFrame3.clockTime.typeface = font6
                    appFrame3.titleText.typeface = font6
                }

                if (infoList6 != null) {
                    for (info in infoList6) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = appFrame3.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }


    private fun initCalendar7() {
        if (this.binding7 == null) {
            this.binding7 = AbstractClockFullBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout7CellBinding2 = this.binding7!!
        if (inflatedLayout7CellBinding2.getRoot().getParent() == null) {
            addView(inflatedLayout7CellBinding2.getRoot())
        }
        inflatedLayout7CellBinding2.clockView.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        inflatedLayout7CellBinding2.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        inflatedLayout7CellBinding2.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Monday-first index. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so (d + 5) % 7
            // gives Monday 0 and Sunday 6. Wednesday (4) gives 9 % 7 = 2, which is the third cell.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // Moves the cursor back to this week's Monday. From Monday to Saturday it steps back d
            // - 2 days, and on Sunday it steps back 6 days because Sunday closes a Monday-first
            // week. Wednesday (4) steps back 2 days.
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 2).toLong() * 86400000L)
            } else {
                calendarInstance.setTimeInMillis(currentTime - 6 * 86400000L)
            }
            val dayViews = arrayListOf(
                inflatedLayout7CellBinding2.dayText1,
                inflatedLayout7CellBinding2.dayText2,
                inflatedLayout7CellBinding2.dayText3,
                inflatedLayout7CellBinding2.dayText4,
                inflatedLayout7CellBinding2.dayText5,
                inflatedLayout7CellBinding2.dayText6,
                inflatedLayout7CellBinding2.dayText7
            )

            val dayLabels = arrayListOf(
                inflatedLayout7CellBinding2.dayLabel1,
                inflatedLayout7CellBinding2.dayLabel2,
                inflatedLayout7CellBinding2.dayLabel3,
                inflatedLayout7CellBinding2.dayLabel4,
                inflatedLayout7CellBinding2.dayLabel5,
                inflatedLayout7CellBinding2.dayLabel6,
                inflatedLayout7CellBinding2.dayLabel7
            )

            val layouts = arrayOf(
                inflatedLayout7CellBinding2.dayLayout1,
                inflatedLayout7CellBinding2.dayLayout2,
                inflatedLayout7CellBinding2.dayLayout3,
                inflatedLayout7CellBinding2.dayLayout4,
                inflatedLayout7CellBinding2.dayLayout5,
                inflatedLayout7CellBinding2.dayLayout6,
                inflatedLayout7CellBinding2.dayLayout7
            )

            val listSize = dayViews.size
            for (i2 in 0..<listSize) {
                val dayView = dayViews[i2]
                val dayLabel = dayLabels[i2]
                dayLabel.setSelected(dayIndex == i2)
                dayView.setSelected(dayIndex == i2)

                // Only today's container gets the highlight background.
                if (dayIndex == i2) {
                    layouts[i2].setBackground(getResources().getDrawable(AppDrawables.layoutHighlight))
                }

                // Each cell shows the cursor's day before the cursor moves on by one day, so the
                // seven passes run Monday to Sunday.
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                calendarInstance.setTimeInMillis(calendarInstance.getTimeInMillis() + 86400000L)
            }

            // The bundled font is loaded inside runCatching, so a missing asset only skips fonts.
            // This layout takes no font or view entries from typeConfig.
            runCatching {
                val fontAsset = Typeface.createFromAsset(
                    getContext().assets,
                    "fonts/Sansita-One.otf"
                )

                if (fontAsset != null) {
                    inflatedLayout7CellBinding2.clockView.setTypeface(fontAsset)
                    inflatedLayout7CellBinding2.calendarView.setTypeface(fontAsset)
                    inflatedLayout7CellBinding2.weekText.setTypeface(fontAsset)

                    val dayTextIterator7 = dayViews.iterator()

                    while (dayTextIterator7.hasNext()) {
                        val dayText7 = dayTextIterator7.next()
                        dayText7.setTypeface(fontAsset)
                    }

                    val dayLabelIterator7 = dayLabels.iterator()

                    while (dayLabelIterator7.hasNext()) {
                        val dayLabel7 = dayLabelIterator7.next()
                        dayLabel7.setTypeface(fontAsset)
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }


    private fun initCalendar8() {
        if (this.binding8 == null) {
            this.binding8 = AbstractClockGridBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout8CellBinding8 = this.binding8!!
        if (inflatedLayout8CellBinding8.getRoot().getParent() == null) {
            addView(inflatedLayout8CellBinding8.getRoot())
        }
        inflatedLayout8CellBinding8.clockView.setOnClickListener(View.OnClickListener {
            openClockApp()
        })
        inflatedLayout8CellBinding8.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        inflatedLayout8CellBinding8.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Uses the same Monday-first mapping as calendar_7: Monday (2) gives 0, Sunday (1)
            // gives 6, and the cursor starts on this week's Monday.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 5) % 7
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 2).toLong() * 86400000L)
            } else {
                calendarInstance.setTimeInMillis(currentTime - 6 * 86400000L)
            }
            val dayViews = arrayListOf(
                inflatedLayout8CellBinding8.dayText1,
                inflatedLayout8CellBinding8.dayText2,
                inflatedLayout8CellBinding8.dayText3,
                inflatedLayout8CellBinding8.dayText4,
                inflatedLayout8CellBinding8.dayText5,
                inflatedLayout8CellBinding8.dayText6,
                inflatedLayout8CellBinding8.dayText7
            )

            val dayLabels = arrayListOf(
                inflatedLayout8CellBinding8.dayLabel1,
                inflatedLayout8CellBinding8.dayLabel2,
                inflatedLayout8CellBinding8.dayLabel3,
                inflatedLayout8CellBinding8.dayLabel4,
                inflatedLayout8CellBinding8.dayLabel5,
                inflatedLayout8CellBinding8.dayLabel6,
                inflatedLayout8CellBinding8.dayLabel7
            )

            val listSize = dayViews.size
            for (i2 in 0..<listSize) {
                val dayView = dayViews[i2]
                val dayLabel = dayLabels[i2]
                dayLabel.setSelected(dayIndex == i2)
                dayView.setSelected(dayIndex == i2)
                dayView.text = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
                calendarInstance.setTimeInMillis(calendarInstance.getTimeInMillis() + 86400000L)
                StringBuilder().append("initCalendar7: ").append(i2).append(" ").append(
                    dayView.text
                )
                    .append(" ").append(dayIndex)
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList8 = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult8 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font8 = fontResult8.getOrNull()

                if (font8 != null) {
                    inflatedLayout8CellBinding8.clockView.setTypeface(font8)
                    inflatedLayout8CellBinding8.calendarView.setTypeface(font8)

                    val dayTextIterator8 = dayViews.iterator()

                    while (dayTextIterator8.hasNext()) {
                        val dayText8 = dayTextIterator8.next()
                        dayText8.setTypeface(font8)
                    }

                    val dayLabelIterator8 = dayLabels.iterator()

                    while (dayLabelIterator8.hasNext()) {
                        val dayLabel8 = dayLabelIterator8.next()
                        dayLabel8.setTypeface(font8)
                    }
                }

                if (infoList8 != null) {
                    for (info in infoList8) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = inflatedLayout8CellBinding8.getRoot()
                            val viewToApply = container.findViewById<View>(viewId)!!
                            this.applyViewInfo(info, viewToApply, resFile)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    private fun initCalendar9() {
        if (this.binding9 == null) {
            this.binding9 = AbstractClockImageBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val inflatedLayout9CellBinding3 = this.binding9
        if (inflatedLayout9CellBinding3!!.getRoot().getParent() == null) {
            addView(inflatedLayout9CellBinding3.getRoot())
        }
        inflatedLayout9CellBinding3.clockView.setOnClickListener(View.OnClickListener {
            this.openClockApp()
        })

        inflatedLayout9CellBinding3.calendarView.setOnClickListener(View.OnClickListener {
            this.openCalendarApp()
        })
        val weekNumber = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        inflatedLayout9CellBinding3.weekText.setText("Week: " + weekNumber + "/" + 52)
        try {
            val currentTime = Calendar.getInstance().getTimeInMillis()
            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Uses the same Sunday-first mapping and back-step as calendar_10: on Wednesday (4)
            // the index is 3 and the cursor starts 3 days earlier.
            val dayIndex = (calendarInstance.get(Calendar.DAY_OF_WEEK) + 6) % 7
            if (dayOfWeek > 1) {
                calendarInstance.setTimeInMillis(currentTime - (dayOfWeek - 1).toLong() * 86400000L)
            }
            val dayViews = arrayListOf(
                inflatedLayout9CellBinding3.dayText1,
                inflatedLayout9CellBinding3.dayText2,
                inflatedLayout9CellBinding3.dayText3,
                inflatedLayout9CellBinding3.dayText4,
                inflatedLayout9CellBinding3.dayText5,
                inflatedLayout9CellBinding3.dayText6,
                inflatedLayout9CellBinding3.dayText7
            )

            val dayMarkers = arrayListOf(
                inflatedLayout9CellBinding3.dayMarker1,
                inflatedLayout9CellBinding3.dayMarker2,
                inflatedLayout9CellBinding3.dayMarker3,
                inflatedLayout9CellBinding3.dayMarker4,
                inflatedLayout9CellBinding3.dayMarker5,
                inflatedLayout9CellBinding3.dayMarker6,
                inflatedLayout9CellBinding3.dayMarker7
            )
            val listSize = dayViews.size
            for (i2 in 0..<listSize) {
                val dayView = dayViews[i2]
                val marker = dayMarkers[i2]
                marker.visibility = if (dayIndex == i2) View.VISIBLE else View.INVISIBLE
                dayView.setText(calendarInstance.get(Calendar.DAY_OF_MONTH).toString())
                calendarInstance.setTimeInMillis(86400000L + calendarInstance.getTimeInMillis())
                StringBuilder().append("initCalendar7: ").append(i2).append(" ").append(
                    dayView.text
                )
                    .append(" ").append(dayIndex)
            }

            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList9 = typeConfig.views

                val resDir = PrefUtils.getResFile(context, "widget_cfg_res")

                val resFile = File(resDir, typeConfig.name!!)

                val fontResult9 = runCatching {
                    val fontFile = File(resFile, typeConfig.font!!)
                    val typeface = Typeface.createFromFile(fontFile)
                    if (typeface == Typeface.DEFAULT) null else typeface
                }
                val font9 = fontResult9.getOrNull()

                if (font9 != null) {
                    inflatedLayout9CellBinding3.clockView.setTypeface(font9)
                    inflatedLayout9CellBinding3.calendarView.setTypeface(font9)

                    val dayTextIterator9 = dayViews.iterator()

                    while (dayTextIterator9.hasNext()) {
                        val dayText9 = dayTextIterator9.next()
                        dayText9.setTypeface(font9)
                    }
                }

                if (infoList9 != null) {
                    for (info in infoList9) {
                        val viewId = resources.getIdentifier(
                            info!!.view_id,
                            "id",
                            getContext().getPackageName()
                        )
                        if (viewId > 0) {
                            val container = inflatedLayout9CellBinding3.getRoot()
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
     * Each entry's bg names an image in the style folder, and view_id picks the target. dial_1 is
     * the separate dial view, dial_2 is the clock's own dial, and minute, second and hour are the
     * hands; any other id is ignored. Entries apply in list order, so a later entry for the same
     * target wins.
     */
    private fun initClock1() {
        if (this.clockBinding1 == null) {
            this.clockBinding1 = AnalogClockBinding.inflate(
                layoutInflater,
                this,
                true
            )
        }
        val clockCell3 = this.clockBinding1!!
        if (clockCell3.getRoot().getParent() == null) {
            addView(clockCell3.getRoot())
        }
        try {
            val typeConfig = this.typeConfig
            if (typeConfig != null) {
                val infoList10 = typeConfig.views
                val resDir2 = PrefUtils.getResFile(context, "widget_cfg_res")
                val resFile = File(resDir2, typeConfig.name!!)
                if (infoList10 != null) {
                    for (info in infoList10) {
                        val drawableResult = runCatching {
                            Drawable.createFromPath(File(resFile, info!!.bg).absolutePath)
                        }
                        if (drawableResult.exceptionOrNull() != null) {
                            ColorDrawable(0)
                        }
                        // An image that cannot be decoded gives null. For the dials and the second
                        // hand, that null is passed on as it is.
                        val drawable = drawableResult.getOrNull()
                        val viewId = info!!.view_id
                        val bg = info.bg
                        StringBuilder().append("initClock1: ").append(viewId)
                            .append(" ").append(drawable).append(" + ").append(bg)
                        when (info.view_id) {
                            "dial_1" -> {
                                setDialDrawable(clockCell3.analogClockDail, drawable)
                            }

                            "dial_2" -> {
                                setDialDrawable(clockCell3.analogClock, drawable)
                            }

                            "minute" -> {
                                // The minute and hour setters take a non-null drawable, so a
                                // missing image throws here. The catch then skips this entry and
                                // all later ones.
                                setMinuteHandDrawable(clockCell3.analogClock, drawable!!)
                            }

                            "second" -> {
                                setSecondHandDrawable(clockCell3.analogClock, drawable)
                            }

                            "hour" -> {
                                setHourHandDrawable(clockCell3.analogClock, drawable!!)
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Only the calendar_1 binding is tinted, so nothing happens while it is null. A dark palette
     * gets a fixed tint on four backgrounds; otherwise null clears the tint and the original
     * backgrounds show.
     */
    private fun applyWallpaperTint(appWidgetHostView: CalendarTimeWeatherWidgetView) {
        val palette = WidgetStyleDialog.getInstance().getPalette(
            appWidgetHostView.getContext()
        )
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
     * Any failure, such as no activity able to handle the intent, is swallowed, and the tap does
     * nothing.
     */
    private fun openCalendarApp() {
        try {
            val calendarIntent =
                CalendarLauncher.getCalendarIntent(getContext().getPackageManager())
            getContext().startActivity(calendarIntent)
        } catch (_: Exception) {
        }
    }

    private fun openClockApp() {
        try {
            val clockIntent = LiuDigtalClock.getClockIntent(getContext())
            getContext().startActivity(clockIntent)
        } catch (_: Exception) {
        }
    }

    /**
     * From API 31 (sdkAtLeastS), AnalogClock takes Icons. Null restores the dialDefault resource,
     * a BitmapDrawable is wrapped, and any other drawable type is ignored. Below API 31 the
     * private mDial field is written by reflection, null included, and failures are only printed.
     */
    private fun setDialDrawable(
        clockView: AnalogClock,
        dialDrawable: Drawable?
    ) {
        if (Utilities.sdkAtLeastS) {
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
                val dialField = AnalogClock::class.java.getDeclaredField("mDial")
                dialField.setAccessible(true)
                dialField.set(clockView, dialDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On API 31 and above, only a BitmapDrawable is applied and anything else keeps the current
     * hand. Earlier versions write mHourHand by reflection.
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
     * Follows the same rule as the hour hand, applied to mMinuteHand or setMinuteHand.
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
     * On API 31 and above, null removes the second hand. On older versions, null is written into
     * mSecondHand.
     */
    private fun setSecondHandDrawable(
        clockView: AnalogClock,
        secondHandDrawable: Drawable?
    ) {
        if (Utilities.sdkAtLeastS) {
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister in onDetachedFromWindow.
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
     * Every binding inflated so far is measured, including layouts detached by an earlier
     * updateType, because bindings are kept for the life of the view. After super has measured the
     * children, each content layout is measured again at exactly this view's spec size.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // Passes the spec sizes on, not the measured size of this view.
        MathUtils.setSize(width, height)
        if (binding != null) {
            // contentLayout is nullable, and a layout without one is not measured again.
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
        if (this.clockBinding1 != null) {
            val clockBinding2 = this.clockBinding1!!
            // The analog clock layout has no contentLayout, so its root is measured instead.
            clockBinding2.getRoot()
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
        }
    }

    override fun onWallpaperChange() {
        WallpaperChangeListenerStubs.onWallpaperChanged(this)
        // The tint is applied one second later on the UI thread. Posts are never cancelled, so
        // several quick changes queue several runs, and each run reads the palette at the time it
        // runs.
        postDelayed({ this.applyWallpaperTint(this) }, 1000L)
    }

    /**
     * Clears all children first, so at most one layout is attached at a time. An empty type builds
     * calendar_2, and an unrecognized type leaves the view empty.
     */
    fun updateType(type: String) {
        this.widgetType = type
        StringBuilder().append("updateType: ").append(type)
        removeAllViews()
        when (type) {
            "" -> {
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
