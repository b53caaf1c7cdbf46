/*
 * Shows a launcher clock widget in one of three analog layouts and recolours it whenever the
 * widget's colour list changes. setThemeName picks a layout by its key: it detaches the other two
 * layout roots from container and attaches the chosen one through inflateClock1, inflateClock2 or
 * inflateClock3. Each inflate method builds its binding only once, loading hand and dial drawables
 * through WidgetConfigStore.ColorHelper. After that it only re-attaches the root. onColorsChanged
 * updates only the binding whose root is attached at the time, and reads type and typeConfig to
 * restore configured colours. initViews must run first, because it attaches the first layout and
 * loads typeConfig.
 */
package com.velmero.launcher.widget.custom

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.provider.AlarmClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import app.databinding.AnalogClockWidgetBinding
import app.databinding.ClockLayoutBinding
import app.databinding.ClockWidgetBinding
import app.device.AppLaunchHelper
import com.velmero.launcher.R
import com.midelor.util.CollectionUtils
import com.midelor.util.Utilities
import math.MathUtils
import widget.WidgetConfigStore
import java.lang.reflect.Field

/**
 * Holds up to three layout bindings at once, but at most one of them is expected to be attached to
 * container after a setThemeName call.
 */
class ColorClockWidgetView : OSBasicWidget {

    companion object {}

    constructor(context: Context) : super(context)
    /**
     * The attribute set is not passed on, so a view inflated from XML is built exactly as with the
     * one-argument constructor.
     */
    constructor(context: Context, set: AttributeSet?) : this(context)

    /**
     * Built by inflateClock1 on first use and kept after its root is removed, so switching back to
     * this layout reuses the same views and drawables.
     */
    var binding: ClockWidgetBinding? = null
    /**
     * Built by inflateClock2 on first use; like binding, it outlives detachment from container.
     */
    var binding2: ClockLayoutBinding? = null
    /**
     * Built by inflateClock3 on first use; like binding, it outlives detachment from container.
     */
    var binding3: AnalogClockWidgetBinding? = null

    /**
     * Layout key last passed to setThemeName; onColorsChanged uses it to look up per-layout
     * colours in typeConfig.
     */
    var type = "clock_2"
    /**
     * Loaded once in initViews and only read afterwards; while it is null, resetting to colour 0
     * clears tints but applies no configured background or text colour.
     */
    var typeConfig: ColorWidgetBean? = null

    override fun getTitle(): String {
        return ""
    }

    /**
     * Any tap on the widget starts the alarm clock intent from AppLaunchHelper, else (no known
     * clock app) the show-alarms action, as the flower clock does.
     */
    private fun openSettings(view: ColorClockWidgetView, clickedView: View) {
        val resolveIntent = AppLaunchHelper.getAlarmClockIntent(view.context)
            ?: Intent(AlarmClock.ACTION_SHOW_ALARMS)
        Utilities.startActivitySafely(view.context, resolveIntent)
    }

    /**
     * Sets up the first layout and the tap handler, then loads the colour configuration that
     * onColorsChanged relies on.
     */
    override fun initViews() {
        super.initViews()
        inflateClock1()
        // Both container colours are set to 0, which leaves each layout's own rounded background
        // as the visible surface.
        container.setStartColor(0)
        container.setEndColor(0)
        setOnClickListener {
            openSettings(this, it)
        }
        // Loaded after inflateClock1, so nothing in the inflate path can depend on typeConfig.
        typeConfig = WidgetConfigStore.ColorHelper.loadConfig(context)
    }

    /**
     * Keeps exactly one of the three layouts attached by removing the other two roots before
     * attaching the requested one; a key other than clock_1, clock_2 or clock_3 changes no views.
     */
    override fun setThemeName(type: String) {
        super.setThemeName(type)
        // Assigned before the when, so even an unknown key replaces type and later changes which
        // entry onColorsChanged looks up in typeConfig.
        this.type = type
        when (type) {
            "clock_1" -> {
                binding2?.root?.let {
                    container.removeView(it)
                }
                binding3?.root?.let {
                    container.removeView(it)
                }
                inflateClock1()
            }

            "clock_2" -> {
                binding?.root?.let {
                    container.removeView(it)
                }
                binding3?.root?.let {
                    container.removeView(it)
                }
                inflateClock2()
            }

            "clock_3" -> {
                binding?.root?.let {
                    container.removeView(it)
                }
                binding2?.root?.let {
                    container.removeView(it)
                }
                inflateClock3()
            }

            else -> {}
        }
    }

    /**
     * Recolours the attached layout from colors[0] alone; any further entries are ignored. A value
     * of 0 means "restore": tints are cleared and, where configured, the per-type background and
     * text colours are reapplied. Any other value tints the clock parts, and each layout uses its
     * own mix of that colour, white and a 178-alpha variant.
     */
    override fun onColorsChanged(colors: ArrayList<Int>) {
        super.onColorsChanged(colors)
        // An empty list leaves every view as it is, so colors[0] below is only read when at least
        // one entry exists.
        if (CollectionUtils.isNotEmpty(colors)) {
            binding?.let {
                // A binding whose root was detached by setThemeName is skipped and gets no colour
                // until a later call, when its layout is attached again.
                if (it.root.parent == container) {
                    // Colour 0 in clock 1 removes the background tints on rootLayout and
                    // weatherIcon and the tints on both hands.
                    if (colors[0] == 0) {
                        ViewCompat.setBackgroundTintList(it.rootLayout, null)
                        ViewCompat.setBackgroundTintList(it.weatherIcon, null)
                        // The setter branch uses AnalogClock's tint-list properties; the else
                        // branch reaches the same hand drawables through the private fields
                        // mHourHand and mMinuteHand.
                        if (Utilities.sdkAtLeastS) {
                            it.analogClock.hourHandTintList = null
                            it.analogClock.minuteHandTintList = null
                            it.analogClock.invalidate()
                        } else {
                            val hourHandField: Field =
                                it.analogClock.javaClass.getDeclaredField("mHourHand")
                            hourHandField.isAccessible = true
                            (hourHandField.get(it.analogClock) as? Drawable)?.let {
                                DrawableCompat.setTintList(it, null)
                            }
                            val minuteHandField: Field =
                                it.analogClock.javaClass.getDeclaredField("mMinuteHand")
                            minuteHandField.isAccessible = true
                            (minuteHandField.get(it.analogClock) as? Drawable)?.let {
                                DrawableCompat.setTintList(it, null)
                            }
                        }
                        // After the tints are cleared, the background for the current type is read
                        // from typeConfig; only the first entry of the list is used, and an empty
                        // or null list leaves rootLayout untinted.
                        typeConfig?.let { config ->
                            config.getBgColor(type)?.let { bgColor ->
                                if (CollectionUtils.isNotEmpty(bgColor)) {
                                    ViewCompat.setBackgroundTintList(
                                        it.rootLayout,
                                        ColorStateList.valueOf(bgColor[0])
                                    )
                                }
                            }
                            config.getTextColors(type)?.let { textColors ->
                                if (CollectionUtils.isNotEmpty(textColors) && textColors.size == 1) {
                                    it.timeText.setTextColor(ColorStateList.valueOf(textColors[0]))
                                    it.dateText.setTextColor(ColorStateList.valueOf(textColors[0]))
                                }
                            }
                        }
                    }else{
                        // A non-zero colour tints only weatherIcon's background and the hands;
                        // rootLayout keeps whatever tint it already had.
                        ViewCompat.setBackgroundTintList(
                            it.weatherIcon,
                            ColorStateList.valueOf(colors[0])
                        )
                        if (Utilities.sdkAtLeastS) {
                            val color = colors[0]
                            // The hour hand takes the colour unchanged. The minute hand keeps its
                            // RGB with alpha 178 of 255, about 70 percent opacity, so 0xFF3366CC
                            // becomes 0xB23366CC.
                            it.analogClock.hourHandTintList = ColorStateList.valueOf(color);
                            it.analogClock.minuteHandTintList = ColorStateList.valueOf(
                                Color.argb(
                                    178,
                                    Color.red(color),
                                    Color.green(color),
                                    Color.blue(color)
                                )
                            )
                            it.analogClock.invalidate()
                        } else {
                            // Each field is handled in its own try, so a missing hour-hand field
                            // does not stop the minute hand from being tinted; a failure just
                            // leaves that hand as it was.
                            try {
                                val hourHandField: Field =
                                    it.analogClock.javaClass.getDeclaredField("mHourHand")
                                hourHandField.isAccessible = true
                                val hourHand = hourHandField.get(it.analogClock)
                                if (hourHand is Drawable) {
                                    DrawableCompat.setTintList(
                                        hourHand,
                                        ColorStateList.valueOf(colors[0])
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val minuteHandField: Field =
                                    it.analogClock.javaClass.getDeclaredField("mMinuteHand")
                                minuteHandField.isAccessible = true
                                val minuteHand = minuteHandField.get(it.analogClock)
                                if (minuteHand is Drawable) {
                                    val color = colors[0]
                                    DrawableCompat.setTintList(
                                        minuteHand, ColorStateList.valueOf(
                                            Color.argb(
                                                178,
                                                Color.red(color),
                                                Color.green(color),
                                                Color.blue(color)
                                            )
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            // The redraw is needed because tinting a drawable taken out by
                            // reflection does not on its own cause the clock to redraw.
                            it.analogClock.invalidate()
                        }
                    }
                }
            }

            // Clock 2 is the only layout whose secondaryIcon and dial image change with the colour
            // mode, not just their tints.
            binding2?.let {
                if (it.root.parent == container) {
                    if (colors[0] == 0) {
                        // secondaryIcon is shown only while a non-zero colour is active, and
                        // hidden in restore mode.
                        it.secondaryIcon.visibility = View.GONE
                        ViewCompat.setBackgroundTintList(it.rootLayout, null)
                        // The dial is loaded again on each restore because the coloured mode
                        // replaces it with a mask drawable, so a tint reset alone would not bring
                        // the original dial back.
                        val dialDrawable = WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                            context, "color_clock_2_dail",
                            R.drawable.color_clock_2_dial
                        )
                        if (Utilities.sdkAtLeastS) {
                            // The cast needs getDrawableOrDefault to return a BitmapDrawable; any
                            // other drawable type throws here, because this code is not inside a
                            // try.
                            val dialIcon = Icon.createWithBitmap(
                                (dialDrawable as BitmapDrawable).bitmap
                            )
                            it.clock.setDial(dialIcon)
                            it.clock.setHourHandTintList(null)
                            it.clock.setMinuteHandTintList(null)
                            it.clock.setSecondHandTintList(null)
                            it.clock.invalidate()
                        } else {
                            // The pre-setter path writes the dial drawable straight into mDial;
                            // any failure is swallowed and the coloured mask stays in place.
                            try {
                                val dialField: Field =
                                    it.clock.javaClass.getDeclaredField("mDial")
                                dialField.isAccessible = true
                                dialField.set(
                                    it.clock,
                                    dialDrawable
                                )
                            } catch (ig: Throwable) {
                            }
                            try {
                                val hourHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mHourHand")
                                hourHandField.isAccessible = true
                                val hourHand = hourHandField.get(it.clock)
                                if (hourHand is Drawable) {
                                    DrawableCompat.setTintList(hourHand, null)
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val minuteHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mMinuteHand")
                                minuteHandField.isAccessible = true
                                val minuteHand = minuteHandField.get(it.clock)
                                if (minuteHand is Drawable) {
                                    DrawableCompat.setTintList(minuteHand, null)
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val secondHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mSecondHand")
                                secondHandField.isAccessible = true
                                val secondHand = secondHandField.get(it.clock)
                                if (secondHand is Drawable) {
                                    DrawableCompat.setTintList(
                                        secondHand,
                                        null
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                        }
                    }else{
                        // In coloured mode, rootLayout and the dial mask both take the chosen
                        // colour, while the hands are drawn in white so they stay visible on it.
                        it.secondaryIcon.visibility = View.VISIBLE
                        ViewCompat.setBackgroundTintList(
                            it.rootLayout,
                            ColorStateList.valueOf(colors[0])
                        )
                        if (Utilities.sdkAtLeastS) {
                            // A resource Icon is created each time so the tint is set on a fresh
                            // object; the mask's shape is then filled by that tint.
                            val dialIcon =
                                Icon.createWithResource(context, R.drawable.color_clock_2_dial_mask)
                            dialIcon.setTintList(ColorStateList.valueOf(colors[0]))
                            it.clock.setDial(dialIcon)
                            // The hour hand is white at alpha 178, which is 0xB2FFFFFF; the minute
                            // and second hands use opaque white so they stand out more than the
                            // hour hand.
                            it.clock.setHourHandTintList(
                                ColorStateList.valueOf(
                                    Color.argb(
                                        178,
                                        Color.red(Color.WHITE),
                                        Color.green(Color.WHITE),
                                        Color.blue(Color.WHITE)
                                    )
                                )
                            )
                            it.clock.setMinuteHandTintList(ColorStateList.valueOf(Color.WHITE))
                            it.clock.setSecondHandTintList(ColorStateList.valueOf(Color.WHITE))
                            it.clock.invalidate()
                        } else {
                            // Here the mask drawable is loaded from resources and coloured, then
                            // written into mDial in place of the dial that inflateClock2 set.
                            try {
                                val dialField: Field =
                                    it.clock.javaClass.getDeclaredField("mDial")
                                dialField.isAccessible = true
                                val dialDrawable =
                                    resources.getDrawable(R.drawable.color_clock_2_dial_mask)
                                // SRC_IN keeps the mask's alpha and replaces its pixels with
                                // colors[0], so only the mask's opaque shape shows the colour.
                                dialDrawable.setColorFilter(
                                    PorterDuffColorFilter(
                                        colors[0],
                                        PorterDuff.Mode.SRC_IN
                                    )
                                )
                                dialField.set(it.clock, dialDrawable)
                            } catch (ig: Throwable) {
                            }
                            try {
                                val hourHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mHourHand")
                                hourHandField.isAccessible = true
                                val hourHand = hourHandField.get(it.clock)
                                if (hourHand is Drawable) {
                                    DrawableCompat.setTintList(
                                        hourHand, ColorStateList.valueOf(
                                            Color.argb(
                                                178,
                                                Color.red(Color.WHITE),
                                                Color.green(Color.WHITE),
                                                Color.blue(Color.WHITE)
                                            )
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val minuteHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mMinuteHand")
                                minuteHandField.isAccessible = true
                                val minuteHand = minuteHandField.get(it.clock)
                                if (minuteHand is Drawable) {
                                    DrawableCompat.setTintList(
                                        minuteHand, ColorStateList.valueOf(
                                            Color.WHITE
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val secondHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mSecondHand")
                                secondHandField.isAccessible = true
                                val secondHand = secondHandField.get(it.clock)
                                if (secondHand is Drawable) {
                                    DrawableCompat.setTintList(
                                        secondHand, ColorStateList.valueOf(
                                            Color.WHITE
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            // Redraw so the swapped dial and the re-tinted hands appear at once.
                            it.clock.invalidate()
                        }
                    }

                }
            }

            // Clock 3 changes only tints: dial, hour hand, minute hand and rootLayout; it has no
            // second hand and no dial swap.
            binding3?.let {
                if (it.root.parent == container) {
                    // Colour 0 clears the background and all three clock tints, then, as in clock
                    // 1, reapplies only the configured background colour (no text colours).
                    if (colors[0] == 0) {
                        ViewCompat.setBackgroundTintList(
                            it.rootLayout,
                            null
                        )
                        // The setter branch clears tints through the clock's own API; the else
                        // branch clears tints on the drawables held in mDial, mHourHand and
                        // mMinuteHand.
                        if (Utilities.sdkAtLeastS) {
                            it.clock.setDialTintList(null)
                            it.clock.setHourHandTintList(null)
                            it.clock.setMinuteHandTintList(null)
                            it.clock.invalidate()
                        } else {
                            try {
                                val dialField: Field =
                                    it.clock.javaClass.getDeclaredField("mDial")
                                dialField.isAccessible = true
                                val dial = dialField.get(it.clock)
                                if (dial is Drawable) {
                                    DrawableCompat.setTintList(dial, null)
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val hourHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mHourHand")
                                hourHandField.isAccessible = true
                                val hourHand = hourHandField.get(it.clock)
                                if (hourHand is Drawable) {
                                    DrawableCompat.setTintList(hourHand, null)
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val minuteHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mMinuteHand")
                                minuteHandField.isAccessible = true
                                val minuteHand = minuteHandField.get(it.clock)
                                if (minuteHand is Drawable) {
                                    DrawableCompat.setTintList(minuteHand, null)
                                }
                            } catch (ig: Throwable) {
                            }
                        }
                        // Only the first configured background colour for the current type is
                        // used; a null config or an empty list leaves rootLayout untinted.
                        typeConfig?.let { config ->
                            config.getBgColor(type)?.let { bgColor ->
                                if (CollectionUtils.isNotEmpty(bgColor)) {
                                    ViewCompat.setBackgroundTintList(
                                        it.rootLayout,
                                        ColorStateList.valueOf(bgColor[0])
                                    )
                                }
                            }
                        }
                    }else{
                        // In coloured mode the background is forced to white, so the colour shows
                        // only on the dial and hands.
                        ViewCompat.setBackgroundTintList(
                            it.rootLayout,
                            ColorStateList.valueOf(Color.WHITE)
                        )
                        if (Utilities.sdkAtLeastS) {
                            val color = colors[0]
                            // Dial and minute hand share the 178-alpha variant of the colour and
                            // the hour hand takes it at full opacity; for example 0xFF00AA55 gives
                            // 0xB200AA55 on the dial and minute hand.
                            it.clock.setDialTintList(
                                ColorStateList.valueOf(
                                    Color.argb(
                                        178,
                                        Color.red(color),
                                        Color.green(color),
                                        Color.blue(color)
                                    )
                                )
                            )
                            it.clock.setHourHandTintList(ColorStateList.valueOf(color))
                            it.clock.setMinuteHandTintList(
                                ColorStateList.valueOf(
                                    Color.argb(
                                        178,
                                        Color.red(color),
                                        Color.green(color),
                                        Color.blue(color)
                                    )
                                )
                            )
                            it.clock.invalidate()
                        } else {

                            // Each reflected field is tinted in its own try, so one missing field
                            // does not stop the rest.
                            try {
                                val dialField: Field =
                                    it.clock.javaClass.getDeclaredField("mDial")
                                dialField.isAccessible = true
                                val dial = dialField.get(it.clock)
                                if (dial is Drawable) {
                                    val color = colors[0]
                                    DrawableCompat.setTintList(
                                        dial, ColorStateList.valueOf(
                                            Color.argb(
                                                178,
                                                Color.red(color),
                                                Color.green(color),
                                                Color.blue(color)
                                            )
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val hourHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mHourHand")
                                hourHandField.isAccessible = true
                                val hourHand = hourHandField.get(it.clock)
                                if (hourHand is Drawable) {
                                    DrawableCompat.setTintList(
                                        hourHand, ColorStateList.valueOf(
                                            colors[0]
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            try {
                                val minuteHandField: Field =
                                    it.clock.javaClass.getDeclaredField("mMinuteHand")
                                minuteHandField.isAccessible = true
                                val minuteHand = minuteHandField.get(it.clock)
                                if (minuteHand is Drawable) {
                                    val color = colors[0]
                                    DrawableCompat.setTintList(
                                        minuteHand, ColorStateList.valueOf(
                                            Color.argb(
                                                178,
                                                Color.red(color),
                                                Color.green(color),
                                                Color.blue(color)
                                            )
                                        )
                                    )
                                }
                            } catch (ig: Throwable) {
                            }
                            // Redraw so the tints set on the reflected drawables take effect.
                            it.clock.invalidate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Forces every built layout root, attached or not, to a square whose side comes from the
     * container's measured width and height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Read after super.onMeasure, so container already has its measured size for this pass.
        val size =
            MathUtils.larger(container.measuredWidth, container.measuredHeight)
        // The same EXACTLY spec is passed for both width and height, which is what makes each root
        // square: a 300 by 200 container with a returned 300 gives 300 by 300.
        val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        // Null bindings are skipped, so a layout that has never been inflated costs nothing here.
        binding?.rootLayout?.measure(spec, spec)
        binding2?.rootLayout?.measure(spec, spec)
        binding3?.rootLayout?.measure(spec, spec)
    }

    /**
     * On first call it builds clock 1 and sets its background, weatherIcon background and hand
     * drawables. On every call it makes sure the root is attached and sets the Oswald font on the
     * time and date texts.
     */
    private fun inflateClock1() {
        // The drawable setup runs only once for each view; setThemeName calls this again on each
        // switch and relies on the binding being kept.
        if (binding == null) {
            // attachToRoot is true, so the root is already in container after the first inflate,
            // and the parent check below adds nothing in that case.
            binding = ClockWidgetBinding.inflate(
                LayoutInflater.from(context),
                container,
                true
            )
            binding?.apply {
                // mutate gives this root its own copy of the color_clock_bg drawable state, so
                // tinting it does not change the other layouts that load the same resource.
                rootLayout.background = resources.getDrawable(R.drawable.color_clock_bg).mutate()
                // getDrawableOrDefault is given a config key and a resource to use when no custom
                // drawable is stored for that key.
                weatherIcon.background = WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                    context,
                    "color_clock_1_bg", R.drawable.color_clock_1_bg
                )
                val hourDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_1_hour", R.drawable.color_clock_1_hour
                    )
                // A null drawable leaves the clock's built-in hour hand in place.
                if (hourDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        // Icon.createWithBitmap needs a bitmap, so this branch needs the loaded
                        // drawable to be a BitmapDrawable; any other type throws
                        // ClassCastException.
                        val hourIcon = Icon.createWithBitmap(
                            (hourDrawable as BitmapDrawable).bitmap
                        )
                        analogClock.setHourHand(hourIcon)
                    } else {
                        // Older AnalogClock has no setters for the hands, so its private fields are replaced
                        try {
                            val hourHandField: Field =
                                analogClock.javaClass.getDeclaredField("mHourHand")
                            hourHandField.isAccessible = true
                            hourHandField.set(
                                analogClock,
                                hourDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }
                // Same handling as the hour hand, under the minute-hand key and resource.
                val minuteDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_1_minute", R.drawable.color_clock_1_minute
                    )
                if (minuteDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val minuteIcon = Icon.createWithBitmap(
                            (minuteDrawable as BitmapDrawable).bitmap
                        )
                        analogClock.setMinuteHand(minuteIcon)
                    } else {
                        try {
                            val minuteHandField: Field =
                                analogClock.javaClass.getDeclaredField("mMinuteHand")
                            minuteHandField.isAccessible = true
                            minuteHandField.set(
                                analogClock,
                                minuteDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }

            }
        }
        binding?.let {
            // Re-attaches a root that setThemeName removed earlier; the parent check keeps the
            // same view from being added to container twice.
            if (it.root.parent != container) {
                container.addView(it.root)
            }
            // createFromAsset throws if the asset is missing or unreadable; the exception is
            // swallowed and both texts keep their current typeface.
            try {
                // The font is loaded again from assets on each call, including each switch back to
                // clock 1.
                val font = Typeface.createFromAsset(context.assets, "fonts/Oswald-Regular.ttf")
                it.timeText.typeface = font
                it.dateText.typeface = font
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Builds clock 2 once with hour, minute, second and dial drawables, each with a config key and
     * a fallback resource, and attaches its root when it is missing.
     */
    private fun inflateClock2() {
        if (binding2 == null) {
            // With attachToRoot true, the new root is already in container when this returns.
            binding2 = ClockLayoutBinding.inflate(LayoutInflater.from(context), container, true)
            binding2?.apply {
                // Mutated for the same reason as in clock 1: onColorsChanged tints this background
                // on its own.
                rootLayout.background = resources.getDrawable(R.drawable.color_clock_bg).mutate()
                val hourDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_2_hour", R.drawable.color_clock_2_hour
                    )
                if (hourDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val hourIcon = Icon.createWithBitmap(
                            (hourDrawable as BitmapDrawable).bitmap
                        )
                        clock.setHourHand(hourIcon)
                    } else {
                        try {
                            val hourHandField: Field =
                                clock.javaClass.getDeclaredField("mHourHand")
                            hourHandField.isAccessible = true
                            hourHandField.set(
                                clock,
                                hourDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }
                val minuteDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_2_minute", R.drawable.color_clock_2_minute
                    )
                if (minuteDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val minuteIcon = Icon.createWithBitmap(
                            (minuteDrawable as BitmapDrawable).bitmap
                        )
                        clock.setMinuteHand(minuteIcon)
                    } else {
                        try {
                            val minuteHandField: Field =
                                clock.javaClass.getDeclaredField("mMinuteHand")
                            minuteHandField.isAccessible = true
                            minuteHandField.set(
                                clock,
                                minuteDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }
                // Clock 2 is the only layout that also loads a second hand.
                val secondDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_2_second", R.drawable.color_clock_2_second
                    )
                if (secondDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val secondIcon = Icon.createWithBitmap(
                            (secondDrawable as BitmapDrawable).bitmap
                        )
                        clock.setSecondHand(secondIcon)
                    } else {
                        try {
                            val secondHandField: Field =
                                clock.javaClass.getDeclaredField("mSecondHand")
                            secondHandField.isAccessible = true
                            secondHandField.set(
                                clock,
                                secondDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }
                // This dial is replaced by the coloured mask in onColorsChanged and loaded again
                // from the same key when the colour is reset to 0.
                val dialDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_2_dail", R.drawable.color_clock_2_dial
                    )
                if (dialDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val dialIcon = Icon.createWithBitmap(
                            (dialDrawable as BitmapDrawable).bitmap
                        )
                        clock.setDial(dialIcon)
                    } else {
                        try {
                            val dialField: Field =
                                clock.javaClass.getDeclaredField("mDial")
                            dialField.isAccessible = true
                            dialField.set(clock, dialDrawable)
                        } catch (ig: Throwable) {
                        }
                    }
                }
            }
        }
        // Adds the root back after setThemeName removed it; it is skipped when the root is already
        // a child of container.
        binding2?.let {
            if (it.root.parent != container) {
                container.addView(it.root)
            }
        }


    }

    /**
     * Builds clock 3 once with hour, minute and dial drawables (no second hand) and attaches its
     * root when it is missing.
     */
    private fun inflateClock3() {
        if (binding3 == null) {
            binding3 = AnalogClockWidgetBinding.inflate(
                LayoutInflater.from(context),
                container,
                true
            )
            binding3?.apply {
                // A mutated copy, because onColorsChanged sets this background to white or to the
                // configured colour.
                rootLayout.background = resources.getDrawable(R.drawable.color_clock_bg).mutate()
                val hourDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_3_hour", R.drawable.color_clock_3_hour
                    )
                if (hourDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val hourIcon = Icon.createWithBitmap(
                            (hourDrawable as BitmapDrawable).bitmap
                        )
                        clock.setHourHand(hourIcon)
                    } else {
                        try {
                            val hourHandField: Field =
                                clock.javaClass.getDeclaredField("mHourHand")
                            hourHandField.isAccessible = true
                            hourHandField.set(
                                clock,
                                hourDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }
                val minuteDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context,
                        "color_clock_3_minute",
                        R.drawable.color_clock_3_minute
                    )
                if (minuteDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val minuteIcon = Icon.createWithBitmap(
                            (minuteDrawable as BitmapDrawable).bitmap
                        )
                        clock.setMinuteHand(minuteIcon)
                    } else {
                        try {
                            val minuteHandField: Field =
                                clock.javaClass.getDeclaredField("mMinuteHand")
                            minuteHandField.isAccessible = true
                            minuteHandField.set(
                                clock,
                                minuteDrawable
                            )
                        } catch (ig: Throwable) {
                        }
                    }
                }
                // The dial drawable set here stays in place; onColorsChanged only tints it and
                // never replaces it.
                val dialDrawable: Drawable? =
                    WidgetConfigStore.ColorHelper.getDrawableOrDefault(
                        context, "color_clock_3_dail", R.drawable.color_clock_3_dial
                    )
                if (dialDrawable != null) {
                    if (Utilities.sdkAtLeastS) {
                        val dialIcon = Icon.createWithBitmap(
                            (dialDrawable as BitmapDrawable).bitmap
                        )
                        clock.setDial(dialIcon)
                    } else {
                        try {
                            val dialField: Field =
                                clock.javaClass.getDeclaredField("mDial")
                            dialField.isAccessible = true
                            dialField.set(clock, dialDrawable)
                        } catch (ig: Throwable) {
                        }
                    }
                }
            }
        }
        // Re-attaches the root on later switches to clock 3; the parent check avoids adding it
        // twice.
        binding3?.let {
            if (it.root.parent != container) {
                container.addView(it.root)
            }
        }
    }
}
