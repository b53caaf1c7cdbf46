/*
 * Shows a calendar widget in one of three layouts inside the container inherited from
 * OSBasicWidget, and picks the layout by theme name. setThemeName stores that name in type,
 * detaches the other two layouts and inflates or reattaches the chosen one; the bindings stay
 * cached, so switching back reuses them. onColorsChanged recolors whichever layout is attached: a
 * non-transparent first color tints it directly, while a transparent one restores built-in colors
 * and then applies per-type colors from typeConfig, which initViews loads. Two TextWatchers
 * rewrite date and weekday labels whenever a clock view's text changes, and onMeasure sizes every
 * layout to a square.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.databinding.DualClockBinding
import app.databinding.ForecastPanelBinding
import app.databinding.TimeLabelBinding
import app.flush.AppLaunchUtil
import com.velmero.launcher.R
import com.midelor.util.CollectionUtils
import com.midelor.util.Utilities
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.min
import widget.WidgetConfigStore

/**
 * Each of the three layouts has its own lazily created binding, and at most one root is meant to
 * sit in container at a time, because setThemeName removes the other two before attaching one.
 */
class ColorSimpleCalendarWidgetView(context: Context) : OSBasicWidget(context) {
    /**
     * Created on first use by inflateCalendarOne and kept after being detached, so later theme
     * switches reuse the same views and listeners.
     */
    private var calendarOneBinding: DualClockBinding? = null
    private var calendarTwoBinding: ForecastPanelBinding? = null
    private var calendarThreeBinding: TimeLabelBinding? = null
    /**
     * Key passed to typeConfig.getBgColor and getTextColors; it starts as "calendar_1", which is
     * the layout initViews attaches first.
     */
    var type = "calendar_1"
    /**
     * Stays null until initViews loads it; every typeConfig branch in onColorsChanged checks for
     * null first and otherwise keeps the built-in colors.
     */
    var typeConfig: ColorWidgetBean? = null

    /**
     * The attribute set is ignored; this constructor only forwards the context to the primary
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context)

    /**
     * Creates or reattaches the first layout, then applies its fonts and click action;
     * setThemeName and initViews both call it.
     */
    private fun inflateCalendarOne() {
        // Passing true to inflate attaches the new root to container right away, so the parent
        // check below only matters when a cached binding was removed earlier by setThemeName.
        if (calendarOneBinding == null) {
            calendarOneBinding =
                DualClockBinding.inflate(LayoutInflater.from(context), container, true)
            // The decorator icon is only set when the binding is created, so a cached binding
            // keeps the drawable it got then.
            calendarOneBinding!!.icon.setImageDrawable(
                WidgetConfigStore
                    .getDrawable(context, "color_calendar_1_decorator", R.drawable.m2)
            )
        }
        val binding = calendarOneBinding!!
        if (binding.root.parent == null) {
            container.addView(binding.root)
        }
        // createFromAsset throws when the asset cannot be loaded; the empty catch leaves the
        // layout's own typeface in place, so the widget still renders.
        try {
            val typeface: Typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Medium.ttf")
            binding.timeClock.setTypeface(typeface)
            binding.dateClock.setTypeface(typeface)
        } catch (e: Exception) {
        }
        // runCatching swallows any failure from startActivity, such as no activity matching the
        // calendar intent, so a tap can never crash the launcher.
        binding.root.setOnClickListener(OnClickListener { view: View? ->
            val intent: Intent = AppLaunchUtil.createCalendarIntent()
            runCatching {
                context.startActivity(
                    intent
                )
            }
        })
    }

    /**
     * Same create-or-reattach sequence as inflateCalendarOne, for the layout that shows today's
     * weekday beside yesterday's and tomorrow's day and weekday.
     */
    private fun inflateCalendarTwo() {
        if (calendarTwoBinding == null) {
            calendarTwoBinding =
                ForecastPanelBinding.inflate(LayoutInflater.from(context), container, true)
        }
        val binding = calendarTwoBinding!!
        if (binding.root.parent == null) {
            container.addView(binding.root)
        }
        try {
            val typeface: Typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-SemiBold.ttf")
            binding.clock.setTypeface(typeface)
            val typeface1: Typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Regular.ttf")
            binding.titleText.setTypeface(typeface1)
            binding.secondClock.setTypeface(typeface1)
            binding.subtitleText.setTypeface(typeface1)
            binding.valueText.setTypeface(typeface1)
            binding.labelText.setTypeface(typeface1)
            binding.footerText.setTypeface(typeface1)
        } catch (e: Exception) {
        }
        // The watcher fills the neighbouring labels every time the clock text changes. It is
        // attached before refreshTime so that any text change that call causes already reaches it.
        // Each call of this method adds another watcher.
        binding.clock.addTextChangedListener(DateTextWatcher(binding))
        // refreshTime is only called when Utilities.sdkAtLeastR holds; otherwise the labels wait
        // for the clock's next text change.
        if (Utilities.sdkAtLeastR) {
            binding.clock.refreshTime()
        }
        binding.root.setOnClickListener(OnClickListener { view: View? ->
            val intent: Intent = AppLaunchUtil.createCalendarIntent()
            runCatching {
                context.startActivity(
                    intent
                )
            }
        })
    }

    //星期数
    private fun inflateCalendarThree() {
        // Follows the same create, reattach, typeface, watcher and click sequence as
        // inflateCalendarTwo, for the layout whose label shows only today's weekday.
        if (calendarThreeBinding == null) {
            calendarThreeBinding =
                TimeLabelBinding.inflate(LayoutInflater.from(context), container, true)
        }
        val binding = calendarThreeBinding!!
        if (binding.root.parent == null) {
            container.addView(binding.root)
        }
        try {
            val typeface: Typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Inter-SemiBold.ttf")
            binding.timeText.setTypeface(typeface)
            binding.labelText.setTypeface(typeface)
        } catch (e: Exception) {
        }
        // WeekdayTextWatcher writes the weekday into labelText on each change of timeText, so the
        // label follows the clock across midnight.
        binding.timeText.addTextChangedListener(WeekdayTextWatcher(binding))
        if (Utilities.sdkAtLeastR) {
            binding.timeText.refreshTime()
        }
        binding.root.setOnClickListener(OnClickListener { view: View? ->
            val intent: Intent = AppLaunchUtil.createCalendarIntent()
            runCatching {
                context.startActivity(
                    intent
                )
            }
        })
    }

    /**
     * Attaches the first layout no matter what type holds, makes the container's gradient fully
     * transparent so only the layout's own background shows, then loads typeConfig for later color
     * passes.
     */
    override fun initViews() {
        super.initViews()
        inflateCalendarOne()
        container.setStartColor(Color.TRANSPARENT)
        container.setEndColor(Color.TRANSPARENT)
        // typeConfig is loaded after inflation, so a color change that runs before initViews
        // finishes sees null and uses the built-in colors only.
        typeConfig = WidgetConfigStore.loadConfig(context)
    }

    /**
     * Recolors only the layout whose root is currently a child of container; detached cached
     * layouts keep their old colors until they are reattached and this runs again. An empty list
     * changes nothing.
     */
    override fun onColorsChanged(colors: ArrayList<Int>) {
        if (CollectionUtils.isNotEmpty(colors)) {
            if (calendarOneBinding != null && calendarOneBinding!!.root.parent == container) {
                val binding = calendarOneBinding!!
                // Filters and shaders from the previous pass are cleared first, so switching from
                // a gradient or tinted look to a solid one leaves nothing behind.
                var background = binding.rootLayout.background
                if (background != null) background.clearColorFilter()
                // A shader on the paint overrides the text color when drawn, so it must be removed
                // before setTextColor can take effect.
                binding.timeClock.getPaint().setShader(null)
                binding.dateClock.getPaint().setShader(null)
                // Only colors[0] decides the branch: any non-transparent value tints the layout
                // directly, while Color.TRANSPARENT selects the built-in look plus the per-type
                // colors from typeConfig.
                if (colors[0] == null || (colors[0] as Int?) != Color.TRANSPARENT) {
                    binding.dateClock.setTextColor(
                        ColorStateList.valueOf(
                            (colors[0] as Int?)!!
                        )
                    )
                    binding.timeClock.setTextColor(
                        ColorStateList.valueOf(
                            (colors[0] as Int?)!!
                        )
                    )
                    // The icon gets the same color at alpha (255 * 0.7f).toInt() = 178. For
                    // example, 0xFF2050A0 becomes 0xB22050A0, and SRC_IN keeps the icon's shape
                    // while replacing its pixels with that color.
                    binding.icon.setColorFilter(
                        PorterDuffColorFilter(
                            Color.argb(
                                (255 * 0.7f).toInt(),
                                Color.red((colors[0] as Int?)!!),
                                Color.green((colors[0] as Int?)!!),
                                Color.blue((colors[0] as Int?)!!)
                            ), PorterDuff.Mode.SRC_IN
                        )
                    )
                } else {
                    // Built-in text color for this layout. typeConfig may override it below with a
                    // solid color or a gradient.
                    binding.dateClock.setTextColor(
                        ColorStateList.valueOf(
                            -49792
                        )
                    )
                    binding.timeClock.setTextColor(
                        ColorStateList.valueOf(
                            -49792
                        )
                    )
                    binding.icon.clearColorFilter()
                    // When the type has no background list, typeConfig is skipped as a whole, so
                    // its text colors are not applied either.
                    if (typeConfig != null && typeConfig!!.getBgColor(type) != null) {
                        val bgColors: MutableList<Int>? = typeConfig!!.getBgColor(type)
                        val textColors: MutableList<Int>? = typeConfig!!.getTextColors(type)
                        // Only the first background color is used, applied as a SRC_IN filter on
                        // the existing background drawable, which keeps its shape.
                        if (bgColors != null && !bgColors.isEmpty()) {
                            background = binding.rootLayout.background
                            if (background != null) {
                                background.setColorFilter(
                                    PorterDuffColorFilter(
                                        bgColors[0], PorterDuff.Mode.SRC_IN
                                    )
                                )
                            }
                        }
                        // The size of the list picks the style: one entry is a solid color, two or
                        // three become a vertical gradient, and any other size keeps the built-in
                        // color.
                        if (textColors != null) {
                            if (textColors.size == 1) {
                                binding.dateClock.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.timeClock.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                            } else if (textColors.size == 2) {
                                // Two stops from top (0) to bottom (1) of the view, with the
                                // gradient line at the horizontal center. The view's current width
                                // and height at the time of this call set the gradient's extent.
                                val positions = floatArrayOf(0f, 1f)
                                val colorsT = intArrayOf(textColors[0], textColors[1])
                                binding.timeClock.getPaint().setShader(
                                    LinearGradient(
                                        binding.timeClock.getWidth() / 2f,
                                        0f,
                                        binding.timeClock.getWidth() / 2f,
                                        binding.timeClock.getHeight().toFloat(),
                                        colorsT, positions, Shader.TileMode.CLAMP
                                    )
                                )
                                binding.dateClock.getPaint().setShader(
                                    LinearGradient(
                                        binding.timeClock.getWidth() / 2f,
                                        0f,
                                        binding.timeClock.getWidth() / 2f,
                                        binding.timeClock.getHeight().toFloat(),
                                        colorsT, positions, Shader.TileMode.CLAMP
                                    )
                                )
                            } else if (textColors.size == 3) {
                                // Three evenly spaced stops: textColors[0] at the top,
                                // textColors[1] in the middle and textColors[2] at the bottom.
                                val positions = floatArrayOf(0f, 0.5f, 1f)
                                val colorsT =
                                    intArrayOf(textColors[0], textColors[1], textColors[2])
                                binding.timeClock.getPaint().setShader(
                                    LinearGradient(
                                        binding.timeClock.getWidth() / 2f,
                                        0f,
                                        binding.timeClock.getWidth() / 2f,
                                        binding.timeClock.getHeight().toFloat(),
                                        colorsT, positions, Shader.TileMode.CLAMP
                                    )
                                )
                                binding.dateClock.getPaint().setShader(
                                    LinearGradient(
                                        binding.dateClock.getWidth() / 2f,
                                        0f,
                                        binding.dateClock.getWidth() / 2f,
                                        binding.dateClock.getHeight().toFloat(),
                                        colorsT, positions, Shader.TileMode.CLAMP
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Second layout: the big clock plus day numbers and weekday labels for yesterday,
            // today and tomorrow.
            if (calendarTwoBinding != null && calendarTwoBinding!!.root.parent == container) {
                val binding = calendarTwoBinding!!
                // Clears the gradient a three-color config may have set on the clock, so the solid
                // colors below show.
                binding.clock.getPaint().setShader(null)
                if (colors[0] == null || (colors[0] as Int?) != Color.TRANSPARENT) {
                    binding.clock.setTextColor(ColorStateList.valueOf((colors[0] as Int?)!!))
                    // The weekday labels (valueText, labelText, footerText) get the given color at
                    // 70% alpha, for example 0xFF2050A0 becomes 0xB22050A0, while the clock and
                    // day numbers use it fully opaque.
                    val alphaColor: Int = Color.argb(
                        (255 * 0.7f).toInt(),
                        Color.red((colors[0] as Int?)!!),
                        Color.green((colors[0] as Int?)!!),
                        Color.blue((colors[0] as Int?)!!)
                    )
                    binding.valueText.setTextColor(ColorStateList.valueOf(alphaColor))
                    binding.labelText.setTextColor(ColorStateList.valueOf(alphaColor))
                    binding.footerText.setTextColor(ColorStateList.valueOf(alphaColor))
                    binding.clock.setTextColor(ColorStateList.valueOf((colors[0] as Int?)!!))
                    binding.titleText.setTextColor(ColorStateList.valueOf((colors[0] as Int?)!!))
                    binding.secondClock.setTextColor(ColorStateList.valueOf((colors[0] as Int?)!!))
                    binding.subtitleText.setTextColor(ColorStateList.valueOf((colors[0] as Int?)!!))
                    // In tinted mode the background is forced to white with SRC_IN, so the colored
                    // text sits on a white card whatever the chosen color is.
                    var background = binding.rootLayout.background
                    if (background != null) {
                        background.setColorFilter(
                            PorterDuffColorFilter(
                                Color.WHITE,
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                } else {
                    // Built-in palette: a dark clock, an accent color for the three weekday labels
                    // and one more color for the day numbers.
                    binding.clock.setTextColor(
                        ColorStateList.valueOf(
                            -13421773
                        )
                    ) //ff333333
                    binding.valueText.setTextColor(
                        ColorStateList.valueOf(
                            -577446
                        )
                    ) //fff7305a
                    binding.labelText.setTextColor(
                        ColorStateList.valueOf(
                            -577446
                        )
                    ) //fff7305a
                    binding.footerText.setTextColor(
                        ColorStateList.valueOf(
                            -577446
                        )
                    ) //fff7305a
                    binding.titleText.setTextColor(ColorStateList.valueOf(-12566466))
                    binding.secondClock.setTextColor(ColorStateList.valueOf(-12566466))
                    binding.subtitleText.setTextColor(ColorStateList.valueOf(-12566466))
                    var background = binding.rootLayout.background
                    if (background != null) background.clearColorFilter()
                    // The shape matches the first layout: one background color, then text colors
                    // selected by the size of the list.
                    if (typeConfig != null && typeConfig!!.getBgColor(type) != null) {
                        val bgColors: MutableList<Int>? = typeConfig!!.getBgColor(type)
                        val textColors: MutableList<Int>? = typeConfig!!.getTextColors(type)
                        if (bgColors != null && !bgColors.isEmpty()) {
                            background = binding.rootLayout.background
                            if (background != null) {
                                background.setColorFilter(
                                    PorterDuffColorFilter(
                                        bgColors[0], PorterDuff.Mode.SRC_IN
                                    )
                                )
                            }
                        }
                        if (textColors != null) {
                            if (textColors.size == 1) {
                                binding.clock.setTextColor(ColorStateList.valueOf(textColors[0]))
                                binding.valueText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.labelText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.footerText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.titleText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.secondClock.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.subtitleText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                            } else if (textColors.size == 2) {
                                // With two entries, textColors[0] goes to the clock and day
                                // numbers and textColors[1] goes to the three weekday labels.
                                binding.clock.setTextColor(ColorStateList.valueOf(textColors[0]))
                                binding.valueText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[1]
                                    )
                                )
                                binding.labelText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[1]
                                    )
                                )
                                binding.footerText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[1]
                                    )
                                )
                                binding.titleText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.secondClock.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.subtitleText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                            } else if (textColors.size == 3) {
                                // With three entries, the labels split as with two, and the clock
                                // keeps its built-in solid color underneath the gradient set
                                // below.
                                binding.valueText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[1]
                                    )
                                )
                                binding.labelText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[1]
                                    )
                                )
                                binding.footerText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[1]
                                    )
                                )
                                binding.titleText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.secondClock.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                binding.subtitleText.setTextColor(
                                    ColorStateList.valueOf(
                                        textColors[0]
                                    )
                                )
                                // Stops run in reverse, textColors[2] at 25% down to textColors[0]
                                // at 75%. CLAMP keeps the top quarter solid in textColors[2] and
                                // the bottom quarter solid in textColors[0].
                                val positions = floatArrayOf(0.25f, 0.5f, 0.75f)
                                val colors = intArrayOf(
                                    textColors[2], textColors[1], textColors[0]
                                )
                                binding.clock.getPaint().setShader(
                                    LinearGradient(
                                        binding.clock.getWidth() / 2f,
                                        0f,
                                        binding.clock.getWidth() / 2f,
                                        binding.clock.getHeight().toFloat(),
                                        colors, positions, Shader.TileMode.CLAMP
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Third layout: the weekday label and time text on a colored background.
            if (calendarThreeBinding != null && calendarThreeBinding!!.root.parent == container) {
                val binding = calendarThreeBinding!!
                // The background resource is restored on every pass, which drops any
                // GradientDrawable an earlier pass installed before the new colors are applied.
                binding.rootLayout.setBackgroundResource(R.drawable.n2)
                // In tinted mode both texts turn white and colors[0] fills the background shape
                // through SRC_IN.
                if (colors[0] == null || (colors[0] as Int?) != Color.TRANSPARENT) {
                    binding.labelText.setTextColor(ColorStateList.valueOf(Color.WHITE))
                    binding.timeText.setTextColor(ColorStateList.valueOf(Color.WHITE))
                    val background = binding.rootLayout.background
                    if (background != null) {
                        background.setColorFilter(
                            PorterDuffColorFilter(
                                (colors[0] as Int?)!!,
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                } else {
                    binding.labelText.setTextColor(ColorStateList.valueOf(-49792))
                    binding.timeText.setTextColor(ColorStateList.valueOf(-49792))
                    val background = binding.rootLayout.background
                    if (background != null) background.clearColorFilter()
                    // Unlike the other two layouts, this branch does not require a background list
                    // before it reads the text colors.
                    if (typeConfig != null) {
                        val bgColors: MutableList<Int>? = typeConfig!!.getBgColor(type)
                        if (bgColors != null) {
                            // One background color becomes a tint list on the restored drawable.
                            // Two or more replace the drawable with a GradientDrawable that uses
                            // all of them, in list order, along its default top-to-bottom
                            // orientation.
                            if (bgColors.size == 1) {
                                binding.rootLayout.setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        bgColors[0]
                                    )
                                )
                            } else if (bgColors.size > 1) {
                                // The corner radius is 20dp converted to pixels through the
                                // current display metrics, so the replacement drawable keeps
                                // rounded corners.
                                val drawable = GradientDrawable()
                                val colors: IntArray = bgColors.toIntArray()
                                drawable.setColors(colors)
                                drawable.setCornerRadius(
                                    Utilities.dpToPx(
                                        20f,
                                        this.resources.displayMetrics
                                    ).toFloat()
                                )
                                binding.rootLayout.setBackground(drawable)
                            }
                        }
                        val textColors: MutableList<Int>? = typeConfig!!.getTextColors(type)
                        // Only a single text color is applied here; any other list size keeps the
                        // built-in color.
                        if (textColors != null && textColors.size == 1) {
                            val color = Integer.toHexString(textColors[0])
                            binding.timeText.setTextColor(ColorStateList.valueOf(textColors[0]))
                            binding.labelText.setTextColor(ColorStateList.valueOf(textColors[0]))
                        }
                    }
                }
            }
        }
    }

    /**
     * These accessors expose the cached bindings. Setting one replaces the cached instance, and
     * the inflate methods reuse whatever is stored there and only create a new binding when it is
     * null.
     */
    fun getBinding(): DualClockBinding? {
        return calendarOneBinding
    }

    fun setBinding(binding: DualClockBinding?) {
        this.calendarOneBinding = binding
    }

    override fun getTitle(): String = ""

    fun getBinding2(): ForecastPanelBinding? {
        return calendarTwoBinding
    }

    fun setBinding2(binding2: ForecastPanelBinding?) {
        this.calendarTwoBinding = binding2
    }

    fun getBinding3(): TimeLabelBinding? {
        return calendarThreeBinding
    }

    fun setBinding3(binding3: TimeLabelBinding?) {
        this.calendarThreeBinding = binding3
    }

    /**
     * Stores the name for color lookups, then shows the matching layout. An unrecognized name
     * still updates type but leaves the attached views as they are.
     */
    override fun setThemeName(type: String) {
        super.setThemeName(type)
        this.type = type
        // Each branch detaches the other two roots before attaching its own, so container holds at
        // most the one selected layout.
        when (type) {
            "calendar_1" -> {
                if (calendarTwoBinding != null && calendarTwoBinding!!.root.parent == container) {
                    container.removeView(calendarTwoBinding!!.root)
                }
                if (calendarThreeBinding != null && calendarThreeBinding!!.root.parent == container
                ) {
                    container.removeView(calendarThreeBinding!!.root)
                }
                inflateCalendarOne()
            }

            "calendar_2" -> {
                if (calendarOneBinding != null && calendarOneBinding!!.root.parent == container) {
                    container.removeView(calendarOneBinding!!.root)
                }
                if (calendarThreeBinding != null && calendarThreeBinding!!.root.parent == container
                ) {
                    container.removeView(calendarThreeBinding!!.root)
                }
                inflateCalendarTwo()
            }

            "calendar_3" -> {
                if (calendarOneBinding != null && calendarOneBinding!!.root.parent == container) {
                    container.removeView(calendarOneBinding!!.root)
                }
                if (calendarTwoBinding != null && calendarTwoBinding!!.root.parent == container) {
                    container.removeView(calendarTwoBinding!!.root)
                }
                inflateCalendarThree()
            }
        }
    }

    /**
     * super.onMeasure runs first so container.measuredWidth and measuredHeight hold this pass's
     * values before they are read.
     */
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The side of the square is the smaller container dimension: a 300x200 container measures
        // each layout root at exactly 200x200.
        val measureSpec: Int = MeasureSpec.makeMeasureSpec(
            min(container.measuredWidth, container.measuredHeight),
            MeasureSpec.EXACTLY
        )
        if (calendarOneBinding != null && calendarOneBinding!!.rootLayout != null) calendarOneBinding!!.rootLayout.measure(
            measureSpec, measureSpec
        )
        if (calendarTwoBinding != null && calendarTwoBinding!!.rootLayout != null) calendarTwoBinding!!.rootLayout.measure(
            measureSpec, measureSpec
        )
        if (calendarThreeBinding != null && calendarThreeBinding!!.rootLayout != null) calendarThreeBinding!!.rootLayout.measure(
            measureSpec, measureSpec
        )
    }

    // Shows today's weekday plus yesterday's and tomorrow's day and weekday whenever the clock ticks
    class DateTextWatcher(db: ForecastPanelBinding) : TextWatcher {
        /**
         * Holds the panel whose labels it fills; it is set once in init and never replaced.
         */
        private val binding: ForecastPanelBinding

        init {
            this.binding = db
        }

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int,
        ) {
        }

        /**
         * Only the fact that the clock text changed is used; the changed text and the offsets are
         * ignored, and every value is read from the current Calendar.
         */
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            val calendar: Calendar = Calendar.getInstance()
            val weekday: Int = calendar.get(Calendar.DAY_OF_WEEK)
            // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes
            // WEEKDAYS directly: a Monday gives 2, index 1, "MON".
            binding.labelText.text = getWeekdays()[weekday - 1]
            val timeInMillis: Long = calendar.getTimeInMillis()
            // Subtracting 24 * 60 * 60 * 1000 milliseconds moves the same Calendar back one day,
            // so day and weekday read below are yesterday's.
            calendar.setTimeInMillis(timeInMillis - 24 * 60 * 60 * 1000)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val weekdayFormat: Int = calendar.get(Calendar.DAY_OF_WEEK)
            // The pattern "00" pads to two digits, so day 5 shows as "05" and day 23 as "23".
            val decimalFormat: DecimalFormat = DecimalFormat("00")
            binding.titleText.setText(decimalFormat.format(day))
            binding.valueText.setText(getWeekdays()[weekdayFormat - 1])

            val timeInMillis1: Long
            // A fresh Calendar is used for tomorrow because the first one was already shifted back
            // a day; adding 24 hours to it would only give today again.
            val calendar1 = Calendar.getInstance()
            timeInMillis1 = calendar1.getTimeInMillis()
            calendar1.setTimeInMillis(timeInMillis1 + 24 * 60 * 60 * 1000)
            val day1: Int = calendar1.get(Calendar.DAY_OF_MONTH)
            val weekdayFormat1: Int = calendar1.get(Calendar.DAY_OF_WEEK)
            binding.subtitleText.setText(decimalFormat.format(day1))
            binding.footerText.setText(getWeekdays()[weekdayFormat1 - 1])
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    /**
     * Keeps the weekday label of the third layout in step with its time text; unlike
     * DateTextWatcher it only ever writes today's weekday.
     */
    class WeekdayTextWatcher(tlb: TimeLabelBinding) : TextWatcher {
        private val binding: TimeLabelBinding

        init {
            this.binding = tlb
        }

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int,
        ) {
        }

        /**
         * Reads the weekday anew on each change, so the label switches as soon as the time text
         * changes after midnight.
         */
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            binding.labelText.text = getWeekdays()[Calendar.getInstance()
                .get(Calendar.DAY_OF_WEEK) - 1]
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    companion object {
        /**
         * The order starts at Sunday to match Calendar.DAY_OF_WEEK minus 1, and both watchers
         * index this array that way.
         */
        private val WEEKDAYS: Array<String?> =
            arrayOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")

        /**
         * Returns the shared array itself, so both watchers read the same instance.
         */
        fun getWeekdays(): Array<String?> {
            return WEEKDAYS
        }
    }
}
