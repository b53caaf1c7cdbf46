/*
 * Builds a home-screen widget from a JSON layer configuration. setAppWidget reads the widget type
 * stored for the id, and setThemeName resolves that type to JSON with getLayerCfg and parses it
 * with Gson into ClockFreeStyleBean. rebuildLayers then passes each layer to an init method, which
 * inflates or looks up views, styles them through applyViewInfo and records them in addedViews
 * with their position data in the view tag. onMeasure sizes the container from the config's span
 * and places every recorded view. Battery, music-session and gallery state live in fields that
 * each rebuild clears; the battery receiver and media session follow attach and detach.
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
import com.midelor.notify.badge.BadgeNotificationListener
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
import androidx.databinding.ViewDataBinding
import app.flush.LauncherDataMigrator
import com.velmero.launcher.AppFlags
import com.velmero.launcher.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.lib.request.PrefUtils
import com.lib.dalnorio.clockcalenderwidget.data.ViewInfo
import com.lib.dalnorio.clockcalenderwidget.data.ViewPosition
import com.midelor.freestyle.FreeStyleWidgetView
import com.midelor.freestyle.util.FreeStyleSettingData
import com.midelor.imageselect.ActivityImagePickObservable
import com.midelor.notify.badge.setting.NotificationBadgeAdapter
import com.midelor.notify.badge.setting.NotifyPref
import com.midelor.theme.ThemeUtil
import com.midelor.util.AsynHttpRequest
import com.midelor.util.FileUtils
import com.midelor.util.Utilities
import com.weather.widget.CustomInspectLiuDigitalClock
import app.databinding.ClockBinding
import app.databinding.ClockItemBinding
import app.databinding.IconBinding
import app.databinding.ItemIconBinding
import app.databinding.MarqueeItemBinding
import app.databinding.ShapeImageBinding
import app.databinding.TextItemBinding
import app.memory.MemoryUtils
import monet.ColorScheme
import widget.WidgetConfigStore
import app.binding2.AnalogClockBinding
import java.io.File
import java.text.DecimalFormat
import java.text.Format
import java.text.NumberFormat
import java.util.Calendar
import kotlin.math.ceil

@SuppressLint("DiscouragedApi", "PrivateApi")
class ComposeWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : OSBasicWidget(context, attrs, defStyleAttr) {

    override fun getTitle(): String {
        return ""
    }

    /**
     * The parsed configuration. While it is null, rebuildLayers adds no layers and onMeasure keeps
     * the container's measured size instead of applying a span rule.
     */
    var mClockFreeStyleBean: ClockFreeStyleBean? = null

    /**
     * Holds the view built for the most recent free_style layer, so initFreeStyleLayer can remove
     * it before adding a replacement.
     */
    var freeStyleWidgetView: FreeStyleWidgetView? = null

    /**
     * Set by setAppWidget before it calls setThemeName. It keys the stored widget type, the
     * per-widget bitmap cache directory and the free-style settings, so all of these read the
     * wrong entry until it is assigned.
     */
    @JvmField
    var appWidgetId = 0


    /**
     * Changing the theme name rebuilds every child view from scratch and then requests layout, so
     * onMeasure applies the new config's span and layer positions.
     */
    override fun setThemeName(themeName: String) {
        this.themeName = themeName
        val name = getLayerCfg(themeName)
        // A parse error is swallowed and the previous bean stays in place, so rebuildLayers
        // redraws the earlier layout. Gson returns null for empty input, which leaves no layers.
        try {
            mClockFreeStyleBean = Gson().fromJson(name, ClockFreeStyleBean::class.java)
        } catch (e: Throwable) {
        }
        rebuildLayers()
        requestLayout()
    }

    /**
     * Both container colors are set to transparent, so only the layer views are visible.
     */
    override fun initViews() {
        super.initViews()
        Throwable()
        container.run {
            setStartColor(Color.TRANSPARENT)
            setEndColor(Color.TRANSPARENT)
        }


    }


    /**
     * Resolves a widget type key to configuration JSON. The three generic keys pick a bundled
     * asset from the current theme package. For the wallpaper-adapter theme, they first derive a
     * concrete key from the wallpaper color option and store it for this widget id. Known concrete
     * keys map straight to fixed asset files. Any other key falls back to a layer_cfg.json in that
     * key's resource directory, and finally to tempCfg.
     */
    @Suppress("SameParameterValue")
    private fun getLayerCfg(widgetType: String): String {

        val themePkg =
            ThemeUtil.getThemePackageName(context)
        val isColorAdapter =  isIconLabelEnabled()


        StringBuilder().append("getLayerCfg: widgetType=")
            .append(widgetType)
            .append(" themePkg=")
            .append(themePkg)
            .append(" isColorAdapter=")
            .append(isColorAdapter)

        StringBuilder().append("getLayerCfg: id=").append(id)

        when (widgetType) {
            "internal_widget_1" -> {
                // Each recognised theme package has its own clock asset. A package that matches
                // none of them falls through the chain to the default after it.
                if (themePkg == "com.welrovan.flower_theme_1") {
                    return LauncherDataMigrator.readAssetText(context, "f1_clock_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_2") {
                    return LauncherDataMigrator.readAssetText(context, "f2_clock_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_3") {
                    return LauncherDataMigrator.readAssetText(context, "f3_clock_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_4") {
                    return LauncherDataMigrator.readAssetText(context, "f4_clock_widget_cfg.json")
                } else if (themePkg == "com.welrovan.theme.wallpaper_adapter") {
                    // The option id picks the key, and unrecognised ids keep this default. When
                    // there is no color option, the safe calls yield a null id, so the default is
                    // used.
                    var cfgName = "internval_color_widget_2_1_default"
                    val colorOption = WallpaperColorSource.getColorOption()
                    val iconColorOptionBean = colorOption?.iconColorOption
                    when (iconColorOptionBean?.id) {
                        "Love Rose" -> {
                            cfgName = "internval_color_widget_1_1_default"
                        }
                        "Red Rose" -> {
                            cfgName = "internval_color_widget_3_1_default"
                        }
                    }
                    // Storing the derived key means the next setAppWidget for this id passes that
                    // concrete key in. It then resolves through the fixed branches below instead
                    // of being recomputed from the wallpaper color.
                    WidgetConfigStore.saveWidgetType(
                        context,
                        appWidgetId,
                        cfgName
                    )
                    return LauncherDataMigrator.readAssetText(context, cfgName)
                }

                // The default for this slot when the theme package matches none of the branches
                // above.
                return LauncherDataMigrator.readAssetText(context, "f2_clock_widget_cfg.json")
            }

            "internal_widget_2" -> {
                // This slot maps to gallery configs for two theme packages and to analog-clock
                // configs for the other two.
                if (themePkg == "com.welrovan.flower_theme_1") {
                    return LauncherDataMigrator.readAssetText(context, "f1_gallery_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_2") {
                    return LauncherDataMigrator.readAssetText(context, "f2_gallery_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_3") {
                    return LauncherDataMigrator.readAssetText(context, "f3_analogclock_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_4") {
                    return LauncherDataMigrator.readAssetText(context, "f4_analogclock_widget_cfg.json")
                } else if (themePkg == "com.welrovan.theme.wallpaper_adapter") {
                    // Without a matching option id, this slot uses the analog-clock key as its
                    // default.
                    var cfgName = "internval_color_widget_3_2_default"


                    val colorOption = WallpaperColorSource.getColorOption()
                    val iconColorOptionBean = colorOption?.iconColorOption
                    // Only two option ids change the key here. Any other id, or none at all, keeps
                    // the default.
                    if (iconColorOptionBean?.id == "Red Rose") {
                        cfgName = "internval_color_widget_1_2_default"
                    } else if (iconColorOptionBean?.id == "Colorful rose") {
                        cfgName = "internval_color_widget_4_2_default"
                    }
                    WidgetConfigStore.saveWidgetType(
                        context,
                        appWidgetId,
                        cfgName
                    )
                    return LauncherDataMigrator.readAssetText(context, cfgName)
                }
                // The gallery asset is the fallback for unrecognised theme packages in this slot.
                return LauncherDataMigrator.readAssetText(context, "f2_gallery_widget_cfg.json")
            }

            "internal_widget_3" -> {
                // The third slot maps each theme package to a different kind of widget: countdown,
                // music or quote.
                if (themePkg == "com.welrovan.flower_theme_1") {
                    return LauncherDataMigrator.readAssetText(context, "f1_countdown_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_2") {
                    return LauncherDataMigrator.readAssetText(context, "f2_music_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_3") {
                    return LauncherDataMigrator.readAssetText(context, "f3_quote_widget_cfg.json")
                } else if (themePkg == "com.welrovan.flower_theme_4") {
                    return LauncherDataMigrator.readAssetText(context, "f4_countdown_widget_cfg.json")
                } else if (themePkg == "com.welrovan.theme.wallpaper_adapter") {
                    // This default is overridden for three option ids, and two of those ids map to
                    // the same key.
                    var cfgName = "internval_color_widget_1_2_default"
                    val colorOption = WallpaperColorSource.getColorOption()
                    val iconColorOptionBean = colorOption?.iconColorOption
                    when (iconColorOptionBean?.id) {
                        "green" -> {
                            cfgName = "internval_color_widget_5_2_default"
                        }
                        "Red Rose" -> {
                            cfgName = "internval_color_widget_2_2_default"
                        }
                        "Colorful rose" -> {
                            cfgName = "internval_color_widget_5_2_default"
                        }
                    }

                    // As in the other slots, the derived key is saved against appWidgetId so later
                    // loads skip the color lookup.
                    WidgetConfigStore.saveWidgetType(
                        context,
                        appWidgetId,
                        cfgName
                    )

                    return LauncherDataMigrator.readAssetText(context, cfgName)
                }
                // The music asset is the fallback for unrecognised theme packages in this slot.
                return LauncherDataMigrator.readAssetText(context, "f2_music_widget_cfg.json")
            }

            "internal_widget_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f2_clock_widget_cfg.json"
            )

            "internal_widget_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f2_gallery_widget_cfg.json"
            )

            "internal_widget_3_default" -> return LauncherDataMigrator.readAssetText(context,"f2_music_widget_cfg.json")

            "internal_widget_1_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f1_clock_widget_cfg.json"
            )

            "internal_widget_1_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f1_gallery_widget_cfg.json"
            )

            "internal_widget_1_3_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f1_countdown_widget_cfg.json"
            )

            "internal_widget_3_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f3_clock_widget_cfg.json"
            )

            "internal_widget_3_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f3_analogclock_widget_cfg.json"
            )

            "internal_widget_3_3_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f3_quote_widget_cfg.json"
            )

            "internal_widget_4_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f4_clock_widget_cfg.json"
            )

            "internal_widget_4_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f4_analogclock_widget_cfg.json"
            )

            "internal_widget_4_3_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f4_countdown_widget_cfg.json"
            )

            "internval_color_widget_1_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f5_clock_widget_cfg.json"
            )

            "internval_color_widget_1_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f5_countdown_widget_cfg.json"
            )

            "internval_color_widget_2_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f6_clock_widget_cfg.json"
            )

            "internval_color_widget_2_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f6_storage_widget_cfg.json"
            )

            "internval_color_widget_3_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f7_calendar_widget_cfg.json"
            )

            "internval_color_widget_3_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f7_analogclock_widget_cfg.json"
            )

            "internval_color_widget_4_1_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f8_clock_widget_cfg.json"
            )

            "internval_color_widget_4_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f8_analogclock_widget_cfg.json"
            )

            "internval_color_widget_5_2_default" -> return LauncherDataMigrator.readAssetText(
                context,
                "f9_countdown_widget_cfg.json"
            )


        }
        // This is reached only when the key matches no branch above. It looks for layer_cfg.json
        // inside the directory that PrefUtils.getResFile returns for the key, and only when both
        // the directory and the file exist.
        try {
            val resFile = PrefUtils.getResFile(context, widgetType)
            if (PrefUtils.isExistingDir(resFile)) {
                val cfgFile = File(resFile, "layer_cfg.json")
                if (PrefUtils.isExistingFile(cfgFile)) {
                    return PrefUtils.readFile(cfgFile)
                }
            }
        } catch (e: Exception) {
            // A failure here is printed and execution continues to the built-in fallback.
            e.printStackTrace()
        }
        // The last resort, so this method never returns without JSON to parse.
        return tempCfg
    }

    /**
     * The built-in fallback config is a 2x2 widget with two full-size layers. The first is an
     * analog clock with a dial image and hour, minute and second hand images, and a free-style
     * layer is drawn on top of it.
     */
    var tempCfg = """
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
     * The battery receiver is registered each time the view is attached, and a registration
     * failure is swallowed. The media session is bound again when a music layer has already
     * produced musicButton, because detaching released it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 注册
        try {
            // ContextCompat applies the not-exported flag on platform versions that need an
            // explicit flag for runtime-registered receivers. The battery broadcast comes from the
            // system, so the receiver still gets it.
            ContextCompat.registerReceiver(
                context,
                batteryReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        } catch (e: Throwable) {
        }
        // musicButton is non-null only after initCustomTextLayer has seen a music_play view, which
        // limits this to layouts that contain a music layer.
        if (musicButton != null) {
            configMusic()
        }

    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, and that
     * exception is swallowed here. The media callback and session listener are released so they
     * stop updating this view's text fields.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 注销广播接收器
        try {
            context.unregisterReceiver(batteryReceiver)
        } catch (e: Throwable) {
        }
        // 释放媒体控制器，避免内存泄漏
        releaseMediaSession()

    }

    /**
     * super measures the container first. Its size is then constrained by span: 2x2 becomes a
     * square of the smaller side, and 4x2 keeps a height-to-width ratio of 0.48 inside the
     * measured box. Every recorded view is then sized and placed against that final box.
     */
    @SuppressLint("SetTextI18n")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth = container.measuredWidth
        val measuredHeight = container.measuredHeight
        var finalWidth = measuredWidth
        var finalHeight = measuredHeight

        // 取宽高的最小值
        val f: Int = measuredWidth.coerceAtMost(measuredHeight)
        // 2x2 为正方形，4x2 按 0.48 的高宽比
        val cfg = mClockFreeStyleBean
        if (cfg != null) {
            @Suppress("CascadeIf")
            if (cfg.span_x == 2 && cfg.span_y == 2) {
                finalWidth = f
                finalHeight = finalWidth
            } else if (cfg.span_x == 4 && cfg.span_y == 2) {
                if (finalHeight.toFloat() / finalWidth > 0.48) {
                    finalHeight = (finalWidth * 0.48).toInt()
                } else {
                    finalWidth = (finalHeight / 0.48).toInt()
                }
            }
        }
        StringBuilder().append("onMeasure:calculate ").append(finalWidth).append(" ")
            .append(finalHeight)
        // The container is forced to the final size, which is the box that the child fractions
        // below are computed against.
        container.measure(
            MeasureSpec.makeMeasureSpec(
                finalWidth,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                finalHeight,
                MeasureSpec.EXACTLY
            )
        )

        // Layer roots carry their ClockFreeStyleLayerBean in the tag and child views carry their
        // ViewInfo. Any other tag has no position, so the view is left as measured.
        addedViews.forEach {
            val position: ViewPosition? = if (it.tag is ClockFreeStyleLayerBean) {
                (it.tag as ClockFreeStyleLayerBean).position
            } else if (it.tag is ViewInfo) {
                (it.tag as ViewInfo).position
            } else {
                null
            }
            if (position == null) {
                return@forEach
            }
            // Width and height are fractions of the final container box, even for views nested
            // inside a layer. For example, a width of 0.5 in a 312 px box gives 156 px. A value of
            // 0 or less leaves the size from the layout.
            if (position.width > 0f) {
                it.layoutParams.width = (finalWidth * position.width).toInt()
            }
            if (position.height > 0f) {
                it.layoutParams.height = (finalHeight * position.height).toInt()
            }
            // With a ConstraintLayout parent, all four edges are pinned to the parent so the
            // biases position the view. An x of 0 is flush left, 0.5 is centred and 1 is flush
            // right. Percent sizes are applied only for fractions in the range (0, 1].
            if (it.parent is ConstraintLayout) {
                val param = it.layoutParams as ConstraintLayout.LayoutParams
                param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

                param.verticalBias = position.y
                param.horizontalBias = position.x
                param.dimensionRatio = position.dim_ratio

                if (position.width > 0 && position.width <= 1) {
                    param.matchConstraintPercentWidth = position.width
                }
                if (position.height > 0 && position.height <= 1) {
                    param.matchConstraintPercentHeight = position.height
                }
            } else {
                // For other parents, the margin shares out the leftover space by the position
                // fraction. With finalWidth 400, width 0.5 and x 0.5, the margin is 400 × 0.5 ×
                // 0.5 = 100, which centres a 200 px view.
                val marginParams = it.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.leftMargin =
                    (finalWidth * (1f - position.width) * position.x).toInt()
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    (finalHeight * (1f - position.height) * position.y).toInt()
            }
            (it.measure(
                if (it.layoutParams.width > 0) MeasureSpec.makeMeasureSpec(
                    it.layoutParams.width,
                    MeasureSpec.EXACTLY
                ) else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                if (it.layoutParams.height > 0) MeasureSpec.makeMeasureSpec(
                    it.layoutParams.height,
                    MeasureSpec.EXACTLY
                ) else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            ))
        }
    }

    /**
     * The id is stored before the type lookup, because getLayerCfg and the layer builders use
     * appWidgetId for storage keys and cache paths.
     */
    override fun setAppWidget(appWidgetId: Int) {
        super.setAppWidget(appWidgetId)
        this.appWidgetId = appWidgetId
        val themeName = WidgetConfigStore.getWidgetType(context, appWidgetId)
        setThemeName(themeName)

    }

    // ===================== 添加一个新的图层布局，并解析数据赋值
    private var textParts: List<String>? = null
    /**
     * Every view that onMeasure must size and place. It is cleared together with the container's
     * children at the start of each rebuild, so it never refers to views from an earlier layout.
     */
    private var addedViews = ArrayList<View>()

    // 解析数字时钟图层
    private fun initTextClockLayer(view: ClockFreeStyleLayerBean, dir: File) {
        val inflater = LayoutInflater.from(context)
        val binding = ClockItemBinding.inflate(inflater, this, false)
        binding.root.tag = view;
        addedViews.add(binding.root)

        container.addView(binding.root)
        runCatching {
            // 必需有 views 字段
            val views = view.views ?: return@runCatching
            views.forEach { viewInfo ->
                val ldId = resources.getIdentifier(viewInfo.view_id, "id", context.packageName)
                if (ldId <= 0) return@forEach
                binding.root.findViewById<View>(ldId)?.let {
                    applyViewInfo(viewInfo, it, dir)
                }
            }
        }
    }

    // 解析自定义文本时钟图层
    private fun initCustomTextLayer(view: ClockFreeStyleLayerBean, dir: File) {
        run {

            val type = view.type
            StringBuilder().append("parseCustomTextWidget: ").append(type)
        }
        val inflater = LayoutInflater.from(context)
        val binding: ViewDataBinding = IconBinding.inflate(inflater, this, false)
        // A freshly inflated root with attachToParent set to false has no parent, so this branch
        // always runs here.
        if (binding.root.parent == null) {
            binding.root.tag = view
            addedViews.add(binding.root)
            container.addView(binding.root)
        }

        var card = binding.root
        view.views?.forEach { viewInfo ->
            var cardView: View? = null
            if (viewInfo.view_id.isNotEmpty()) {
                val cardViewId = resources.getIdentifier(
                    viewInfo.view_id,
                    "id",
                    context.packageName
                )
                if (cardViewId > 0) {
                    cardView = card.findViewById<View>(cardViewId)
                }
            }
            // Inflation by type is only the fallback. An entry whose view_id names a child already
            // in the layout restyles that child instead of creating a new view.
            if (viewInfo.view_type.isNotEmpty() && cardView == null) {
                cardView = inflateViewByType(viewInfo.view_type, inflater)
            }
            if (cardView == null) {
                return@forEach
            }
            // The two-line, vertically centred setup runs before applyViewInfo, so the config's
            // text size and colors are applied on top of it.
            if (cardView is TextView && view.type == "quote_widget_1") {
                cardView.run {
                    setLines(2)
                    gravity = Gravity.CENTER_VERTICAL;
                }
            }
            applyViewInfo(viewInfo, cardView, dir)
            // For gallery images, the drawable named by view_id is passed to bindGalleryImage
            // together with the view that shows the picked photo.
            if (cardView is ImageView && view.type == "gallery_widget_1") {
                val drawable = getBgDrawable(viewInfo.view_id, dir)
                bindGalleryImage(cardView, drawable, viewInfo.view_id)
            }
            // These three references are what configMusic and the media callbacks write to. They
            // are filled only when a layer contains views with exactly these ids.
            if (viewInfo.view_id == "music_play") {
                musicButton = cardView as ImageView
            }
            if (viewInfo.view_id == "song_singer") {
                singerTv = cardView as TextView
            }
            if (viewInfo.view_id == "song_title") {
                songTv = cardView as TextView

            }
            // The ViewInfo replaces the temporary tag from inflateViewByType, so onMeasure finds
            // this view's position.
            addedViews.add(cardView)
            cardView.tag = viewInfo

            // Only newly inflated views need adding. A view found by id is already a child of the
            // card.
            if (cardView.parent == null) (card as ViewGroup).addView(cardView)
            // A width or height of 0 in ConstraintLayout means match constraint, which is what
            // lets the percent fraction apply. For example, a width of 0.3 gives 30% of the
            // parent's width.
            if (cardView.parent is ConstraintLayout && viewInfo.position != null) {
                val position = viewInfo.position!!
                val param =
                    cardView.layoutParams as ConstraintLayout.LayoutParams
                param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

                param.verticalBias = position.y
                param.horizontalBias = position.x
                param.dimensionRatio = position.dim_ratio

                if (position.width > 0 && position.width <= 1) {
                    param.width = 0
                    param.matchConstraintPercentWidth = position.width
                }
                if (position.height > 0 && position.height <= 1) {
                    param.height = 0
                    param.matchConstraintPercentHeight = position.height
                }
            }
        }
        // This runs after the loop, so musicButton and the title and artist views are already
        // assigned when the session is bound.
        if (view.type == "music_widget_1") {
            configMusic()
        }
    }

    /**
     * Maps a view_type name to one of five item layouts and returns null for any other name, which
     * callers treat as a skipped entry. The string tag is temporary, because every caller replaces
     * it with the entry's ViewInfo.
     */
    private fun inflateViewByType(viewType: String, inflater: LayoutInflater): View? {
        when (viewType) {
            "TextView" -> {
                val binding = TextItemBinding.inflate(inflater, this, false)
                binding.root.tag = "text_view";
                return binding.root
            }

            "MarqueeTextView" -> {
                val binding = MarqueeItemBinding.inflate(inflater, this, false)
                binding.root.tag = "text_view";
                return binding.root
            }

            "ShapeImageView" -> {
                val binding = ShapeImageBinding.inflate(inflater, this, false)
                binding.root.tag = "text_view";
                return binding.root
            }

            "ImageView" -> {
                val binding = ItemIconBinding.inflate(inflater, this, false)
                binding.root.tag = "text_view";
                return binding.root
            }

            "TextClock" -> {
                val binding = ClockBinding.inflate(inflater, this, false)
                binding.root.tag = "text_clock";
                return binding.root
            }
        }
        return null
    }

    var galleryView: ImageView? = null

    /**
     * Does nothing unless the hosting context implements ActivityImagePickObservable. The cache
     * name is the view id up to its first dot, so "photo.png" becomes "photo". A cached image is
     * shown straight away if one exists, and a click registers a pick callback that carries the
     * drawable's bitmap (null when it is not a BitmapDrawable) and the cache name.
     */
    private fun bindGalleryImage(imageView: ImageView, drawable: Drawable, viewId: String) {
        if (context !is ActivityImagePickObservable) return
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        val cacheName = viewId.split(".")[0]
        val loadedBitmap = loadCachedBitmap(cacheName)
        if (loadedBitmap != null) {
            imageView.setImageBitmap(loadedBitmap)
        }

        imageView.setOnClickListener {
            (context as ActivityImagePickObservable).setImagePickObserver(
                ComposeWidgetImagePickCallback(this, imageView, bitmap, cacheName)
            )
        }
    }

    // 读取相册图片的缓存
    private fun loadCachedBitmap(name: String): Bitmap? {
        return try {
            val widgetCacheDir = File(context.externalCacheDir, "compose_widget_cache")
            val cacheDir = File(widgetCacheDir, "widget_$appWidgetId")
            cacheDir.mkdirs()
            BitmapFactory.decodeFile(File(cacheDir, name).absolutePath)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Writes to the same per-widget directory that loadCachedBitmap reads, creating it first.
     * clearWidgetCache deletes that directory.
     */
    private fun saveCachedBitmap(bitmap: Bitmap, name: String) {
        val widgetCacheDir = File(context.externalCacheDir, "compose_widget_cache")
        val cacheDir = File(widgetCacheDir, "widget_$appWidgetId")
        cacheDir.mkdirs()
        val path = File(cacheDir, name).absolutePath
        FileUtils.saveBitmap(bitmap, path)
    }

    // 按遮罩的比例居中裁剪源图，用遮罩挖空，再叠加上层图片
    private fun createMaskedBitmap(src: Bitmap, mask: Bitmap, overlay: Bitmap?): Bitmap {
        val scale = src.height.toFloat() / mask.height
        val width = (mask.width * scale).toInt()
        val height = src.height
        val result = Bitmap.createBitmap(width, height, src.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val srcRect = Rect()
        val dstRect = Rect()
        val left = (src.width - width) / 2
        srcRect.set(left, 0, left + width, src.height)
        dstRect.set(0, 0, width, height)
        canvas.drawBitmap(src, srcRect, dstRect, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // DST_OUT keeps the photo only where the mask is transparent. Opaque mask pixels cut holes
        // in it.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        srcRect.set(0, 0, mask.width, mask.height)
        dstRect.set(0, 0, width, height)
        canvas.drawBitmap(mask, srcRect, dstRect, paint)
        if (overlay != null) {
            paint.xfermode = null
            srcRect.set(0, 0, overlay.width, overlay.height)
            canvas.drawBitmap(overlay, srcRect, dstRect, paint)
        }
        // Detaches the result bitmap from the canvas before it is returned.
        canvas.setBitmap(null)
        return result
    }

    /**
     * Decoding runs off the main thread through AsynHttpRequest. Only masked images are written to
     * the cache, so a picture picked without a mask is shown but is not restored by
     * loadCachedBitmap after a rebuild. Any failure, including a stream that does not decode, is
     * swallowed by runCatching.
     */
    fun applyPickedImage(iv: ImageView, uri: Uri, mask: Bitmap?, overlay: Bitmap?, name: String) {
        AsynHttpRequest.execute {
            runCatching {
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    var bitmap = BitmapFactory.decodeStream(stream)
                    if (mask != null) {
                        val masked = createMaskedBitmap(bitmap!!, mask, overlay)
                        saveCachedBitmap(masked, name)
                        bitmap = masked
                    }
                    val result = bitmap
                    // The ImageView is updated through post so the change happens on the UI
                    // thread.
                    post { iv.setImageBitmap(result) }
                }
            }
        }
    }

    // ========================== battery
    var batteryClipView: ImageView? = null
    /**
     * Level icons in config order. updateBatteryIcons shows a prefix of this list.
     */
    private var batteryIcons = ArrayList<View>()
    var batteryTextView: TextView? = null
    /**
     * Created once per view and registered and unregistered on attach and detach. The companion
     * function refreshBatteryIcons is a public way to re-run the icon update.
     */
    private val batteryReceiver: BroadcastReceiver = ComposeBatteryReceiver(this)

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without subscribing. The raw EXTRA_LEVEL is treated as a percentage, and the method
     * returns 100 when there is no intent or no extra.
     */
    private fun getBatteryLevel(): Int {
        val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val batteryConfig = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) ?: 100
        return batteryConfig
    }

    /**
     * Wraps the view's current drawable in a ClipDrawable anchored at the edge named by the type.
     * ClipDrawable levels run from 0 to 10000, so 65% becomes 6500 and reveals 65% of the image
     * from that edge. An unknown type leaves a non-clip drawable untouched.
     */
    private fun applyBatteryClip(iconView: ImageView, type: String) {
        val batteryLevel = getBatteryLevel()
        var finalDrawable = iconView.drawable
        when (type) {
            "battery_clip_vertical_bottom" -> {
                finalDrawable = ClipDrawable(finalDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL)
            }

            "battery_clip_vertical_top" -> {
                finalDrawable = ClipDrawable(finalDrawable, Gravity.TOP, ClipDrawable.VERTICAL)
            }

            "battery_clip_horizontal_right" -> {
                finalDrawable = ClipDrawable(finalDrawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL)
            }

            "battery_clip_horizontal_left" -> {
                finalDrawable = ClipDrawable(finalDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            }
        }

        if (finalDrawable is ClipDrawable) {
            finalDrawable.setLevel(batteryLevel * 100)
            iconView.setImageDrawable(finalDrawable)
        }
    }

    /**
     * Integer step = 100 / icon count, and icons up to (level / step) + 1 are visible. With 5
     * icons and a level of 45, the step is 20, and 45 / 20 + 1 = 3, so icons 0 to 2 are shown. A
     * level of 0 still shows the first icon.
     */
    private fun updateBatteryIcons() {
        if (batteryIcons.isEmpty()) {
            return
        }

        val level = getBatteryLevel()
        val stepPercent = 100 / batteryIcons.size
        batteryIcons.forEachIndexed { index, view ->
            val visible = index < (level / stepPercent) + 1
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Drops references to the previous layout's battery views so later battery updates cannot
     * touch removed views.
     */
    private fun clearBatteryViews() {
        batteryClipView = null
        batteryTextView = null
        batteryIcons.clear()
    }

    /**
     * Releases the session binding before dropping the view references, so media callbacks stop
     * writing to views that are about to be removed.
     */
    private fun clearMusicViews() {
        releaseMediaSession()
        musicButton = null
        singerTv = null
        songTv = null
    }


    /**
     * Clears all recorded views, battery and music state and container children, then builds the
     * layers in config order, so later layers are drawn above earlier ones. Every file-based layer
     * reads its images and fonts from the resource directory named by the config's name. Layer
     * types not listed here are ignored.
     */
    private fun rebuildLayers() {
        //  先清除之前添加的控件
        addedViews.clear()
        clearBatteryViews()
        clearMusicViews()
        container.removeAllViews()

        mClockFreeStyleBean?.layer?.forEach {
            when (it.type) {
                "text_clock_1" -> {
                    initTextClockLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "custom_text_clock_1" -> {
                    initCustomTextLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "analog_clock_1", "clock_1" -> {
                    initAnalogClockLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "battery_widget_1" -> {
                    initBatteryLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "weather_widget_1" -> {
                    initWeatherLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "gallery_widget_1" -> {
                    initCustomTextLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "music_widget_1" -> {
                    initCustomTextLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "countdown_widget_1" -> {
                    initCustomTextLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }

                "free_style" -> {
                    initFreeStyleLayer(it)
                }

                "quote_widget_1" -> {
                    initCustomTextLayer(it, PrefUtils.getResFile(context, mClockFreeStyleBean!!.name))
                }
            }
        }
    }

    // 电池图层
    private fun initBatteryLayer(view: ClockFreeStyleLayerBean, dir: File) {
        val inflater = LayoutInflater.from(context)
        val binding: ViewDataBinding = IconBinding.inflate(inflater, this, false)
        if (binding.root.parent == null) {
            binding.root.tag = view
            addedViews.add(binding.root)
            container.addView(binding.root)
        }

        var card = binding.root
        view.views?.forEach { viewInfo ->
            var cardView: View? = null
            if (viewInfo.view_id.isNotEmpty()) {
                val cardViewId = resources.getIdentifier(
                    viewInfo.view_id,
                    "id",
                    context.packageName
                )
                if (cardViewId > 0) {
                    cardView = card.findViewById<View>(cardViewId)
                }
            }
            if (viewInfo.view_type.isNotEmpty() && cardView == null) {
                cardView = inflateViewByType(viewInfo.view_type, inflater)
            }
            if (cardView != null) {
                applyViewInfo(viewInfo, cardView, dir)
                addedViews.add(cardView)
                cardView.tag = viewInfo
                if (cardView.parent == null) (card as ViewGroup).addView(cardView)
                if (cardView.parent is ConstraintLayout && viewInfo.position != null) {
                    val position = viewInfo.position!!
                    val param =
                        cardView.layoutParams as ConstraintLayout.LayoutParams
                    param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

                    param.verticalBias = position.y
                    param.horizontalBias = position.x
                    param.dimensionRatio = position.dim_ratio

                    if (position.width > 0 && position.width <= 1) {
                        param.width = 0
                        param.matchConstraintPercentWidth = position.width
                    }
                    if (position.height > 0 && position.height <= 1) {
                        param.height = 0
                        param.matchConstraintPercentHeight = position.height
                    }
                }
                // Matching uses contains, but the whole view_id is passed on as the clip type.
                // Only ids equal to one of the four names in applyBatteryClip get clipped.
                if (viewInfo.view_id.contains("battery_clip")) {
                    batteryClipView = cardView as ImageView
                    applyBatteryClip(batteryClipView!!, viewInfo.view_id)
                } else if (viewInfo.view_id.contains("battery_list_icon")) {
                    batteryIcons.add(cardView as ImageView)
                }
            }
            // This runs after every entry, so the last call sees the complete icon list. It
            // returns at once while the list is empty.
            updateBatteryIcons()
        }
    }


    // 天气图层
    private fun initWeatherLayer(view: ClockFreeStyleLayerBean, dir: File) {
        val inflater = LayoutInflater.from(context)
        val card = CustomInspectLiuDigitalClock(this.context)
        card.tag = view
        addedViews.add(card)
        container.addView(card)

        view.views?.forEach { viewInfo ->
            var cardView: View?
            val cardViewId =
                if (viewInfo.view_id.isNotEmpty()) resources.getIdentifier(
                    viewInfo.view_id,
                    "id",
                    context.packageName
                ) else 0
            if (viewInfo.view_type.isNotEmpty()) {
                cardView = inflateViewByType(viewInfo.view_type, inflater)
            } else {
                cardView = null
            }
            if (cardView == null) {
                return@forEach
            }
            cardView.id = cardViewId
            applyViewInfo(viewInfo, cardView, dir)
            addedViews.add(cardView)
            cardView.tag = viewInfo

            card.addView(cardView)
            // Image entries are forced to CENTER_INSIDE so the icon scales down to fit without
            // being cropped.
            if (cardView is ImageView) {
                cardView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            if (cardView.parent is ConstraintLayout && viewInfo.position != null) {
                val position = viewInfo.position!!
                val param =
                    cardView.layoutParams as ConstraintLayout.LayoutParams
                param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

                param.verticalBias = position.y
                param.horizontalBias = position.x
                param.dimensionRatio = position.dim_ratio

                if (position.width > 0 && position.width <= 1) {
                    param.width = 0
                    param.matchConstraintPercentWidth = position.width
                }
                if (position.height > 0 && position.height <= 1) {
                    param.height = 0
                    param.matchConstraintPercentHeight = position.height
                }
            }
        }
        card.initViews()
    }

    // 存储图层
    var usedStorage = 0L
    var totalStorage = 0L
    /**
     * Returns "free/total" in whole binary gigabytes. With a total of 128,000,000,000 bytes and
     * 50,000,000,000 free, the long division gives 119 and 46, so the text is "46G/119G". The G is
     * a literal suffix in the pattern. Any failure yields an empty string.
     */
    private fun getStorageSize(): String {
        try {
            val storagePath = Environment.getExternalStorageDirectory().path
            StringBuilder().append("getStorageSize: ").append(storagePath)
            measureStorage(storagePath)
            val total = totalStorage
            val used = usedStorage
            StringBuilder().append("getStorageSize: ").append(total).append(" ").append(used)

            val fmt: NumberFormat = DecimalFormat("###G")
            val totalText: String = fmt.format(totalStorage / 1024 / 1024 / 1024)
            val freeText: String =
                fmt.format((totalStorage - usedStorage) / 1024 / 1024 / 1024)

            StringBuilder().append("getStorageSize: ").append(totalText).append(" ").append(freeText)
            return "$freeText/$totalText";
        } catch (e: Throwable) {
            return ""
        }
    }

    /**
     * Queries StatFs for the primary external storage path. Used space is the total block count
     * minus the available block count, multiplied by the block size.
     */
    private fun measureStorage(storagePath: String) {
        val sf = StatFs(storagePath)
        val availCount = sf.availableBlocks.toLong()
        val totalCount = sf.blockCountLong
        val blockSize = sf.blockSizeLong
        totalStorage = totalCount * blockSize
        usedStorage = (totalCount - availCount) * blockSize
    }

    /**
     * The total is divided by 1000 twice and then rounded up in thousands, so 7,800,000,000
     * becomes 7800 and then 8. The available figure is divided by 1024 three times. The text reads
     * "available G/total G".
     */
    private fun getRamSize(): String {
        val totalRam = MemoryUtils.getTotalMemory() / 1000 / 1000
        val avialRam = MemoryUtils.getAvailableMemory(context) / 1024 / 1024
        val fmt: NumberFormat = DecimalFormat("###0.0")
        val fmt2: Format = DecimalFormat("###0")
        val s1 = fmt.format(avialRam / 1024)
        val s2 = fmt2.format(ceil(totalRam / 1000.toDouble()).toInt())
        return "${s1}G/${s2}G"
    }

    /**
     * Formats the trigger time of the next scheduled alarm clock as 24-hour HH:mm. It returns an
     * empty string when no alarm is set or the SDK check fails.
     */
    private fun getLatestAlarm():String {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Utilities.sdkAtLeastM) {
            val alarmClockInfo = alarmManager.nextAlarmClock
            if (alarmClockInfo != null) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = alarmClockInfo.triggerTime
                val date = DateFormat.format("HH:mm", calendar).toString()
                StringBuilder().append("getLatestAlarm: ") .append(date)
                return date
            }
        }
        return ""
    }

    /**
     * Gives the share of the day elapsed, rounded down: (hour × 60 + minute) / 1440 × 100. At
     * 18:00 this is 1080 / 1440 = 75%.
     */
    private fun getTodayLength(): String {
        val percent = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60
                + Calendar.getInstance().get(Calendar.MINUTE)) / (24 * 60F) * 100).toInt()
        return "${percent}%";
    }


    // 监听活跃的媒体会话
    private var sessionsListener: Any? = null
    @SuppressLint("InlinedApi")
    private fun registerSessionsListener(manager: MediaSessionManager) {
        if (!Utilities.mediaControlEnabled) return
        if (sessionsListener == null) {
            sessionsListener = MediaSessionManager.OnActiveSessionsChangedListener { sessions ->
                sessions?.forEach {
                    StringBuilder().append("configMusic:sessions ").append(it.metadata?.getString(
                        MediaMetadata.METADATA_KEY_TITLE)
                    ).append(" ").append(it.playbackState?.state)
                }
                val controller = sessions?.firstOrNull() ?: return@OnActiveSessionsChangedListener
                bindMediaController(controller)
            }
        }
        manager.removeOnActiveSessionsChangedListener(
            sessionsListener as MediaSessionManager.OnActiveSessionsChangedListener
        )
        manager.addOnActiveSessionsChangedListener(sessionsListener as MediaSessionManager.OnActiveSessionsChangedListener, ComponentName(context, BadgeNotificationListener::class.java))
    }

    /**
     * A single callback instance moves between controllers. It is unregistered from the old
     * controller before the new one is stored.
     */
    private var mediaCallback: Any? = null
    var mediaController: MediaController? = null
    /**
     * Controllers without a playback state are ignored. Otherwise the callback moves to the new
     * controller, and the title, artist and play button are synced once from its current metadata.
     * The button is synced only when metadata is present.
     */
    private fun bindMediaController(controller: MediaController) {
        if (!Utilities.mediaControlEnabled) {
            return
        }
        val playbackState = controller.playbackState ?: return
        // This prevents a previously bound session from continuing to update the labels and
        // button.
        if (mediaCallback != null) {
            mediaController?.unregisterCallback(mediaCallback as MediaController.Callback)
        }
        mediaController = controller
        if (mediaCallback == null) {
            mediaCallback = object : MediaController.Callback() {
                override fun onMetadataChanged(metadata: MediaMetadata?) {
                    super.onMetadataChanged(metadata)
                    if (metadata != null) {
                        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                        val singer = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                        singerTv?.text = singer
                        songTv?.text = title
                    }
                }

                // The selected state drives the StateListDrawable that applyViewInfo builds, where
                // state_selected shows the first image of the pair.
                override fun onPlaybackStateChanged(state: PlaybackState?) {
                    super.onPlaybackStateChanged(state)
                    if (state != null) {
                        if (state.state == PlaybackState.STATE_PLAYING) {
                            musicButton?.isSelected = true
                        } else {
                            musicButton?.isSelected = false
                        }
                    }
                }
            }
        }
        controller.registerCallback(mediaCallback as MediaController.Callback)
        val metadata = controller.metadata
        if (metadata != null) {
            val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
            val singer = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
            singerTv?.text = singer
            songTv?.text = title
            if (playbackState.state == PlaybackState.STATE_PLAYING) {
                musicButton?.isSelected = true
            } else {
                musicButton?.isSelected = false
            }
        }
    }
    /**
     * These three views are assigned in initCustomTextLayer, written by the media callbacks and
     * cleared by clearMusicViews.
     */
    var songTv: TextView? = null
    var singerTv: TextView? = null
    var musicButton: ImageView? = null
    private val logTag = "ComposeWidgetView"

    @SuppressLint("SetTextI18n", "SetTextViewImpl", "CutPasteId")
    private fun configMusic() {
        if (!Utilities.mediaControlEnabled) return
        val musicPlay = musicButton
        if (musicPlay != null) {
            musicPlay.setOnClickListener {
                if (!NotifyPref.isNotificationListenerEnabled(musicPlay.context)) {
                    NotificationBadgeAdapter.openNotificationSettings(musicPlay.context as Activity)
                } else if (musicPlay.isSelected) {
                    musicPlay.isSelected = false
                    pauseMusic()
                } else {
                    musicPlay.isSelected = true
                    playMusic()
                }
            }
        }

        if (!Utilities.mediaControlEnabled || !NotifyPref.isNotificationListenerEnabled(context)) {
            return
        }

        // Getting active sessions and registering the listener can throw when access is missing.
        // Such errors are swallowed, which leaves the button unbound.
        val mediaSessionMgr = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager? ?: return
        try {
            val controllers = mediaSessionMgr.getActiveSessions(ComponentName(context, BadgeNotificationListener::class.java))
            registerSessionsListener(mediaSessionMgr)
            controllers.forEach {
                StringBuilder().append("configMusic:sessions ").append(it.metadata?.getString(
                    MediaMetadata.METADATA_KEY_TITLE)
                ).append(" ").append(it.playbackState?.state)
            }
            val controller = controllers.firstOrNull() ?: return
            bindMediaController(controller)
        }  catch (e: Throwable)  {
        }
    }

    /**
     * Does nothing until bindMediaController has stored a controller.
     */
    private fun playMusic() {
        val controller = mediaController ?: return
        val transportControls = controller.transportControls
        transportControls?.play()
    }

    private fun pauseMusic() {
        val controller = mediaController ?: return
        val transportControls = controller.transportControls
        transportControls?.pause()
    }


    /**
     * Only a listener that was actually created is removed.
     */
    private fun unregisterSessionsListener(mediaSessionMgr: MediaSessionManager) {
        if (!Utilities.mediaControlEnabled) return
        val listener = sessionsListener
        if (listener is MediaSessionManager.OnActiveSessionsChangedListener) {
            mediaSessionMgr.removeOnActiveSessionsChangedListener(listener)
        }
    }



    /**
     * Called on detach and before every rebuild. The callback and listener objects are kept so a
     * later bind reuses the same instances, while mediaController is cleared so play and pause do
     * nothing until a session is bound again.
     */
    private fun releaseMediaSession() {
        if (!Utilities.mediaControlEnabled) return
        if (mediaCallback != null) {
            // 移除回调
            mediaController?.unregisterCallback(mediaCallback as MediaController.Callback)
        }
        mediaController = null
        val mediaSessionMgr = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager? ?: return
        runCatching {
            unregisterSessionsListener(mediaSessionMgr)
        }
    }

    // =========================初始化自由样式
    private fun initFreeStyleLayer(layerBean: ClockFreeStyleLayerBean) {
        freeStyleWidgetView?.let {
            container.removeView(it)
        }
        val clockFreeStyleJson = Gson().toJson(mClockFreeStyleBean)

        FreeStyleSettingData.saveWidgetCfg(context, appWidgetId, clockFreeStyleJson)
        val view = FreeStyleWidgetView(context, appWidgetId)
        view.tag = layerBean
        addedViews.add(view)
        freeStyleWidgetView = view
        container.addView(view)
    }

    // =========================初始化指针时钟
    private fun initAnalogClockLayer(view: ClockFreeStyleLayerBean, dir: File) {
        val binding = AnalogClockBinding.inflate(LayoutInflater.from(context), this, false)
        if (binding.root.parent == null) {
            binding.root.tag = view
            addedViews.add(binding.root)
            container.addView(binding.root)
        }
        try {
            view.views?.forEach { viewInfo ->
                val ldId = resources.getIdentifier(viewInfo.view_id, "id", context.packageName)
                if (ldId > 0) {
                    binding.root.findViewById<View>(ldId)?.let {
                        applyViewInfo(viewInfo, it, dir)
                    }
                }

                // 读取 role_color 值，如果有改颜色
                var bg = getBgDrawable(viewInfo.bg, dir)
                // A role color of 0 means no tint. Otherwise the tinted image is rebuilt as a
                // BitmapDrawable, because the Icon-based setters below accept only bitmap
                // drawables.
                val color: Int = getColorByRoleOrDefault(viewInfo.role_color, 0)
                if (color != 0) {
                    bg.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    bg = BitmapDrawable(
                        resources,
                        Utilities.bitmapFilterColor(bg.toBitmap(), color)
                    )
                }
                StringBuilder().append("initClock1: ").append(viewInfo.view_id).append(" ").append(bg).append(" + ").append(viewInfo.bg)
                when (viewInfo.view_id) {
                    "minute_1" -> setAnalogMinuteHand(binding.analogClockDail, bg)
                    "second_1" -> setAnalogSecondHand(binding.analogClockDail, bg)
                    "hour_1" -> setAnalogHourHand(binding.analogClockDail, bg)
                    "dial_1" -> setAnalogDial(binding.analogClockDail, bg)
                    "minute_2" -> setAnalogMinuteHand(binding.analogClock, bg)
                    "second_2" -> setAnalogSecondHand(binding.analogClock, bg)
                    "hour_2" -> setAnalogHourHand(binding.analogClock, bg)
                    "dial_2" -> setAnalogDial(binding.analogClock, bg)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * On SDK levels where the sdkAtLeastS check passes, the public setDial(Icon) is used. A null
     * drawable restores the bundled default dial, and other non-bitmap drawables are ignored.
     * Below that, the private mDial field is set by reflection, and failures are only printed.
     */
    private fun setAnalogDial(it: AnalogClock, bg: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (bg == null) {
                it.setDial(
                    Icon.createWithResource(
                        context,
                        R.drawable.clock_dial_default
                    )
                )
            } else if (bg is BitmapDrawable) {
                it.setDial(Icon.createWithBitmap(bg.bitmap))
            }
        } else {
            // 使用 java 反射进行赋值
            try {
                val field = AnalogClock::class.java.getDeclaredField("mDial")
                field.setAccessible(true)
                field.set(it, bg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same split as setAnalogDial. On the newer path, a non-bitmap drawable leaves the current
     * hour hand unchanged.
     */
    private fun setAnalogHourHand(it: AnalogClock, bg: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (bg is BitmapDrawable) {
                it.setHourHand(Icon.createWithBitmap(bg.bitmap))
            }
        } else {
            // 使用 java 反射进行赋值
            try {
                val field = AnalogClock::class.java.getDeclaredField("mHourHand")
                field.setAccessible(true)
                field.set(it, bg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On the newer path, null removes the second hand entirely. Below it, the private field is
     * assigned directly.
     */
    private fun setAnalogSecondHand(it: AnalogClock, bg: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (bg == null) {
                it.setSecondHand(null)
            } else if (bg is BitmapDrawable) {
                it.setSecondHand(Icon.createWithBitmap(bg.bitmap))
            }
        } else {
            // 使用 java 反射进行赋值
            try {
                val field = AnalogClock::class.java.getDeclaredField("mSecondHand")
                field.setAccessible(true)
                field.set(it, bg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same split as the hour hand, using the minute-hand setter or the private mMinuteHand field.
     */
    private fun setAnalogMinuteHand(it: AnalogClock, bg: Drawable?) {
        if (Utilities.sdkAtLeastS) {
            if (bg is BitmapDrawable) {
                it.setMinuteHand(Icon.createWithBitmap(bg.bitmap))
            }
        } else {
            // 使用 java 反射进行赋值
            try {
                val field = AnalogClock::class.java.getDeclaredField("mMinuteHand")
                field.setAccessible(true)
                field.set(it, bg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 读取并设置样式
    private fun applyViewInfo(info: ViewInfo, view: View, dir: File) {
        val textView = view as? TextView
        val imageView = view as? ImageView
        val shapeImageView = view as? ShapeableImageView

        if (textView != null) {
            // 字体
            applyTypeface(
                textView,
                info.text_font,
                dir
            )
            // 颜色
            if (info.text_color.isNotEmpty()) {
                // 存在2个颜色，分别用于选中和默认状态
                val tempColors = info.text_color.split(" ")
                // Two space-separated colors become selected and default text colors. "#FFFFFF
                // #888888" shows white when selected and grey otherwise, and an unparseable entry
                // falls back to opaque white.
                if (tempColors.size > 1) {
                    val color0: Int = try {
                        Color.parseColor(tempColors[0])
                    } catch (e: Throwable) {
                        0xffffffff.toInt()
                    }
                    val color1: Int = try {
                        Color.parseColor(tempColors[1])
                    } catch (e: Throwable) {
                        0xffffffff.toInt()
                    }
                    val colorArr = intArrayOf(color0, color1)
                    var intArray = colorArr
                    if (info.role_color.isNotEmpty()) {
                        val role_color_value = getColorByRoleOrDefault(
                            info.role_color,
                            Color.parseColor(tempColors[0])
                        )
                        // With a role color, both text colors come from accent entries 10 and 8 of
                        // a ColorScheme seeded by that color.
                        val result = ColorScheme(role_color_value, false)
                        intArray = intArrayOf(
                            (result.accentColors()[10] as Number).toInt(),
                            (result.accentColors()[8] as Number).toInt()
                        )
                    }
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    )

                    // ColorStateList uses the first state set that matches. The empty set matches
                    // everything, so the selected entry must come first.
                    val tintList = ColorStateList(states, intArray)
                    textView.setTextColor(tintList)
                } else {
                    val color = try {
                        Color.parseColor(info.text_color)
                    } catch (e: Throwable) {
                        null
                    }
                    if (color != null) {
                        // 最后读取 role_color 判断，并进行替换
                        if (info.role_color.isNotEmpty()) {
                            val role_color_value = getColorByRoleOrDefault(
                                info.role_color,
                                color
                            )
                            textView.setTextColor(role_color_value)
                        } else {
                            textView.setTextColor(color)
                        }
                    }
                }
            }
            if (info.text.isNotEmpty()) {
                if (AppFlags.textClockFormatEnabled && textView is TextClock) {
                    // The flag limits this to TextClock views. In these two patterns the week
                    // number is inserted inside the quoted literal, so "'Week: ww/52'" becomes,
                    // for example, "'Week: 23/52'". The number is fixed when applied and changes
                    // only on the next rebuild.
                    if (info.text == "MMMM dd'th', 'week'") {
                        val text = "week " + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
                        val replacedText = info.text.replace("week", text)
                        textView.format24Hour = replacedText
                        textView.format12Hour = replacedText
                    } else if (info.text == "'Week: ww/52'") {
                        val text = "" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
                        val replacedText = info.text.replace("ww", text)
                        textView.format24Hour = replacedText
                        textView.format12Hour = replacedText
                    } else {
                        textView.format24Hour = info.text
                        textView.format12Hour = info.text
                    }
                } else {
                    setTextViewText(info.text, textView)
                }
            }
            // Only a positive size is applied, so 0 keeps the size from the layout.
            if (info.text_size > 0f) {
                // 指定 sp 即可
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.text_size)
            }
        }
        // 背景图片处理
        if (info.bg.isNotEmpty()) {
            // 支持 state_selected, 用一个空格分隔
            val bgArr = info.bg.split(" ")
            if (bgArr.size > 1) {
                val drawable0 = getBgDrawable(bgArr[0], dir)
                val drawable1 = getBgDrawable(bgArr[1], dir)

                // 读取 role_color 值，如果有改颜色
                val role_color_value: Int = getColorByRoleOrDefault(info.role_color, 0)
                // With a role color, the selected image is tinted with that color and the default
                // image with accent entry 8 of its scheme.
                if (role_color_value != 0) {
                    drawable0.colorFilter =
                        PorterDuffColorFilter(role_color_value, PorterDuff.Mode.SRC_IN)
                    drawable1.colorFilter =
                        PorterDuffColorFilter(
                            (ColorScheme(role_color_value, false)
                                .accentColors()[8] as Number).toInt(), PorterDuff.Mode.SRC_IN
                        )
                }

                // Selected is added first for the same first-match reason as the text color list.
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    drawable0
                )
                // 添加默认状态的 drawable
                stateListDrawable.addState(
                    intArrayOf(), // 空状态数组表示默认状态
                    drawable1
                )
                // ShapeableImageView is also an ImageView, so it is tested first and gets the
                // background rather than the image content.
                if (shapeImageView != null) {
                    shapeImageView.background = stateListDrawable
                } else if (imageView != null) {
                    imageView.setImageDrawable(stateListDrawable)
                }
                if (textView != null) {
                    textView.background = stateListDrawable
                }
            } else {
                var bg = getBgDrawable(info.bg, dir)

                // 读取 role_color 值，如果有改颜色
                val role_color_value: Int = getColorByRoleOrDefault(info.role_color, 0)
                if (role_color_value != 0) {
                    bg.colorFilter =
                        PorterDuffColorFilter(role_color_value, PorterDuff.Mode.SRC_IN)
                }
                // When the view's current drawable is a stateful StateListDrawable, the new image
                // appears only while selected and nothing is shown otherwise. This keeps the
                // selection-dependent look.
                if (shapeImageView != null) {
                    if (shapeImageView.background is StateListDrawable && shapeImageView.background.isStateful) {
                        val stateListDrawable = StateListDrawable()
                        stateListDrawable.addState(
                            intArrayOf(android.R.attr.state_selected),
                            bg
                        )
                        // 添加默认状态的 drawable
                        stateListDrawable.addState(
                            intArrayOf(), // 空状态数组表示默认状态
                            null
                        )
                        bg = stateListDrawable
                    }
                    shapeImageView.background = bg
                } else if (imageView != null) {
                    if (imageView.drawable is StateListDrawable && imageView.drawable.isStateful) {
                        val stateListDrawable = StateListDrawable()
                        stateListDrawable.addState(
                            intArrayOf(android.R.attr.state_selected),
                            bg
                        )
                        // 添加默认状态的 drawable
                        stateListDrawable.addState(
                            intArrayOf(), // 空状态数组表示默认状态
                            null
                        )
                        bg = stateListDrawable
                    }
                    imageView.setImageDrawable(bg)
                } else if (textView != null) {
                    if (textView.background is StateListDrawable && textView.background.isStateful) {
                        val stateListDrawable = StateListDrawable()
                        stateListDrawable.addState(
                            intArrayOf(android.R.attr.state_selected),
                            bg
                        )
                        // 添加默认状态的 drawable
                        stateListDrawable.addState(
                            intArrayOf(), // 空状态数组表示默认状态
                            null
                        )
                        bg = stateListDrawable
                    }
                    textView.background = bg
                }
            }
        }
    }

    /**
     * Always returns a drawable, which is transparent when nothing is found. Names may contain
     * only letters, digits, underscores and dots, so a name always refers to a file directly
     * inside dir. A file in dir wins. Otherwise the part before the first dot is looked up as an
     * app drawable, so "clock_freestyle_dial_1.png" becomes the drawable clock_freestyle_dial_1.
     */
    private fun getBgDrawable(imageName: String, dir: File): Drawable {
        // 校验方法参数
        if (imageName.isEmpty() || !imageName.matches("[a-zA-Z0-9_\\.]+".toRegex())) {
            Log.e("getBgDrawable", "Invalid bg parameter: $imageName")
            return ColorDrawable(Color.TRANSPARENT)
        }

        // 尝试从指定路径加载 drawable
        val drawable = try {
            // Drawable.createFromPath returns null when the file is missing or cannot be decoded,
            // and the resource lookup handles that case.
            Drawable.createFromPath(File(dir, imageName).absolutePath)
        } catch (e: Throwable) {
            Log.e("getBgDrawable", "Failed to create drawable from path: ${e.message}")
            null
        }
        if (drawable != null) {
            return drawable
        }

        // 从资源中获取 drawable
        val dir_drawable_name =
            imageName.split(".").firstOrNull() ?: ""
        // The part before the first dot is empty only when the name begins with a dot, such as
        // ".png".
        if (dir_drawable_name.isEmpty()) {
            Log.e("getBgDrawable", "Invalid drawable name: $imageName")
            return ColorDrawable(Color.TRANSPARENT)
        }

        // 检查资源ID是否有效
        val resourceId =
            resources.getIdentifier(dir_drawable_name, "drawable", context.packageName)
        if (resourceId == 0) {
            // 资源不存在
            StringBuilder().append("Drawable resource not found: ").append(dir_drawable_name)
            return ColorDrawable(Color.TRANSPARENT)
        }

        // 使用 ResourcesCompat.getDrawable() 来确保兼容性
        return try {
            ResourcesCompat.getDrawable(
                resources,
                resourceId, null
            ) ?: ColorDrawable(
                Color.TRANSPARENT
            )
        } catch (e: Throwable) {
            Log.e(
                "getBgDrawable",
                "Failed to get drawable resource: ${e.message}"
            )
            ColorDrawable(Color.TRANSPARENT)
        }
    }

    /**
     * Tries a font file in the layer directory first, then assets/fonts with the same name, and
     * each failed attempt yields null. Any result other than Typeface.DEFAULT is applied to the
     * view, and that includes null.
     */
    private fun applyTypeface(view: TextView, type: String, dir: File) {
        var type_0: Typeface? = try {
            Typeface.createFromFile(File(dir, type))
        } catch (e: Throwable) {
            null
        }
        if (type_0 == null) {
            type_0 = try {
                Typeface.createFromAsset(context.assets, "fonts/$type");
            } catch (e: Throwable) {
                null
            }
        }
        if (type_0 != Typeface.DEFAULT) {
            view.typeface = type_0
        }
    }

    /**
     * Keyword texts are replaced with values computed once at build time: week numbers, day
     * progress, next alarm, days until the new year, storage, RAM and battery level. Any other
     * text is shown as it stands, or as one random part when it contains ";;".
     */
    private fun setTextViewText(text: String, it: TextView) {
        StringBuilder().append("setTextViewText: ").append(text)
        when (text) {
            "ww" -> {
                val i = Calendar.getInstance()[Calendar.WEEK_OF_YEAR]
                var replacedText = "$i"
                it.text = replacedText
            }

            "Wk ww", "ww/52", "Wk: ww/52" -> {
                val i = Calendar.getInstance()[Calendar.WEEK_OF_YEAR]
                var replacedText = text.replace("ww", "$i")
                it.text = replacedText

            }

            "today_length" -> {
                it.text = getTodayLength()
            }
            "latest_alarm" -> {
                it.text = getLatestAlarm()
                StringBuilder().append("setTextViewText: TEXT_LATEST_ALARM ").append(it.text)
            }
            "countdown_new_year" -> {
                // A year is a leap year when it is divisible by 4 but not by 100, or divisible by
                // 400. In a common year, day 365 shows 1 and day 1 shows 365, so the count
                // includes the current day.
                val dayOfYear = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
                val currentYear = Calendar.getInstance()[Calendar.YEAR]
                val isLeapYear =
                    (currentYear % 4 == 0) && (currentYear % 100 != 0) || (currentYear % 400 == 0)
                it.text = if (isLeapYear) "${367 - dayOfYear}" else "${366 - dayOfYear}"
            }
            "storage_size" -> {
                it.text = getStorageSize()
            }
            "ram_size" -> {
                it.text = getRamSize()
            }
            "battery_level" -> {
                // The view is recorded so battery updates can refresh its percentage later.
                it.text = "${getBatteryLevel()}%"
                batteryTextView = it
            }
            else -> {
                // 用 ";;" 分隔的多段文本，随机显示其中一段
                if (text.contains(";;")) {
                    textParts = text.split(";;")
                    it.text = text.split(";;").random()
                } else {
                    it.text = text
                }
            }
        }
    }

    /**
     * Groups of widget type keys by the kind of slot they resolve to in getLayerCfg. The color
     * lists hold only internval_color keys, and internval_color_widget_5_2_default appears in
     * colorType2Keys but not in type2Keys.
     */
    companion object {
        val type1Keys: ArrayList<String> = arrayListOf(
            "internal_widget_1",
            "internal_widget_1_default",
            "internal_widget_1_1_default",
            "internal_widget_3_1_default",
            "internal_widget_4_1_default",
            "internval_color_widget_1_1_default",
            "internval_color_widget_2_1_default",
            "internval_color_widget_3_1_default",
            "internval_color_widget_4_1_default",
        )
        val type2Keys: ArrayList<String> = arrayListOf(
            "internal_widget_2",
            "internal_widget_2_default",
            "internal_widget_1_2_default",
            "internal_widget_3_2_default",
            "internal_widget_4_2_default",
            "internval_color_widget_1_2_default",
            "internval_color_widget_2_2_default",
            "internval_color_widget_3_2_default",
            "internval_color_widget_4_2_default",
        )
        val type3Keys: ArrayList<String> = arrayListOf(
            "internal_widget_3",
            "internal_widget_3_default",
            "internal_widget_1_3_default",
            "internal_widget_3_3_default",
            "internal_widget_4_3_default",
        )

        val colorType1Keys: ArrayList<String> = arrayListOf(
            "internval_color_widget_1_1_default",
            "internval_color_widget_2_1_default",
            "internval_color_widget_3_1_default",
            "internval_color_widget_4_1_default",
        )
        val colorType2Keys: ArrayList<String> = arrayListOf(
            "internval_color_widget_1_2_default",
            "internval_color_widget_2_2_default",
            "internval_color_widget_3_2_default",
            "internval_color_widget_4_2_default",
            "internval_color_widget_5_2_default",
        )

        /**
         * Lets code outside the class re-run the private battery icon visibility update for a
         * given view.
         */
        fun refreshBatteryIcons(view: ComposeWidgetView) {
            view.updateBatteryIcons()
        }

        /**
         * Deletes the per-widget directory that saveCachedBitmap writes, so cached gallery images
         * for that id are no longer restored.
         */
        fun clearWidgetCache(context: Context, appWidgetId: Int) {
            val widgetCacheDir = File(context.externalCacheDir, "compose_widget_cache")
            val cacheDir = File(widgetCacheDir, "widget_$appWidgetId")
            FileUtils.deleteRecursively(cacheDir)
        }

    }

}
