/*
 * Builds a launcher widget whose content comes from a JSON layer configuration, and keeps its live
 * parts current. setAppWidget or updateType loads the config for a widget type and parses it into
 * ClockFreeStyleBean. parseCfg then removes the old children and adds one child per layer: analog
 * or text clocks, weather, battery, free-style, or quote, music, gallery and countdown text
 * layers. Each child is tagged with its layer or view entry, and onMeasure uses those tags to size
 * and place it on a grid of span × 15 units. Battery broadcasts, media-session callbacks and the
 * image picker update the view references kept here until parseCfg or detaching releases them.
 */
package com.velmero.launcher.widget.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.StateListDrawable
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.net.Uri
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.text.TextPaint
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AnalogClock
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.velmero.launcher.FeatureFlags
import com.velmero.launcher.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.lib.request.PrefUtils
import com.lib.dalnorio.clockcalenderwidget.data.ViewInfo
import com.midelor.freestyle.FreeStyleWidgetView
import com.midelor.freestyle.util.FreeStyleSettingData
import com.midelor.imageselect.ActivityImagePickObservable
import com.midelor.notify.badge.BadgeNotificationListener
import com.midelor.notify.badge.setting.NotificationBadgeAdapter
import com.midelor.notify.badge.setting.NotifyPref
import com.midelor.theme.ThemeUtil
import com.midelor.util.AsynHttpRequest
import com.midelor.util.FileUtils
import com.midelor.util.Utilities
import com.weather.widget.CustomInspectLiuDigitalClock
import app.binding2.AnalogClockBinding
import app.databinding.ClockBinding
import app.databinding.ClockItemBinding
import app.databinding.IconBinding
import app.databinding.ItemIconBinding
import app.databinding.MarqueeItemBinding
import app.databinding.ShapeImageBinding
import app.databinding.TextItemBinding
import app.flush.LauncherDataMigrator
import app.memory.MemoryUtils
import monet.ColorScheme
import widget.WidgetConfigStore
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.Format
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Widget view whose content is assembled at run time from a layer config rather than from a fixed
 * layout; every layer is added to the container provided by OSBasicWidget.
 */
@SuppressLint("DiscouragedApi", "PrivateApi")
class NewComposeWidgetView @Throws(IOException::class) constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : OSBasicWidget(context, attrs, defStyleAttr) {

    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val logTag: String = "NewComposeWidgetView"
    /**
     * Id of the hosted widget, set by setAppWidget. It keys the saved free-style settings and the
     * per-widget folder of cached gallery images.
     */
    @JvmField
    var appWidgetId = 0
    /**
     * Controller of the media session being followed. Play and pause are sent to it, and it is
     * null when no session with a playback state is followed or after unregisterMediaCallback.
     */
    var mediaController: MediaController? = null
    /**
     * Image whose ClipDrawable level follows the battery percentage; set by addBatteryLayer for
     * battery_clip views and cleared on every rebuild.
     */
    var batteryClipView: ImageView? = null
    /**
     * Text view that batteryReceiver rewrites as "N%"; set only when a view's text is exactly the
     * battery_level token.
     */
    var batteryTextView: TextView? = null
    /**
     * Number of grid units across the measured height: span_y × 15 once a config parses, and 30
     * before that. onMeasure divides the container height by it to get one unit in pixels.
     */
    var spanYCell = 30F
    /**
     * Number of grid units across the measured width: span_x × 15 once a config parses, and 30
     * before that. For example, a 300 px wide container with span_x 2 has 10 px per unit.
     */
    var spanXCell = 30F
    /**
     * Play/pause button of a music layer. Its selected state mirrors playback, and a non-null
     * value tells onAttachedToWindow to reconnect media controls.
     */
    var musicButton: ImageView? = null
    var galleryView: ImageView? = null

    /**
     * Single MediaController.Callback, created by the first registerMediaCallback and reused for
     * every later controller. It is held as Any and cast back at each use.
     */
    private var mediaCallback: Any? = null
    /**
     * Active-session listener, created lazily and held so the same instance can be removed before
     * it is added again and when media is released.
     */
    private var sessionListener: Any? = null

    /**
     * Parsed config of the current widget type. While it is null, parseCfg adds nothing and
     * onMeasure applies no aspect rule.
     */
    var mClockFreeStyleBean: ClockFreeStyleBean? = null
    /**
     * Every view that onMeasure must place: layer roots tagged with their ClockFreeStyleLayerBean
     * and child views tagged with their ViewInfo. It is cleared before each rebuild.
     */
    private val addedViews = ArrayList<View>()
    /**
     * Alternatives of the last ";;"-separated text, stored when one of them is picked at random.
     */
    private var splitTexts: List<String>? = null
    /**
     * Battery bar segments in config order; updateBatteryListIcons shows a leading run of them
     * that grows with the level.
     */
    private val batteryListIcons = ArrayList<ImageView>()

    /**
     * Current free-style child, remembered so that a new free-style layer replaces it instead of
     * being stacked on top.
     */
    var freeStyleWidgetView: FreeStyleWidgetView? = null

    /**
     * Scratch paint used only by onMeasure to test font heights at candidate sizes without
     * changing the paint of a fixed-height view.
     */
    private val textPaint = TextPaint()

    /**
     * Runs the base setup, then makes both container gradient colors transparent so that only the
     * layer content is drawn.
     */
    @Throws(IOException::class)
    override fun initViews() {
        super.initViews()
        Throwable()
        container.setStartColor(Color.TRANSPARENT)
        container.setEndColor(Color.TRANSPARENT)
    }

    /**
     * The widget shows no title, so every type returns an empty string.
     */
    override fun getTitle(): String {
        return ""
    }


    /**
     * Sample config in the shape that updateType parses. It has a name and version, a layer list
     * where each layer has a type, a grid position and optional view entries with view_id and bg,
     * and the span_x and span_y cell counts.
     */
    var tempCfg: String = """
        {
        "name": "clock_free_style_3",
        "version": 1,
        "layer": [
            {
                "type": "clock_1",
                "position": {
                    "x": 0,
                    "y": 0,
                    "width": 1,
                    "height": 1
                },
                "views": [
                    {
                        "view_id": "dial_1",
                        "bg": "clock_freestyle_dial_1.png"
                    },
                    {
                        "view_id": "hour_1",
                        "bg": "clock_freestyle_hour_1.png"
                    },
                    {
                        "view_id": "minute_1",
                        "bg": "clock_freestyle_minute_1.png"
                    },
                    {
                        "view_id": "second_1",
                        "bg": "clock_freestyle_second_1.png"
                    }
                ]
            },
            {
                "type": "free_style",
                "position": {
                    "x": 0,
                    "y": 0,
                    "width": 1,
                    "height": 1
                }
            }
        ],
        "span_x": 2,
        "span_y": 2,
        "可配置模板": ""
    }
    """

    /**
     * Loads the config for the given type and rebuilds the widget. With span_x 4 and span_y 2,
     * spanXCell becomes 60 and spanYCell 30. Any failure while parsing the config or reading its
     * spans is swallowed, so the earlier bean and cell counts stay in place and parseCfg rebuilds
     * from them. requestLayout then makes onMeasure place the new children.
     */
    override fun updateType(type: String?) {
        widgetType = type
        val cfg = readLayerCfg(widgetType)
        "updateType: cfg=$cfg"
        try {
            val bean = Gson().fromJson(cfg, ClockFreeStyleBean::class.java)
            this.spanYCell = bean.span_y * 15f
            this.spanXCell = bean.span_x * 15f
            this.mClockFreeStyleBean = bean
        } catch(_: Throwable){ }
        parseCfg()
        requestLayout()
    }

    /**
     * The id is stored before the saved type is read, because the free-style layer and the gallery
     * cache built by updateType use appWidgetId.
     */
    override fun setAppWidget(widgetId: Int) {
        super.setAppWidget(widgetId)
        appWidgetId = widgetId
        updateType(WidgetConfigStore.getWidgetType(context, widgetId))
    }

    /**
     * Resolves the JSON text for a widget type. The eight built-in internal_color_widget types map
     * to fixed asset folders, so "internal_color_widget_2_2" reads
     * new_color_widget_14/layer_cfg.json. Any other type, or a built-in one whose asset reads
     * empty, is looked up first as layer_cfg.json in the downloaded resource folder for that type.
     * Next comes an asset folder named after the type, and last the config of new_color_widget_4.
     */
    private fun readLayerCfg(widgetType: String): String {
        val themePkg = ThemeUtil.getThemePackageName(context)
        val isColorAdapter = isColorAdapter()
        "getLayerCfg: widgetType=$widgetType themePkg=$themePkg isColorAdapter=$isColorAdapter"
        "getLayerCfg: id=$id"
        val u = WallpaperColorSource.getCurrentColorOption()
        u?.iconColorOption?.id
        var json = when (widgetType) {
            "internal_color_widget_1_1" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_11/layer_cfg.json")
            "internal_color_widget_1_2" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_12/layer_cfg.json")
            "internal_color_widget_2_1" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_13/layer_cfg.json")
            "internal_color_widget_2_2" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_14/layer_cfg.json")
            "internal_color_widget_3_1" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_7/layer_cfg.json")
            "internal_color_widget_3_2" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_8/layer_cfg.json")
            "internal_color_widget_4_1" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_3/layer_cfg.json")
            "internal_color_widget_4_2" -> LauncherDataMigrator.readAssetFile(context, "new_color_widget_4/layer_cfg.json")
            else -> ""
        }
        // Empty text here means an unmapped type or an empty asset read; every path inside this
        // branch returns a string.
        if (json.isEmpty()) {
            try {
                val dir = PrefUtils.getConfigResFile(context, "new_color_widget_res", widgetType)
                if (PrefUtils.isExistingDir(dir)) {
                    // A file with no content is skipped, so an empty downloaded config falls
                    // through to the asset lookups.
                    File(dir, "layer_cfg.json").takeIf { PrefUtils.hasContent(it) }?.let {
                        return PrefUtils.readFile(it)
                    }
                }
                json = LauncherDataMigrator.readAssetFile(this.context, "$widgetType/layer_cfg.json")
                if (json.isNotEmpty()) {
                    return json
                }
            } catch (e: Exception) {
                // A failed read from either source drops straight to the default config below.
                e.printStackTrace()
            }
            // Last resort, so a type that matched nothing still gets the default layout.
            json = LauncherDataMigrator.readAssetFile(this.context, "new_color_widget_4/layer_cfg.json")
            return json
        }
        "getLayerCfg: json = $json"
        return json
    }

    /**
     * Rebuilds all children from mClockFreeStyleBean. References to old views are dropped first,
     * so the battery receiver and media callbacks stop writing to views that are about to be
     * removed. Each layer is then dispatched by type and added in config order. Unlisted types add
     * nothing.
     */
    private fun parseCfg() {
        addedViews.clear()
        clearViewState()
        releaseMusicViews()

        this.container.removeAllViews()

        val layers = mClockFreeStyleBean?.layer
        if (layers != null) {
            for (layerCfg in layers) {
                val type = layerCfg.type
                "parseCfg: $type"


                when (layerCfg.type) {
                    "text_clock_1" -> {
                        // Each view-building layer receives the resource folder named after the
                        // config's name; images and fonts are looked up there before assets.
                        addTextClockLayer(layerCfg, PrefUtils.getConfigResFile(context, "new_color_widget_res", mClockFreeStyleBean!!.name))
                    }
                    "analog_clock_1" -> {
                        addAnalogClockLayer(layerCfg, PrefUtils.getConfigResFile(context, "new_color_widget_res", mClockFreeStyleBean!!.name))
                    }
                    "custom_text_clock_1" -> {
                        addCustomTextLayer(layerCfg, PrefUtils.getConfigResFile(context, "new_color_widget_res", mClockFreeStyleBean!!.name))
                    }
                    "weather_widget_1" -> {
                        addWeatherLayer(layerCfg, PrefUtils.getConfigResFile(context, "new_color_widget_res", mClockFreeStyleBean!!.name))
                    }
                    "battery_widget_1" -> {
                        addBatteryLayer(layerCfg, PrefUtils.getConfigResFile(context, "new_color_widget_res", mClockFreeStyleBean!!.name))
                    }
                    "free_style" -> {
                        addFreeStyleLayer(layerCfg)
                    }
                    "quote_widget_1" , "music_widget_1" , "gallery_widget_1" , "countdown_widget_1" -> {
                        addCustomTextLayer(layerCfg, PrefUtils.getConfigResFile(context, "new_color_widget_res", mClockFreeStyleBean!!.name))
                    }
                }
            }
        }
    }

    /**
     * Forgets battery views so that batteryReceiver stops updating views that parseCfg is about to
     * remove.
     */
    private fun clearViewState() {
        batteryClipView = null
        batteryTextView = null
        batteryListIcons.clear()
    }

    /**
     * Detaches the media callback and session listener, then forgets the music views.
     * onAttachedToWindow reconnects only when a new music layer sets musicButton again.
     */
    private fun releaseMusicViews() {
        unregisterMediaCallback()
        musicButton = null
        singerTv = null
        songTv = null
    }


    /**
     * Stores the whole bean as JSON under appWidgetId, then creates FreeStyleWidgetView with that
     * same id. The view is tagged with its layer so that onMeasure sizes it from the layer
     * position. An earlier free-style view is removed first.
     */
    private fun addFreeStyleLayer(layerCfg: ClockFreeStyleLayerBean) {
        if (freeStyleWidgetView != null) {
            this.container.removeView(freeStyleWidgetView)
        }

        FreeStyleSettingData.saveSettingData(context, appWidgetId, Gson().toJson(mClockFreeStyleBean))
        val view = FreeStyleWidgetView(context, appWidgetId)
        view.tag = layerCfg
        addedViews.add(view)

        freeStyleWidgetView = view
        this.container.addView(view)
    }

    /**
     * Inflates the analog clock layout and adds its root as a positioned layer. Each view entry is
     * used twice: as ViewInfo on the matching view found by resource name, and as a drawable for
     * one of the two clocks. Ids ending in _1 go to analogClockDail and ids ending in _2 go to
     * analogClock. An exception in one entry stops all remaining entries of the layer.
     */
    private fun addAnalogClockLayer(layer: ClockFreeStyleLayerBean, cfgRootDir: File) {
        val rootView = AnalogClockBinding.inflate(LayoutInflater.from(context), this, false)
        // Inflated with attachToRoot false, so the root has no parent yet and is added to the
        // container here.
        if (rootView.root.parent == null) {
            rootView.root.tag = layer
            addedViews.add(rootView.root)
            this.container.addView(rootView.root)
        }
        try {
            layer.views?.forEach { viewCfg ->
                val viewId =
                    resources.getIdentifier(viewCfg.view_id, "id", context.packageName)
                if (viewId > 0) {
                    val view = rootView.root.findViewById<View>(viewId)
                    view?.let {
                        applyViewInfo(viewCfg, it, cfgRootDir)
                    }
                }
                // loadBgDrawable never returns null; a missing image comes back as a transparent
                // ColorDrawable.
                var drawable: Drawable? = loadBgDrawable(viewCfg.bg, cfgRootDir)
                var color = getColorByRoleOrDefault(viewCfg.role_color, 0)
                // A non-zero role color turns the image into a flat silhouette of that color. The
                // tint is baked into a new bitmap because the Icon setters take drawable.bitmap,
                // which ignores a color filter. A zero result leaves the image as loaded.
                if (color != 0) {
                    drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    drawable = BitmapDrawable(resources, Utilities.bitmapFilterColor(drawable!!.toBitmap(), color))
                }
                "initClock1: ${viewCfg.view_id} $drawable + ${viewCfg.bg}"
                when (viewCfg.view_id) {
                    "hour_1" -> {
                        setAnalogHourHand(rootView.analogClockDail, drawable)
                    }
                    "minute_1" -> {
                        setAnalogMinuteHand(rootView.analogClockDail, drawable)
                    }
                    "second_1" -> {
                        setAnalogSecondHand(rootView.analogClockDail, drawable)
                    }
                    "dial_1" -> {
                        setAnalogDial(rootView.analogClockDail, drawable)
                    }
                    "hour_2" -> {
                        setAnalogHourHand(rootView.analogClock, drawable)
                    }
                    "minute_2" -> {
                        setAnalogMinuteHand(rootView.analogClock, drawable)
                    }
                    "second_2" -> {
                        setAnalogSecondHand(rootView.analogClock, drawable)
                    }
                    "dial_2" -> {
                        setAnalogDial(rootView.analogClock, drawable)
                    }
                }
            }
        } catch (_: Exception) { }
    }

    // Icon-based setters exist on newer SDKs; older ones only allow setting the private fields.
    private fun setAnalogDial(clock: AnalogClock, drawable: Drawable?) {
        // On S and later, a null dial falls back to the built-in default dial, and a non-bitmap
        // drawable such as the transparent fallback leaves the current dial unchanged. Below S the
        // private field is written directly, so any drawable replaces the dial.
        if (Utilities.sdkAtLeastS) {
            if (drawable == null) {
                clock.setDial(Icon.createWithResource(context, R.drawable.default_clock_dial))
            } else if (drawable is BitmapDrawable) {
                clock.setDial(Icon.createWithBitmap(drawable.bitmap))
            }
        } else {
            try {
                // The field is looked up by its platform name. If the lookup fails, the exception
                // is printed and the dial stays as it was.
                val declaredField = AnalogClock::class.java.getDeclaredField("mDial")
                declaredField.isAccessible = true
                declaredField.set(clock, drawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same split as setAnalogDial, except that on S and later a null or non-bitmap drawable keeps
     * the existing hour hand.
     */
    private fun setAnalogHourHand(clock: AnalogClock, drawable: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (drawable is BitmapDrawable) {
                clock.setHourHand(Icon.createWithBitmap(drawable.bitmap))
            }
        } else {
            try {
                val declaredField = AnalogClock::class.java.getDeclaredField("mHourHand")
                declaredField.isAccessible = true
                declaredField.set(clock, drawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same split as setAnalogHourHand: on S and later only a BitmapDrawable replaces the minute
     * hand, and below S the private field takes the drawable as it is.
     */
    private fun setAnalogMinuteHand(clock: AnalogClock, drawable: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (drawable is BitmapDrawable) {
                clock.setMinuteHand(Icon.createWithBitmap(drawable.bitmap))
            }
        } else {
            try {
                val declaredField = AnalogClock::class.java.getDeclaredField("mMinuteHand")
                declaredField.isAccessible = true
                declaredField.set(clock, drawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On S and later, a null drawable removes the second hand, a bitmap replaces it, and anything
     * else keeps it. Below S the private field takes the drawable as it is.
     */
    private fun setAnalogSecondHand(clock: AnalogClock, drawable: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (drawable == null) {
                clock.setSecondHand(null)
            } else if (drawable is BitmapDrawable) {
                clock.setSecondHand(Icon.createWithBitmap(drawable.bitmap))
            }
        } else {
            try {
                val declaredField = AnalogClock::class.java.getDeclaredField("mSecondHand")
                declaredField.isAccessible = true
                declaredField.set(clock, drawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Listens for battery changes only while attached, and a failed registration is ignored. Media
     * controls are rebuilt here because onDetachedFromWindow releases them, and only when a music
     * layer has set musicButton.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            ContextCompat.registerReceiver(
                context, batteryReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (_: Throwable) {
        }
        if (musicButton != null) {
            setupMusicControls()
        }
    }

    /**
     * Undoes both registrations. Unregistering a receiver that was never registered throws, and
     * the catch absorbs that.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            context.unregisterReceiver(batteryReceiver)
        } catch (_: Throwable) {
        }
        unregisterMediaCallback()
    }

    /**
     * Lets the base class measure, then forces the container to a fixed aspect and places every
     * view in addedViews by its grid position. For 2×2 configs the container becomes a square of
     * its shorter side. For 4×2 configs it is cut so that height is 0.48 × width. Other span pairs
     * keep the measured size, and one grid unit is the container size divided by spanXCell or
     * spanYCell.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var calculateWidth = this.container.measuredWidth
        var calculateHeight = this.container.measuredHeight
        val minSize = calculateWidth.coerceAtMost(calculateHeight)
        if (mClockFreeStyleBean != null && mClockFreeStyleBean?.span_x == 2 && mClockFreeStyleBean?.span_y == 2) {
            calculateWidth = minSize
            calculateHeight = calculateWidth
        } else if (mClockFreeStyleBean != null && mClockFreeStyleBean?.span_x == 4 && mClockFreeStyleBean?.span_y == 2) {
            // Example: a 400×300 container has a ratio of 0.75, above 0.48, so its height becomes
            // 192. A 400×150 container has a ratio of 0.375, so its width becomes 312.
            if (calculateHeight.toFloat() / calculateWidth > 0.48) {
                calculateHeight = (calculateWidth * 0.48).toInt()
            } else {
                calculateWidth = (calculateHeight / 0.48).toInt()
            }
        }

        "onMeasure:calculate $calculateWidth $calculateHeight"
        // The container is measured at the corrected size before its children, because each
        // child's size and margins are derived from that size.
        this.container.measure(
            MeasureSpec.makeMeasureSpec(calculateWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(calculateHeight, MeasureSpec.EXACTLY)
        )
        addedViews.forEach {
            // Layer roots carry a ClockFreeStyleLayerBean and child views a ViewInfo. A view with
            // neither tag has no position and skips all of the steps below.
            val position = when (val tag = it.tag) {
                is ClockFreeStyleLayerBean -> tag.position
                is ViewInfo -> tag.position
                else -> null
            }
            if (position != null) {
                // Zero or negative sizes keep the layout's own value. Example: with 10 px per
                // unit, position.width 12 makes the view 120 px wide.
                if (position.width > 0) {
                    it.layoutParams.width = (calculateWidth / spanXCell * position.width).toInt()
                }
                if (position.height > 0) {
                    it.layoutParams.height = (calculateHeight / spanYCell * position.height).toInt()
                }
                if (it is TextView) {
                    val view = it
                    if (view.tag is ViewInfo) {
                        val viewInfo = view.tag as ViewInfo
                        val textSize = viewInfo.text_size
                        // With a fixed height, the target font height is unit pixels × text_size ×
                        // 1.629. Example: a 300 px container with spanYCell 30 gives 10 px per
                        // unit, so text_size 3 targets 48.87 px. The final size is set in pixels.
                        if (view.layoutParams.height > 0) {
                            val textHeight =
                                calculateHeight / spanYCell * textSize * 1.629f
                            "onMeasure: textHeight=$textHeight"
                            textPaint.textSize = textHeight
                            var fontHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent
                            var fontOtherHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
                            "onMeasure: fontHeight=$fontHeight  fontOtherHeight=$fontOtherHeight"
                            // Each pass lowers the size by 2 px until the ascent-to-descent height
                            // fits the target and the full top-to-bottom height fits the view.
                            while (fontHeight > textHeight || fontOtherHeight > view.layoutParams.height) {
                                textPaint.textSize -= 2
                                fontHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent
                                fontOtherHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
                                "onMeasure: new fontHeight=$fontHeight  new fontOtherHeight=$fontOtherHeight"
                            }
                            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.textSize)
                        } else {
                            // Without a fixed height, the view starts at 20 sp per text_size unit.
                            // Its own paint then shrinks in 2 px steps until the font height fits
                            // the same target.
                            val textHeight =
                                calculateHeight / spanYCell * textSize * 1.629
                            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f * textSize)
                            var fontHeight = view.paint.fontMetrics.descent - view.paint.fontMetrics.ascent
                            "onMeasure: oldTextSize=${textSize} $textHeight fontHeight=$fontHeight "
                            while (fontHeight > textHeight) {
                                view.paint.textSize -= 2
                                fontHeight = view.paint.fontMetrics.descent - view.paint.fontMetrics.ascent
                                "onMeasure: new fontHeight=$fontHeight "
                            }
                            // measure(0, 0) passes two UNSPECIFIED specs, so the view reports its
                            // natural size at the reduced font.
                            it.measure(0, 0)
                            val measuredWidth = view.measuredWidth
                            val measuredHeight = view.measuredHeight
                            "onMeasure: child.Size=($measuredWidth, $measuredHeight"
                            val diffTop = view.paint.fontMetrics.ascent - view.paint.fontMetrics.top
                            val diffBottom =
                                view.paint.fontMetrics.bottom - view.paint.fontMetrics.descent
                            "onMeasure: space$diffTop $diffBottom"
                        }
                    }
                }
                // Margins place the top-left corner. Example: position.x 5 with 10 px per unit
                // gives a 50 px left margin.
                if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                    (it.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        (0 + calculateWidth / spanXCell * position.x).toInt()
                    (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        (0 + calculateHeight / spanYCell * position.y).toInt()
                    // Top and start are pinned to the parent, bottom and end are unset, and both
                    // biases are zero, so the margins act as absolute offsets.
                    if (it.parent is ConstraintLayout) {
                        val costParams =
                            it.layoutParams as ConstraintLayout.LayoutParams
                        costParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        costParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        costParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        costParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        costParams.verticalBias = 0f
                        costParams.horizontalBias = 0f
                        it.layoutParams = costParams
                    }
                }
                // Views with a computed size are measured EXACTLY at that size; the others get an
                // UNSPECIFIED spec (mode 0) and take their natural size.
                it.measure(
                    if (it.layoutParams.width > 0) MeasureSpec.makeMeasureSpec(
                        it.layoutParams.width, MeasureSpec.EXACTLY
                    ) else MeasureSpec.makeMeasureSpec(0, 0),
                    if (it.layoutParams.height > 0) MeasureSpec.makeMeasureSpec(
                        it.layoutParams.height,
                        MeasureSpec.EXACTLY
                    ) else MeasureSpec.makeMeasureSpec(0, 0)
                )
            }
        }
    }

    /**
     * Creates a detached child for a view_type name, or returns null for an unknown name, and
     * callers then skip that entry. Every caller later replaces the string tag set here with the
     * entry's ViewInfo.
     */
    private fun inflateViewByType(viewType: String, layoutInflater: LayoutInflater): View? {
        return when (viewType) {
            "TextClock" -> {
                return ClockBinding.inflate(layoutInflater, this, false).apply { root.tag = "text_clock" }.root
            }

            "TextView" -> {
                return TextItemBinding.inflate(layoutInflater, this, false).apply { root.tag = "text_view" }.root
            }
            "MarqueeTextView" -> {
                return MarqueeItemBinding.inflate(layoutInflater, this, false).apply { root.tag = "text_view" }.root
            }
            "ImageView" -> {
                return ItemIconBinding.inflate(layoutInflater, this, false).apply { root.tag = "text_view" }.root
            }

            "ShapeImageView" -> {
                return ShapeImageBinding.inflate(layoutInflater, this, false).apply { root.tag = "text_view" }.root
            }

            else -> null
        }
    }

    /**
     * Applies one view entry to a view: font, colors, text and size for text views, then a
     * background or image for any view. The casts are independent, so a ShapeableImageView counts
     * both as shapeable and as ImageView. The else-if chains below give the shapeable case
     * precedence.
     */
    private fun applyViewInfo(info: ViewInfo, view: View, cfgRootDir: File) {
        val textView = view as? TextView
        val imageView = view as? ImageView
        val shapeableImageView: View? = view as? ShapeableImageView
        if (textView != null) {
            applyTextFont(textView, info.text_font, cfgRootDir)
            if (info.text_color.isNotEmpty()) {
                // "selected normal" pair of colors
                val colors = info.text_color.split(" ")
                // Two colors give a selected/normal ColorStateList. A color that fails to parse
                // becomes -1, which as a color int is opaque white.
                if (colors.size > 1) {
                    val selectedColor = try {
                        Color.parseColor(colors[0])
                    } catch (_: Throwable) {
                        -1
                    }
                    val normalColor = try {
                        Color.parseColor(colors[1])
                    } catch (_: Throwable) {
                        -1
                    }
                    var stateColors = intArrayOf(selectedColor, normalColor)
                    // A role color replaces both: the selected state uses shade 10 of a scheme
                    // built from it, and the normal state uses shade 8.
                    if (info.role_color.isNotEmpty()) {
                        val color = getColorByRoleOrDefault(info.role_color, Color.parseColor(colors[0]))
                        val scheme = ColorScheme(color, false)
                        stateColors = intArrayOf(scheme.shades[10], scheme.shades[8])
                    }
                    val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                    textView.setTextColor(ColorStateList(states, stateColors))
                } else {
                    val color = try {
                        Color.parseColor(info.text_color)
                    } catch (_: Throwable) {
                        null
                    }
                    // A single color that fails to parse is dropped. When it parses, it also
                    // serves as the default passed along with the role color.
                    if (color != null) {
                        if (info.role_color.isNotEmpty()) {
                            textView.setTextColor(getColorByRoleOrDefault(info.role_color, color))
                        } else {
                            textView.setTextColor(color)
                        }
                    }
                }
            }
            if (info.text.isNotEmpty()) {
                // With a TextClock, the text is its date pattern, set for both 12-hour and 24-hour
                // modes. Week numbers are substituted first: in week 23, "MMMM dd'th', 'week'"
                // becomes "MMMM dd'th', 'week 23'", and the two "Week: ww/52" forms get 23 in
                // place of ww. The number stays as substituted until the view entry is applied
                // again.
                if (FeatureFlags.useTextClock && textView is TextClock) {
                    if (info.text == "MMMM dd'th', 'week'") {
                        val week = "week " + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
                        val format = info.text.replace("week", week)
                        textView.format12Hour = format
                        textView.format24Hour = format
                    } else if (info.text != "'Week: ww/52'" && info.text != "Week: ww/52") {
                        textView.format12Hour = info.text
                        textView.format24Hour = info.text
                    } else {
                        val week = "" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
                        val format = info.text.replace("ww", week)
                        textView.format12Hour = format
                        textView.format24Hour = format
                    }
                } else {
                    // Plain text views go through token handling, which can put computed values
                    // such as RAM or battery text in place of the token.
                    setTextViewText(info.text, textView)
                }
            }
            // This dip size is provisional. onMeasure recomputes the size of every positioned text
            // view tagged with a ViewInfo.
            if (info.text_size > 0f) {
                "parseViewInfo:width = height $measuredWidth $measuredHeight"
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, info.text_size)
            }
        }
        if (info.bg.isNotEmpty()) {
            // "selected normal" pair of backgrounds
            val bgs = info.bg.split(" ")
            // Two names give a selected/normal StateListDrawable. With a role color, the selected
            // image is tinted in that color and the normal one in the scheme's shade 8.
            if (bgs.size > 1) {
                val selectedDrawable = loadBgDrawable(bgs[0], cfgRootDir)
                val normalDrawable = loadBgDrawable(bgs[1], cfgRootDir)
                val color = getColorByRoleOrDefault(info.role_color, 0)
                if (color != 0) {
                    val mode = PorterDuff.Mode.SRC_IN
                    selectedDrawable.colorFilter = PorterDuffColorFilter(color, mode)
                    normalDrawable.colorFilter = PorterDuffColorFilter(ColorScheme(color, false).shades[8], mode)
                }
                val stateDrawable = StateListDrawable()
                stateDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                stateDrawable.addState(intArrayOf(), normalDrawable)
                // A ShapeableImageView takes the states as its background and a plain ImageView as
                // its image; a text view also takes them as its background.
                if (shapeableImageView != null) {
                    shapeableImageView.background = stateDrawable
                } else if (imageView != null) {
                    imageView.setImageDrawable(stateDrawable)
                }
                if (textView != null) {
                    textView.background = stateDrawable
                }
            } else {
                val drawable = loadBgDrawable(info.bg, cfgRootDir)
                val color = getColorByRoleOrDefault(info.role_color, 0)
                if (color != 0) {
                    drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                // When the view already holds a stateful StateListDrawable, the new image is used
                // only for the selected state and the normal state shows nothing, so selection
                // still switches the look.
                if (shapeableImageView != null) {
                    if (shapeableImageView.background is StateListDrawable && shapeableImageView.background.isStateful) {
                        val stateDrawable = StateListDrawable()
                        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), drawable)
                        stateDrawable.addState(intArrayOf(), null)
                        shapeableImageView.background = stateDrawable
                    } else {
                        shapeableImageView.background = drawable
                    }
                } else if (imageView != null) {
                    if (imageView.drawable is StateListDrawable && imageView.drawable.isStateful) {
                        val stateDrawable = StateListDrawable()
                        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), drawable)
                        stateDrawable.addState(intArrayOf(), null)
                        imageView.setImageDrawable(stateDrawable)
                    } else {
                        imageView.setImageDrawable(drawable)
                    }
                } else if (textView != null) {
                    if (textView.background is StateListDrawable && textView.background.isStateful) {
                        val stateDrawable = StateListDrawable()
                        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), drawable)
                        stateDrawable.addState(intArrayOf(), null)
                        textView.background = stateDrawable
                    } else {
                        textView.background = drawable
                    }
                }
            }
        }
    }

    /**
     * Turns a token into shown text. Exact tokens are replaced whole. Otherwise the first of
     * ram_size, storage_size or battery_level found in the text is substituted, then ";;"
     * alternatives are handled, and any other text is shown as it is. Values are computed once per
     * call, except that the view holding the exact battery_level token is kept current by
     * batteryReceiver.
     */
    private fun setTextViewText(text: String, textView: TextView) {
        "setTextViewText: $text"
        when (text) {
            "battery_level" -> {
                textView.text = "${getBatteryLevel()}%"
                batteryTextView = textView
            }
            "ww", "Wk ww", "ww/52", "'Week: ww/52'", "Week: ww/52", "Wk: ww/52" -> {
                // Week tokens keep their surrounding text, so "Wk ww" shows "Wk 9" in week 9.
                textView.text = text.replace("ww", "" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR))
            }
            "ram_size" -> {
                textView.text = getRamSize()
            }
            "countdown_new_year" -> {
                // Days left until the next January 1, counting today. Day 1 of a 365-day year
                // shows 365, and December 31 shows 1 in any year, because leap years subtract from
                // 367. A year is a leap year when it divides by 4 but not by 100, or when it
                // divides by 400.
                val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                val year = Calendar.getInstance().get(Calendar.YEAR)
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    textView.text = (367 - dayOfYear).toString()
                } else {
                    textView.text = (366 - dayOfYear).toString()
                }
            }
            "today_length" -> {
                textView.text = getTodayLength()
            }
            "latest_alarm" -> {
                textView.text = getLatestAlarm()
                "setTextViewText: TEXT_LATEST_ALARM ${textView.text}"
            }
            "storage_size" -> {
                textView.text = getStorageSize()
            }
            else -> {
                // placeholders inside longer text, or ";;"-separated alternatives
                if (text.contains("ram_size")) {
                    textView.text = text.replace("ram_size", getRamSize())
                } else if (text.contains("storage_size")) {
                    textView.text = text.replace("storage_size", getStorageSize())
                } else if (text.contains("battery_level")) {
                    textView.text = text.replace("battery_level", "${getBatteryLevel()}%")
                } else if (text.contains(";;")) {
                    // Example: "Hello;;Hi" shows either Hello or Hi, picked again each time the
                    // layer is rebuilt.
                    splitTexts = text.split(";;")
                    textView.text = text.split(";;").random()
                } else {
                    textView.text = text
                }
            }
        }
    }


    /**
     * Builds a generic layer on the icon layout. Each view entry reuses a child found by its
     * view_id resource name, or else gets a new view of its view_type; entries with neither are
     * skipped. The view is configured, tagged with its ViewInfo for onMeasure, and added to the
     * layout if new. Views with the ids music_play, song_singer and song_title are kept for media
     * updates.
     */
    private fun addCustomTextLayer(layer: ClockFreeStyleLayerBean, cfgRootDir: File) {
        "parseCustomTextWidget: ${layer.type}"
        val layoutInflater = LayoutInflater.from(context)
        val rootView = IconBinding.inflate(layoutInflater, this, false)
        if (rootView.root.parent == null) {
            rootView.root.tag = layer
            addedViews.add(rootView.root)
            this.container.addView(rootView.root)
        }
        layer.views?.forEach { viewCfg ->
            val viewId =
                if (viewCfg.view_id.isNotEmpty()) resources.getIdentifier(viewCfg.view_id, "id", context.packageName) else 0
            var childView = if (viewCfg.view_id.isNotEmpty() && viewId > 0) rootView.root.findViewById<View>(viewId) else null
            if (viewCfg.view_type.isNotEmpty() && childView == null) {
                childView =
                    inflateViewByType(viewCfg.view_type, layoutInflater)

            }
            if (childView != null) {
                // Quote text is limited to two lines and centered vertically before the entry's
                // own text and style are applied.
                if (childView is TextView && layer.type == "quote_widget_1") {
                    childView.setLines(2)
                    childView.gravity = Gravity.CENTER_VERTICAL
                }
                applyViewInfo(viewCfg, childView, cfgRootDir)
                // In a gallery layer, an image's view_id also names its mask image. The loaded
                // drawable and the id are passed on for picking and caching.
                if (childView is ImageView && layer.type == "gallery_widget_1") {
                    val drawable = loadBgDrawable(viewCfg.view_id, cfgRootDir)
                    bindGalleryImage(childView, drawable, viewCfg.view_id)
                }
                if (viewCfg.view_id == "music_play") {
                    musicButton = childView as ImageView
                }
                if (viewCfg.view_id == "song_singer") {
                    singerTv = childView as TextView
                }
                if (viewCfg.view_id == "song_title") {
                    songTv = childView as TextView
                }
                addedViews.add(childView)
                // The tag is set after applyViewInfo and replaces any tag from inflation;
                // onMeasure reads it for position and text size.
                childView.tag = viewCfg
                if (childView.parent == null) (rootView.root as ViewGroup).addView(childView)
            }
        }
        // Controls are connected after all entries are processed, so the button and song text
        // views are already captured.
        if (layer.type == "music_widget_1") {
            setupMusicControls()
        }
    }

    var singerTv: TextView? = null
    var songTv: TextView? = null

    /**
     * Wires the play button and subscribes to media sessions, but only when the
     * mediaControlEnabled flag is on. A click toggles the button's selected state and sends play
     * or pause. Without notification-listener access, a click opens the notification settings
     * instead, which needs the context to be an Activity. Sessions are read through the launcher's
     * notification listener component, and the first active session gets the callback.
     */
    private fun setupMusicControls() {
        if (!Utilities.mediaControlEnabled) {
            return
        }
        musicButton?.let { button ->
            button.setOnClickListener {
                if (NotifyPref.isNotificationListenerEnabled(button.context)) {
                    if (button.isSelected) {
                        button.isSelected = false
                        pausePlayback()
                    } else {
                        button.isSelected = true
                        startPlayback()
                    }
                } else {
                    NotificationBadgeAdapter.openNotificationSettings(button.context as Activity)
                }
            }
        }
        // getActiveSessions throws when listener access is missing, so the subscription sits in a
        // try, and any failure leaves no session followed.
        if (Utilities.mediaControlEnabled && NotifyPref.isNotificationListenerEnabled(context)) {
            val mediaSessionManager =
                context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager?
            if (mediaSessionManager != null) {
                try {
                    val componentName = ComponentName(context, BadgeNotificationListener::class.java)
                    val controllers = mediaSessionManager.getActiveSessions(componentName)
                    registerSessionListener(mediaSessionManager)
                    controllers.forEach {
                        "configMusic:sessions ${it.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)} ${it.playbackState?.state}"
                    }
                    val mc = controllers.firstOrNull()
                    if (mc != null) {
                        registerMediaCallback(mc)
                    }
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Does nothing when no session is followed, although the button's selected state has already
     * flipped.
     */
    private fun startPlayback() {
        mediaController?.transportControls?.play()
    }

    private fun pausePlayback() {
        mediaController?.transportControls?.pause()
    }

    /**
     * Creates the session listener once. Removing it before adding it keeps a single registration
     * when controls are set up again. Whenever the set of active sessions changes, the first
     * listed controller is followed.
     */
    private fun registerSessionListener(mm: MediaSessionManager) {
        if (Utilities.mediaControlEnabled) {
            if (sessionListener == null) {
                sessionListener = MediaSessionManager.OnActiveSessionsChangedListener { controllers ->
                    controllers?.forEach { controller ->
                        "configMusic:sessions ${controller.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)} ${controller.playbackState?.state}"
                    }
                    controllers?.firstOrNull()?.let { first ->
                        registerMediaCallback(first)
                    }
                }
            }
            val listener = sessionListener as MediaSessionManager.OnActiveSessionsChangedListener
            mm.removeOnActiveSessionsChangedListener(listener)
            mm.addOnActiveSessionsChangedListener(
                listener,
                ComponentName(context, BadgeNotificationListener::class.java)
            )
        }
    }

    /**
     * Removes the listener if one was ever created; the instance is kept for reuse.
     */
    private fun unregisterSessionListener(mm: MediaSessionManager) {
        if (Utilities.mediaControlEnabled) {
            val listener = sessionListener
            if (listener is MediaSessionManager.OnActiveSessionsChangedListener) {
                mm.removeOnActiveSessionsChangedListener(listener)
            }
        }
    }

    /**
     * Fills totalStorage and usedStorage in bytes for the file system at path. Total is block
     * count × block size, and used is the non-available blocks × block size. Example: 1,000 blocks
     * of 4,096 bytes with 250 available give 4,096,000 total and 3,072,000 used.
     */
    private fun updateStorageStats(path: String) {
        val stat = StatFs(path)

        val blockCount = stat.blockCountLong
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocks.toLong()

        totalStorage = blockCount * blockSize
        usedStorage = (blockCount - availableBlocks) * blockSize
    }

    /**
     * Formats free and total external storage as whole GiB, truncated by integer division, with
     * "G" as a literal suffix in the pattern. Example: 118 GiB total and 40 GiB used show
     * "78G/118G". Any failure shows an empty string.
     */
    private fun getStorageSize(): String {
        return try {
            Environment.getExternalStorageDirectory().path.also {
                "getStorageSize: $it"
                updateStorageStats(it)
            }
            "getStorageSize: $totalStorage $usedStorage"
            val des = DecimalFormat("###G")
            val getStorageSize = des.format(totalStorage / 1024 / 1024 / 1024)
            val otherStorage = des.format((totalStorage - usedStorage) / 1024 / 1024 / 1024)
            "getStorageSize: $getStorageSize $otherStorage"
            "$otherStorage/$getStorageSize"
        } catch (_: Throwable) {
            ""
        }
    }


    /**
     * Byte counts from the last updateStorageStats call.
     */
    var totalStorage: Long = 0
    var usedStorage: Long = 0

    /**
     * Total RAM is rounded up in decimal gigabytes, while available RAM is shown with one decimal
     * in binary gigabytes. Example: 7,800,000,000 bytes total gives 7.8, rounded up to 8.
     * 3,221,225,472 bytes available gives 3.0. The result is "3.0G/8G".
     */
    private fun getRamSize(): String {
        val totalRam: Long = MemoryUtils.getTotalMemory()
        val availableRam: Long = MemoryUtils.getAvailableMemory(context)
        val getTotalRam: Int = kotlin.math.ceil(totalRam / 1000 / 1000 / 1000.0).toInt()
        val df: NumberFormat = DecimalFormat("###0.0")
        val df2: Format = DecimalFormat("###0")
        val getAvailableRam: String = df.format(availableRam / 1024 / 1024 / 1024.0)
        return "${getAvailableRam}G/${df2.format(getTotalRam)}G"
    }

    /**
     * Share of the day already passed, truncated: 18:00 is 1,080 of 1,440 minutes and shows "75%".
     */
    private fun getTodayLength(): String {
        val nowMinute: Int = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) * 60 + Calendar.getInstance().get(
            Calendar.MINUTE)
        return ((nowMinute / 1440f * 100).toInt()).toString() + "%"
    }

    /**
     * Next system alarm in 24-hour HH:mm, or an empty string when no alarm is set or the SDK is
     * below M.
     */
    private fun getLatestAlarm(): String {
        var nextAlarmStr = ""
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Utilities.sdkAtLeastM) {
            val nextAlarm = alarmManager.nextAlarmClock
            if (nextAlarm != null) {
                val nextAlarmTime = Calendar.getInstance().apply { timeInMillis = nextAlarm.triggerTime }
                nextAlarmStr = DateFormat.format("HH:mm", nextAlarmTime).toString()
                "getLatestAlarm: $nextAlarmStr"
            }
        }
        return nextAlarmStr
    }

    /**
     * Looks for the font first as a file in the config folder, then under the app's fonts/ assets.
     * The result is applied unless it is Typeface.DEFAULT.
     */
    private fun applyTextFont(tv: TextView, font: String, cfgRootDir: File) {
        var typeface: Typeface? = null
        try {
            typeface = Typeface.createFromFile(File(cfgRootDir, font))
        } catch (_: Throwable) {
        }
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.assets, "fonts/$font")
            } catch (_: Throwable) {
            }
        }
        if (typeface != Typeface.DEFAULT) {
            tv.setTypeface(typeface)
        }
    }

    /**
     * Wraps the image set by applyViewInfo in a ClipDrawable that reveals it from the side named
     * in the id, then sets its level from the battery. ClipDrawable levels run from 0 to 10,000,
     * so 45% becomes 4,500 and shows 45% of the image. An id without a known direction leaves the
     * image unwrapped.
     */
    private fun applyBatteryClip(imageView: ImageView, id: String) {
        val level = getBatteryLevel()
        var drawable = imageView.drawable
        when (id) {
            "battery_clip_horizontal_left" -> drawable =
                ClipDrawable(
                    drawable,
                    Gravity.LEFT,
                    ClipDrawable.HORIZONTAL
                )

            "battery_clip_horizontal_right" -> drawable = ClipDrawable(
                drawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL
            )

            "battery_clip_vertical_top" -> drawable = ClipDrawable(
                drawable, Gravity.TOP, ClipDrawable.VERTICAL
            )

            "battery_clip_vertical_bottom" -> drawable = ClipDrawable(
                drawable, Gravity.BOTTOM, ClipDrawable.VERTICAL
            )
        }
        if (drawable is ClipDrawable) {
            drawable.level = level * 100
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * Shows a leading run of bar icons. Each icon covers 100 / count percent, and level / that + 1
     * icons are visible. With 5 icons each covers 20, so 45% shows 3 icons and 100% shows all 5.
     */
    private fun updateBatteryListIcons() {
        if (batteryListIcons.isEmpty()) {
            return
        }
        val level = getBatteryLevel()
        val max = 100 / batteryListIcons.size
        batteryListIcons.forEachIndexed { index, imageView ->
            imageView.visibility = if (index < level / max + 1) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Reads the sticky battery broadcast without registering anything, since registerReceiver with
     * a null receiver only returns the last intent. When there is no intent or no level extra, 100
     * is used.
     */
    private fun getBatteryLevel(): Int {
        val batteryStatus = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) ?: 100

        return level
    }

    /**
     * On each battery change, updates all three displays: the bar icons through a fresh sticky
     * read, and the clip level and percentage text from the received intent.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryListIcons()
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100)
            (batteryClipView?.drawable as? ClipDrawable)?.level = level * 100
            batteryTextView?.text = "$level%"
        }
    }

    /**
     * Finds an image by name and never returns null. Names with characters other than letters,
     * digits, '_' and '.' are rejected. The lookup order is the first file in the config folder
     * whose name starts with the name, then the asset <widgetType>/<name>.png, then a drawable
     * resource named by the part before the first dot. When all of these fail, a transparent
     * ColorDrawable is returned.
     */
    private fun loadBgDrawable(drawableName: String, cfgRootDir: File): Drawable {
        if (drawableName.isEmpty() || !drawableName.matches(Regex("[a-zA-Z0-9_\\.]+"))) {
            Log.e("getBgDrawable", "Invalid bg parameter: $drawableName")
            return ColorDrawable(Color.TRANSPARENT)
        }
        var drawable: Drawable? = null
        try {
            // A prefix match lets "dial_1" find "dial_1.png"; if several files share the prefix,
            // the directory listing order decides. With no folder or no match the path is null and
            // no drawable is created.
            drawable = Drawable.createFromPath(cfgRootDir.listFiles()?.find { file ->
                file.name.startsWith(drawableName)
            }?.absolutePath)
        } catch (e: Throwable) {
            Log.e("getBgDrawable", "Failed to create drawable from path: ${e.message}")
        }
        if (drawable != null) {
            return drawable
        }
        "getBgDrawable:drawableName= $drawableName"
        val fileName = drawableName.split("/").lastOrNull() ?: ""
        drawable = LauncherDataMigrator.readAssetBitmap(context,"$widgetType/$fileName.png")?.let { bitmap ->
            BitmapDrawable(bitmap)
        }
        if (drawable != null) {
            return drawable
        }
        // Example: "clock_dial.png" looks for the drawable resource clock_dial.
        val drName = drawableName.split(".").firstOrNull() ?: ""
        if (drName.isEmpty()) {
            Log.e("getBgDrawable", "Invalid drawable name: $drawableName")
            return ColorDrawable(Color.TRANSPARENT)
        }
        val resId = resources.getIdentifier(drName, "drawable", context.packageName)
        if (resId == 0) {
            "Drawable resource not found: $drName"
            return ColorDrawable(Color.TRANSPARENT)
        }
        return try {
            ResourcesCompat.getDrawable(resources, resId, null) ?: ColorDrawable(Color.TRANSPARENT)
        } catch (e: Throwable) {
            Log.e("getBgDrawable", "Failed to get drawable resource: ${e.message}")
            ColorDrawable(Color.TRANSPARENT)
        }
    }


    /**
     * Entry point for a picked image. Decoding and masking run inside AsynHttpRequest.execute, and
     * applyImageFromUri posts the finished bitmap back to the view.
     */
    fun loadGalleryImage(iv: ImageView, uri: Uri, circle: Bitmap?, mask: Bitmap?, name: String) {
        AsynHttpRequest.execute { applyImageFromUri(uri, circle, mask, name, iv) }
    }

    /**
     * Decodes the picked image. When a mask is given, it cuts the image to the mask shape and
     * caches it under fileName, so bindGalleryImage can restore it on the next rebuild. Without a
     * mask the image is shown but not cached. Any failure leaves the view unchanged.
     */
    private fun applyImageFromUri(imageUri: Uri, circle: Bitmap?, mask: Bitmap?, fileName: String, image: ImageView) {
        try {
            context.contentResolver.openInputStream(imageUri)?.use { input ->
                var bitmap = BitmapFactory.decodeStream(input)
                if (circle != null) {
                    bitmap = maskBitmap(bitmap, circle, mask)
                    saveCachedBitmap(bitmap, fileName)
                }
                // View.post runs setImageBitmap on the UI thread.
                this.post { image.setImageBitmap(bitmap) }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Writes to <external cache>/compose_widget_cache/widget_<appWidgetId>/<fileName>, the same
     * path loadCachedBitmap reads, so each widget keeps its own images.
     */
    private fun saveCachedBitmap(bitmap: Bitmap, fileName: String) {
        val cacheDir = File(context.externalCacheDir, "compose_widget_cache")
        val widgetCacheDir = File(cacheDir, "widget_${this.appWidgetId}")
        widgetCacheDir.mkdirs()
        widgetCacheDir.absolutePath.also {
            FileUtils.saveBitmap(bitmap, File(it, fileName).absolutePath)
        }
    }

    /**
     * Crops the source to the mask's aspect and punches the mask out of it. The mask is scaled to
     * the source height, and the source is center-cropped to the resulting width. Example: a
     * 1200×900 source with a 200×300 mask gives scale 3, width 600, and a crop from x=300 to
     * x=900. DST_OUT then clears the output wherever the mask is opaque, and an optional overlay
     * is drawn normally on top.
     */
    private fun maskBitmap(srcBitmap: Bitmap, maskBitmap: Bitmap, overlayMask: Bitmap?): Bitmap {
        val scale = srcBitmap.height.toFloat() / maskBitmap.height
        val destWidth = (maskBitmap.width * scale).toInt()

        val destBitmap = Bitmap.createBitmap(
            destWidth, srcBitmap.height, srcBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(destBitmap)
        val destRect = Rect()
        val sourceRect = Rect()

        val left = ((srcBitmap.width - destWidth) / 2)
        sourceRect.set(left, 0, left + destWidth, srcBitmap.height)
        destRect.set(0, 0, destWidth, destBitmap.height)
        canvas.drawBitmap(srcBitmap, sourceRect, destRect, null)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        sourceRect.set(0, 0, maskBitmap.width, maskBitmap.height)
        canvas.drawBitmap(maskBitmap, sourceRect, destRect, paint)

        if (overlayMask != null) {
            paint.xfermode = null
            sourceRect.set(0, 0, overlayMask.width, overlayMask.height)
            canvas.drawBitmap(overlayMask, sourceRect, destRect, paint)
        }
        canvas.setBitmap(null)
        return destBitmap
    }

    /**
     * Stops following the current session and removes the session listener; the callback object is
     * kept for the next registerMediaCallback. With mediaControlEnabled off nothing was ever
     * registered, so the method returns at once.
     */
    private fun unregisterMediaCallback() {
        if (!Utilities.mediaControlEnabled) {
            return
        }
        mediaCallback?.let { cb ->
            mediaController?.unregisterCallback(cb as MediaController.Callback)
        }
        mediaController = null
        val mm = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager? ?: return
        try {
            unregisterSessionListener(mm)
        } catch (_: Throwable) {
        }
    }

    /**
     * Follows a controller only if it reports a playback state; otherwise the current one stays.
     * The shared callback moves from the old controller to the new one. It mirrors the playing
     * state into the button's selected state, and artist and title into the two text views.
     */
    private fun registerMediaCallback(controller: MediaController) {
        if (!Utilities.mediaControlEnabled) {
            return
        }
        val playbackState = controller.playbackState
        if (playbackState != null) {
            if (mediaCallback != null) {
                mediaController?.unregisterCallback(mediaCallback as MediaController.Callback)
            }

            this.mediaController = controller
            if (mediaCallback == null) {
                mediaCallback = object : MediaController.Callback() {
                    override fun onPlaybackStateChanged(state: PlaybackState?) {
                        super.onPlaybackStateChanged(state)

                        logTag
                        if (state != null) {
                            if (state.state == PlaybackState.STATE_PLAYING) {
                                musicButton?.isSelected = true
                            } else {
                                musicButton?.isSelected = false
                            }

                        }
                    }

                    override fun onMetadataChanged(metadata: MediaMetadata?) {
                        super.onMetadataChanged(metadata)
                        logTag
                        if (metadata != null) {
                            val songTitle = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                            val tag = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                            singerTv?.text = tag
                            songTv?.text = songTitle
                        }
                    }
                }
            }
            // After registering, the current metadata is shown at once. The button state is synced
            // here only when metadata is present.
            controller.registerCallback(mediaCallback as MediaController.Callback)
            controller.metadata?.let {
                val songTitle = it.getString(MediaMetadata.METADATA_KEY_TITLE)
                val tag = it.getString(MediaMetadata.METADATA_KEY_ARTIST)
                singerTv?.text = tag
                songTv?.text = songTitle
                if (playbackState.state == PlaybackState.STATE_PLAYING) {
                    musicButton?.isSelected = true
                } else {
                    musicButton?.isSelected = false
                }
            }
        }
    }

    /**
     * Builds a weather layer on a CustomInspectLiuDigitalClock root. Unlike the other builders,
     * every entry gets a new view of its view_type, and the view_id resource name only sets its
     * id, which is 0 when unresolved. Images are centered inside their bounds. initViews runs
     * after all children are added and have their ids.
     */
    private fun addWeatherLayer(layer: ClockFreeStyleLayerBean, cfgRootDir: File) {
        val inflater = LayoutInflater.from(context)
        val rootView = CustomInspectLiuDigitalClock(context)
        rootView.tag = layer
        addedViews.add(rootView)
        this.container.addView(rootView)

        layer.views?.forEach { viewCfg ->

            val viewId = if (viewCfg.view_id.isNotEmpty()) resources.getIdentifier(viewCfg.view_id, "id", context.packageName) else 0
            val childView = if (viewCfg.view_type.isNotEmpty()) inflateViewByType(viewCfg.view_type, inflater) else null
            if (childView != null) {
                childView.id = viewId
                applyViewInfo(viewCfg, childView, cfgRootDir)
                addedViews.add(childView)
                childView.tag = viewCfg
                rootView.addView(childView)
                if (childView is ImageView) {
                    childView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
        }
        rootView.initViews()

    }


    /**
     * Builds a battery layer the same way as addCustomTextLayer, then registers battery views by
     * id prefix. battery_clip views become the clip view and show the current level at once;
     * battery_list_icon views join the bar list. applyViewInfo runs first because the clip wraps
     * the image it sets. Bar visibility is refreshed after each entry.
     */
    private fun addBatteryLayer(layer: ClockFreeStyleLayerBean, cfgRootDir: File) {
        val inflater = LayoutInflater.from(context)
        val rootView = IconBinding.inflate(inflater, this, false)
        if (rootView.root.parent == null) {
            rootView.root.tag = layer
            addedViews.add(rootView.root)
            this.container.addView(rootView.root)
        }
        layer.views?.forEach { viewCfg ->
            val viewId = if (viewCfg.view_id.isNotEmpty()) resources.getIdentifier(viewCfg.view_id, "id", context.packageName) else 0

            var childView = if (viewCfg.view_id.isNotEmpty() && viewId > 0) rootView.root.findViewById<View>(viewId) else null
            if (viewCfg.view_type.isNotEmpty() && childView == null) {
                childView = inflateViewByType(viewCfg.view_type, inflater)
            }
            if (childView != null) {
                applyViewInfo(viewCfg, childView, cfgRootDir)
                addedViews.add(childView)
                childView.tag = viewCfg
                if (childView.parent == null) (rootView.root as ViewGroup).addView(childView)
                if (viewCfg.view_id.startsWith("battery_clip")) {
                    batteryClipView = childView as ImageView
                    applyBatteryClip(childView, viewCfg.view_id)
                } else if (viewCfg.view_id.startsWith("battery_list_icon")) {
                    batteryListIcons.add(childView as ImageView)
                }
            }
            updateBatteryListIcons()
        }

    }

    /**
     * Builds a text clock layer from the fixed clock layout. Entries are applied only to children
     * found by view_id, so unknown ids are skipped and no views are created. The children are not
     * tagged, so onMeasure positions only the layer root.
     */
    private fun addTextClockLayer(layer: ClockFreeStyleLayerBean, cfgRootDir: File) {
        val rootView = ClockItemBinding.inflate(LayoutInflater.from(context), this, false)
        rootView.root.tag = layer
        addedViews.add(rootView.root)
        this.container.addView(rootView.root)
        try {
            layer.views?.forEach { viewCfg ->
                val viewId =
                    resources.getIdentifier(viewCfg.view_id, "id", context.packageName)
                if (viewId > 0) {
                    val view = rootView.root.findViewById<View>(viewId)
                    view?.let {
                        applyViewInfo(viewCfg, it, cfgRootDir)
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Does nothing unless the context implements ActivityImagePickObservable. The cache key is the
     * view id before its first dot, and a cached masked image, if present, is shown at once. A
     * click registers a callback carrying the view, the mask bitmap and the key; the mask bitmap
     * is null when the mask is not a BitmapDrawable.
     */
    private fun bindGalleryImage(view: ImageView, drawable: Drawable?, id: String) {
        if (context !is ActivityImagePickObservable) {
            return
        }
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        val key = id.split(".")[0]
        loadCachedBitmap(key)?.let { cached ->
            view.setImageBitmap(cached)
        }
        view.setOnClickListener {
            (context as ActivityImagePickObservable).setImagePickObserver(
                NewComposeWidgetImagePickCallback(
                    this, view, bitmap, key
                )
            )
        }
    }

    /**
     * Reads the image saved by saveCachedBitmap for this widget and key, creating the folder if it
     * is absent; a missing or unreadable file yields null.
     */
    private fun loadCachedBitmap(fileName: String): Bitmap? {
        return try {
            val cacheDir = File(context.externalCacheDir, "compose_widget_cache")
            val widgetCacheDir = File(cacheDir, "widget_${this.appWidgetId}")
            widgetCacheDir.mkdirs()
            widgetCacheDir.absolutePath.let { path ->
                BitmapFactory.decodeFile(File(path, fileName).absolutePath)
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Passes the picker result to the widget. A result with a data Uri is loaded into the image
     * with the stored mask and cache name and no overlay; a null result or Uri is ignored.
     */
    private class NewComposeWidgetImagePickCallback(
        private val widgetView: NewComposeWidgetView,
        private val imageView: ImageView,
        private val circle: Bitmap?,
        private val fileName: String
    ) : ActivityImagePickObservable.ImagePickObserver {

        override fun willHandleResultData(resultData: Intent?) {
            val imageUri = resultData?.data ?: return
            widgetView.loadGalleryImage(imageView, imageUri, circle, null, fileName)
        }
    }

    companion object {

    }

}
