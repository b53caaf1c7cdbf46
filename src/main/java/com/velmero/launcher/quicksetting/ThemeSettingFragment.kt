/*
 * Shows a horizontal carousel of theme preview cards, lets the user pick one, and applies the pick
 * when the panel heading is tapped. onCreateView inflates the binding and then calls initThemes.
 * initThemes fills themeList from whichever AppFlags branch is on, builds the carousel adapter and
 * wires the heading click. selectedIndex is the shared state: ThumbnailClickListener writes it and
 * the heading handler reads it. Applying depends on the mode: colorTheme rewrites widget rows in
 * the favorites provider on a worker thread, and flowerThemeV2 saves theme settings and then kills
 * the process; in other modes the click is forwarded to the host activity.
 */
package com.velmero.launcher.quicksetting

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import com.android.wallpaper.util.IconColorOptionBean
import app.databinding.DetailPanelBinding
import app.databinding.ItemSelectorBinding
import app.flush.LauncherDataMigrator
import app.iconpack.PathConfig
import com.velmero.launcher.AppFlags
import com.midelor.BubbleTextView
import com.velmero.launcher.FavoritesContract
import com.velmero.launcher.GridSizeInfo
import com.velmero.launcher.LauncherAppState
import com.velmero.launcher.LauncherModel
import com.velmero.launcher.R
import com.velmero.launcher.ShortcutInfo2
import com.velmero.launcher.graphics.LauncherPreviewRenderer
import com.velmero.launcher.settings.LauncherPrefs
import com.google.gson.Gson
import com.midelor.DeviceProfileManager
import com.midelor.IconCache
import com.midelor.theme.ThemeUtil
import com.midelor.util.AsynHttpRequest
import com.midelor.util.ScreenUtils
import com.umeng.analytics.MobclickAgent
import wallpaper.LiveEffectPrefs
import palette.ColorAdapter
import widget.WidgetConfigStore

class ThemeSettingFragment : Fragment() {

    /**
     * Null until onCreateView inflates it. Most members dereference it with !!, so they may only
     * run after onCreateView.
     */
    var binding: DetailPanelBinding? = null
        private set
    /**
     * Created in initThemes. IconAdapter reads its item size with !! to size each icon cell, so
     * icon grids depend on it.
     */
    var thumbnailAdapter: ThumbnailAdapter? = null
        private set
    /**
     * Adapter position of the highlighted card. It starts at 0, so the first card is selected when
     * the panel opens. Only ThumbnailClickListener changes it.
     */
    private var selectedIndex = 0
    /**
     * Keyed by card position in themeList. Only the flowerTheme branch fills it, at key 1, the
     * position of its live-preview card. onClick looks it up with selectedIndex, so any other
     * position yields null.
     */
    val iconCaches = HashMap<Int, IconCache>()

    /** Preview launcher states, keyed like [iconCaches]. */
    private val previewRenderers = HashMap<Int, LauncherAppState>()

    /**
     * Links a preview IconCache to the grid adapter that shows its icons. loadThemeIcons uses it
     * to push loaded shortcuts to the right grid and refresh it.
     */
    private val iconAdapters = HashMap<IconCache, IconAdapter>()
    /**
     * The list order is the card order in the carousel. selectedIndex, the item decoration and the
     * key of iconCaches all index into it.
     */
    private val themeList: ArrayList<ThemeInfo> = ArrayList()

    /**
     * Returns null instead of throwing when the index is past the list. For example, with every
     * theme flag off the list is empty, so index 0 gives null.
     */
    val selectedTheme: ThemeInfo?
        get() = if (selectedIndex < themeList.size) themeList[selectedIndex] else null

    /**
     * Does nothing when the cache has no adapter. It touches views, so loadThemeIcons posts it to
     * the UI thread rather than calling it directly.
     */
    private fun refreshAdapter(iconCache: IconCache) {
        iconAdapters[iconCache]?.notifyDataSetChanged()
    }

    /**
     * Clears the list and then fills it. Only the first true flag, checked in the order
     * colorTheme, flowerTheme, flowerThemeV2, internalColor, contributes entries. It needs binding
     * to be set already.
     */
    private fun initThemes() {
        themeList.clear()

        // These four entries share one package and differ only by styleIndex 1..4. applyWidgetSwap
        // uses styleIndex - 1 to index its four-element style arrays, so styleIndex 3 picks
        // "internal_color_widget_3_1" and "internal_color_widget_3_2".
        if (AppFlags.colorTheme) {
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_6, "theme_preview_flower_6", R.drawable.theme_wallpaper_6).apply {
                styleIndex = 1
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_7, "theme_preview_flower_7", R.drawable.theme_wallpaper_7).apply {
                styleIndex = 2
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_8, "theme_preview_flower_8", R.drawable.theme_wallpaper_8).apply {
                styleIndex = 3
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_9, "theme_preview_flower_9", R.drawable.theme_wallpaper_9).apply {
                styleIndex = 4
            })

            // The remaining entries keep styleIndex 0, which sends applyWidgetSwap down the
            // row-rearranging path instead of the style path.
            themeList.add(ThemeInfo("com.welrovan.color.theme_surface_1", R.string.theme_title_surface_1, "theme_preview_sf_1", R.drawable.theme_wallpaper_1))
            themeList.add(ThemeInfo("com.welrovan.color.theme_surface_2", R.string.theme_title_surface_2, "theme_preview_sf_2", R.drawable.theme_wallpaper_2))
            themeList.add(ThemeInfo("com.welrovan.color.theme_surface_3", R.string.theme_title_surface_3, "theme_preview_sf_3", R.drawable.theme_wallpaper_3))

            themeList.add(ThemeInfo("com.welrovan.color.theme_material_1", R.string.theme_title_material_1, "theme_preview_mt_1", R.drawable.theme_wallpaper_material_1))
            themeList.add(ThemeInfo("com.welrovan.color.theme_surface_4", R.string.theme_title_surface_4, "theme_preview_sf_4", R.drawable.theme_wallpaper_4))
        } else if (AppFlags.flowerTheme) {
            // Cards 0, 2, 3 and 4 show a fixed grid of icon drawables by name. Card 1 shows icons
            // rendered live by a preview launcher state.
            var theme = ThemeInfo("com.welrovan.flower_theme_1", R.string.theme_title_1, "sf_1_wallpaper", R.drawable.theme_wallpaper_1)
            val icons1 = arrayListOf(
                    "f1_theme_phone", "f1_theme_browser",
                    "f1_theme_camera", "f1_theme_sms", "f1_theme_calculator", "f1_theme_calendar",
                    "f1_theme_clock", "f1_theme_contacts", "f1_theme_downloads", "f1_theme_email",
                    "f1_theme_gallery", "f1_theme_settings"
            )
            // Names are resolved to drawables only when a cell is bound. A name with no matching
            // drawable leaves that cell without a custom icon.
            theme.iconAdapter = IconAdapter(icons1, requireContext())
            themeList.add(theme)

            // Builds a separate preview LauncherAppState from a themed context wrapper and
            // GridSizeInfo. Its IconCache then renders icons for this card without touching the
            // live launcher's cache.
            theme = ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_2, "sf_6_wallpaper", R.drawable.theme_wallpaper_6)
            val grid = GridSizeInfo(activity)
            val wrapper = ContextThemeWrapper(activity, R.style.PreviewTheme)
            val previewApp = LauncherAppState.getInstance(
                LauncherPreviewRenderer.PreviewRequest(wrapper, grid))
            val iconCache = previewApp.getIconCache()
            // Key 1 must equal this card's position in themeList, because onClick looks the cache
            // up by selectedIndex.
            iconCaches[1] = iconCache
            previewRenderers[1] = previewApp
            iconCache.setThemePackage(DEFAULT_THEME_PKG)
            iconCache.hadChangeTheme = true
            iconCache.wallpaperLoadSuccess = true
            val list = ArrayList<ShortcutInfo2>()
            // Starts with an empty list, so the grid shows no icons until loadThemeIcons supplies
            // shortcuts and refreshes it.
            val iconAdapter = IconAdapter(requireContext(), list)
            theme.iconAdapter = iconAdapter
            iconAdapters[iconCache] = iconAdapter
            themeList.add(theme)

            theme = ThemeInfo("com.welrovan.flower_theme_3", R.string.theme_title_3, "sf_3_wallpaper", R.drawable.theme_wallpaper_3)
            val icons3 = arrayListOf(
                    "f3_theme_phone", "f3_theme_sms", "f3_theme_browser",
                    "f3_theme_camera", "f3_theme_calculator", "f3_theme_calendar",
                    "f3_theme_clock", "f3_theme_contacts", "f3_theme_downloads", "f3_theme_email",
                    "f3_theme_gallery", "f3_theme_settings"
            )
            theme.iconAdapter = IconAdapter(icons3, requireContext())
            themeList.add(theme)

            theme = ThemeInfo("com.welrovan.flower_theme_4", R.string.theme_title_4, "sf_4_wallpaper", R.drawable.theme_wallpaper_4)
            val icons4 = arrayListOf(
                    "f4_theme_phone", "f4_theme_sms", "f4_theme_browser",
                    "f4_theme_camera", "f4_theme_calculator", "f4_theme_calendar",
                    "f4_theme_clock", "f4_theme_contacts", "f4_theme_downloads", "f4_theme_email",
                    "f4_theme_gallery", "f4_theme_settings"
            )
            theme.iconAdapter = IconAdapter(icons4, requireContext())
            themeList.add(theme)

            theme = ThemeInfo("com.welrovan.flower_theme_5", R.string.theme_title_5, "sf_5_wallpaper", R.drawable.theme_wallpaper_5)
            val icons5 = arrayListOf(
                    "f5_theme_phone", "f5_theme_sms", "f5_theme_browser",
                    "f5_theme_camera", "f5_theme_calculator", "f5_theme_calendar",
                    "f5_theme_clock", "f5_theme_downloads", "f5_theme_email",
                    "f5_theme_gallery", "f5_theme_settings"
            )
            // This set has eleven names instead of twelve, so the fifth card's grid holds eleven
            // cells.
            theme.iconAdapter = IconAdapter(icons5, requireContext())
            themeList.add(theme)

            // Runs after the whole list, iconCaches and iconAdapters are filled, so the background
            // load sees the preview cache and its adapter.
            AsynHttpRequest.runAsync { loadThemeIcons() }
        } else if (AppFlags.flowerThemeV2) {
            // styleIndex runs 3 down to 0 across these four cards. onClick maps it to an asset
            // config: 1 red_rose, 2 colorful_rose, 3 love_rose, and anything else green.
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_9, "theme_preview_flower_9", R.drawable.theme_wallpaper_9).apply {
                styleIndex = 3
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_8, "theme_preview_flower_8", R.drawable.theme_wallpaper_8).apply {
                styleIndex = 2
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_7, "theme_preview_flower_7", R.drawable.theme_wallpaper_7).apply {
                styleIndex = 1
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_6, "theme_preview_flower_6", R.drawable.theme_wallpaper_6).apply {
                styleIndex = 0
            })
            // These four packages keep styleIndex 0. onClick handles them by package name instead:
            // themes 1 and 2 set a live effect and text color, while 3 and 4 skip the color
            // config.
            themeList.add(ThemeInfo("com.welrovan.flower_theme_4", R.string.theme_title_4, "theme_preview_flower_4", R.drawable.theme_wallpaper_4))
            themeList.add(ThemeInfo("com.welrovan.flower_theme_1", R.string.theme_title_1, "theme_preview_flower_1", R.drawable.theme_wallpaper_1))
            themeList.add(ThemeInfo("com.welrovan.flower_theme_2", R.string.theme_title_2, "theme_preview_flower_2", R.drawable.theme_wallpaper_2))
            themeList.add(ThemeInfo("com.welrovan.flower_theme_3", R.string.theme_title_3, "theme_preview_flower_3", R.drawable.theme_wallpaper_3))
        } else if (AppFlags.internalColor) {
            // styleIndex runs 0..3 here. onClick has no internalColor branch, so applying in this
            // mode only forwards the click to the activity.
            themeList.add(ThemeInfo("com.welrovan.color.theme_surface_1", R.string.theme_title_surface_1, "wallpaper_internal_thumbnail_4", R.drawable.theme_wallpaper_1).apply {
                styleIndex = 0
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_internal_color, "wallpaper_internal_thumbnail_1_1", R.drawable.internal_wallpaper_1).apply {
                styleIndex = 1
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_internal_color, "wallpaper_internal_thumbnail_2_1", R.drawable.internal_wallpaper_2).apply {
                styleIndex = 2
            })
            themeList.add(ThemeInfo(DEFAULT_THEME_PKG, R.string.theme_title_internal_color, "wallpaper_internal_thumbnail_3_1", R.drawable.internal_wallpaper_3).apply {
                styleIndex = 3
            })
        }

        val panel = binding!!
        val recyclerView = panel.list
        // The adapter's constructor sets the layout manager and attaches itself to recyclerView,
        // so no further wiring is needed here.
        thumbnailAdapter = ThumbnailAdapter(recyclerView)
        // Null when the fragment has no activity. It is the fallback handler for modes other than
        // flowerThemeV2.
        val clickListener = activity as View.OnClickListener?

        val panelBinding: DetailPanelBinding = binding!!
        panelBinding.heading.setOnClickListener(object : View.OnClickListener {

            // Runs on the launcher worker thread and does nothing without a context. It finds the
            // favorites rows whose appWidgetId is 8096 and 8097 and keeps their _id values. For
            // styleIndex > 0, it sets a widget style for each row and rewrites both appWidgetIds
            // to 8104. For styleIndex 0, it moves the two widgets and the items in their target
            // rows instead. applyPending is cleared whether this succeeds or throws.
            private fun applyWidgetSwap(context: Context?, listener: View.OnClickListener, fragment: ThemeSettingFragment, firstWidgetStyles: Array<String>, secondWidgetStyles: Array<String>) {
                if (context != null) {
                    runCatching {
                        // Reads selectedIndex when the worker runs, not when the click happened.
                        // Style indexes 1..4 map to array slots 0..3 through the -1 below.
                        val value = fragment.themeList[fragment.selectedIndex].styleIndex > 0
                        val resolver = context.getContentResolver()
                        val v = ContentValues()
                        v.put("appWidgetId", 8104)
                        val uri = FavoritesContract.CONTENT_URI
                        var widgetId1 = 0
                        // Only the first matching row is used. If nothing matches, widgetId1 stays
                        // 0.
                        var cursor = resolver.query(uri, arrayOf("_id"), "appWidgetId == ?", arrayOf("8096"), null)
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                widgetId1 = cursor.getInt(0)
                                if (value) {
                                    WidgetConfigStore.setWidgetStyle(context, widgetId1, firstWidgetStyles[fragment.themeList[fragment.selectedIndex].styleIndex - 1])
                                }
                            }
                            cursor.close()
                        }

                        var widgetId2 = 0
                        cursor = resolver.query(uri, arrayOf("_id"), "appWidgetId == ?", arrayOf("8097"), null)
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                widgetId2 = cursor.getInt(0)
                                if (value) {
                                    WidgetConfigStore.setWidgetStyle(context, widgetId2, secondWidgetStyles[fragment.themeList[fragment.selectedIndex].styleIndex - 1])
                                }
                            }
                            cursor.close()
                        }

                        StringBuilder().append("onClick: 3  ").append(value)

                        // Both rows get the single value held in v, replacing 8096 and 8097 with
                        // 8104.
                        if (value) {
                            resolver.update(uri, v, "appWidgetId == ?", arrayOf("8096"))
                            resolver.update(uri, v, "appWidgetId == ?", arrayOf("8097"))
                        } else {
                            StringBuilder().append("onClick: 4 widgetId1=").append(widgetId1)
                                    .append(" widgetId2=").append(widgetId2)
                            // A value of 0 means the row was not found, so the rearrangement needs
                            // both widgets to exist.
                            if (widgetId1 > 0 && widgetId2 > 0) {
                                val lastRowArgs = arrayOfNulls<String>(1)
                                val secondLastRowArgs = arrayOfNulls<String>(1)
                                val numRows = LauncherAppState.getInstance(context).getProfiles().numRows
                                val update1 = ContentValues()

                                // Move icons off the bottom rows, then place both widgets there
                                val firstWidgetRow = numRows - 4
                                update1.put("cellY", firstWidgetRow)
                                val secondWidgetRow = numRows - 2
                                secondLastRowArgs[0] = secondWidgetRow.toString()
                                // Worked example with numRows = 6: items on screen 1 with cellX >=
                                // 2 in row 4 move to row 2. The next step moves row 5 to row 3.
                                // Then widget1 goes to row 2, and widget2 goes to row 4 at column
                                // 2.
                                resolver.update(uri, update1, "cellY == ? and screen == 1 and cellX >= 2", secondLastRowArgs)

                                update1.put("cellY", numRows - 3)
                                lastRowArgs[0] = (numRows - 1).toString()
                                resolver.update(uri, update1, "cellY == ? and screen == 1 and cellX >= 2", lastRowArgs)

                                // update1 is reused and still carries only cellY here, so widget1
                                // keeps its column.
                                update1.put("cellY", firstWidgetRow)
                                resolver.update(uri, update1, "_id == ?", arrayOf(widgetId1.toString()))

                                update1.put("cellY", secondWidgetRow)
                                // cellX is added only now, so the three earlier updates never
                                // changed any column.
                                update1.put("cellX", 2)
                                resolver.update(uri, update1, "_id == ?", arrayOf(widgetId2.toString()))

                                StringBuilder().append("onClick: 5 update numRows=").append(numRows)
                            }
                        }
                    }.onFailure {
                        // Clearing the flag on both outcomes keeps a failed update from leaving it
                        // set. The exception itself is not rethrown.
                        QuickSettingActivity.applyPending = false
                    }.onSuccess {
                        QuickSettingActivity.applyPending = false
                    }
                }
            }

            // Tells the analytics agent about the kill before ending this app's own process. No
            // code after killProcess runs.
            private fun restartProcess(fragment: ThemeSettingFragment) {
                MobclickAgent.onKillProcess(fragment.activity)
                android.os.Process.killProcess(android.os.Process.myPid())
            }

            override fun onClick(view: View) {
                if (AppFlags.flowerTheme) {
                    // Gives the preview screen the cache of the selected card. Only card 1 has
                    // one, so other cards pass null.
                    IconShapePreviewFragment.sIconCache = iconCaches[selectedIndex]
                } else if (AppFlags.colorTheme) {
                    IconShapePreviewFragment.sIconCache = IconCache(this@ThemeSettingFragment.context, DeviceProfileManager.getInstance(this@ThemeSettingFragment.context))

                    val firstWidgetStyles = arrayOf("internal_color_widget_1_1", "internal_color_widget_2_1", "internal_color_widget_3_1", "internal_color_widget_4_1")
                    val secondWidgetStyles = arrayOf("internal_color_widget_1_2", "internal_color_widget_2_2", "internal_color_widget_3_2", "internal_color_widget_4_2")
                    // Set before the work is queued. applyWidgetSwap clears it when it finishes.
                    QuickSettingActivity.applyPending = true

                    LauncherModel.runOnWorkerThread { applyWidgetSwap(view.getContext(), this, this@ThemeSettingFragment, firstWidgetStyles, secondWidgetStyles) }
                }

                if (AppFlags.flowerThemeV2) {
                    // Returns early when the fragment is detached, so nothing is saved and the
                    // process is not killed.
                    val activity: Activity = getActivity() ?: return
                    val selectedTheme2: ThemeInfo = themeList[selectedIndex]
                    // Clears the theme file name, then records the package and marks the theme as
                    // changed.
                    ThemeUtil.setThemeFileName(activity, "")
                    ThemeUtil.setThemePackageName(activity, selectedTheme2.themePkg)
                    ThemeUtil.setHadChangedTheme(activity, true)

                    PathConfig.applyWallpaper(activity, getResources(), selectedTheme2.previewRes)
                    if (TextUtils.equals(selectedTheme2.themePkg, "com.welrovan.flower_theme_1")) {
                        LiveEffectPrefs.setEffect(activity, "peach_blossom1")
                        LauncherPrefs.setInt(activity, "ui_desktop_text_color_dark", resources.getColor(R.color.desktop_text_color_dark))
                    } else if (TextUtils.equals(selectedTheme2.themePkg, "com.welrovan.flower_theme_2")) {
                        LiveEffectPrefs.setEffect(activity, "rose2")
                        LauncherPrefs.setInt(activity, "ui_desktop_text_color_dark", resources.getColor(R.color.desktop_text_color_dark))
                    } else if (!TextUtils.equals(selectedTheme2.themePkg, "com.welrovan.flower_theme_3") && !TextUtils.equals(selectedTheme2.themePkg, "com.welrovan.flower_theme_4")) {
                        val json: String
                        val fragmentContext: Context? = this@ThemeSettingFragment.context
                        json = when (selectedTheme2.styleIndex) {
                            1 -> LauncherDataMigrator.readAssetText(fragmentContext, "icon_cfg_adapter_red_rose.json")
                            2 -> LauncherDataMigrator.readAssetText(fragmentContext, "icon_cfg_adapter_colorful_rose.json")
                            3 -> LauncherDataMigrator.readAssetText(fragmentContext, "icon_cfg_adapter_love_rose.json")
                            else -> LauncherDataMigrator.readAssetText(fragmentContext, "icon_cfg_adapter_green.json")
                        }

                        // If parsing yields a color option, its Gson serialization is saved.
                        // Otherwise the raw asset JSON is saved unchanged.
                        val adapter: ColorAdapter = ColorAdapter(activity)
                        adapter.parseConfig(json)
                        val colorOption: IconColorOptionBean? = adapter.colorOption
                        if (colorOption != null) {
                            val newJson: String = Gson().toJson(colorOption)
                            ColorAdapter.save(activity, newJson)
                        } else {
                            ColorAdapter.save(activity, json)
                        }
                    }

                    // The kill is posted through the list view 300 ms later, so this handler
                    // returns first. This mode never forwards the click to the activity.
                    binding!!.list.postDelayed(Runnable { restartProcess(this@ThemeSettingFragment) }, 300L)
                } else if (clickListener != null) {
                    clickListener.onClick(view)
                }
            }
        })
    }

    /**
     * Runs off the main thread for each preview cache, which in practice is only key 1. For each
     * one it applies the green icon-shape config and builds the default workspace from the
     * matching preview state. It then hands the shortcuts to the grid and posts a refresh to the
     * UI thread. Keys are skipped while the fragment has no context, and the refresh is skipped
     * when there is no activity.
     */
    private fun loadThemeIcons() {
        for (key in iconCaches.keys) {
            if (context != null) {
                val iconCache = iconCaches[key]!!
                val previewApp = previewRenderers[key]

                val adapter = ColorAdapter(requireContext())
                val config = LauncherDataMigrator.readAssetText(adapter.resourceContext(), "icon_cfg_adapter_green.json")
                adapter.parseConfig(config)
                iconCache.setIconShape(adapter)

                val infos = QuickSettingFragment.buildDefaultWorkspace(previewApp)
                StringBuilder().append("init: load theme 3 size=").append(infos?.size)
                iconAdapters[iconCache]?.setUserInfos(infos)

                val act = activity
                act?.runOnUiThread { refreshAdapter(iconCache) }
            }
        }
    }

    /**
     * binding must be assigned before initThemes, which reads it with !!.
     */
    public override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = DataBindingUtil.inflate<DetailPanelBinding>(inflater, R.layout.theme_select_layout, group, false)
        initThemes()
        return binding!!.getRoot()
    }

    /**
     * A horizontal carousel whose card sizes are computed once, at construction. An item
     * decoration pads the first and last cards by sideMargin so they can sit in the middle of the
     * screen.
     */
    inner class ThumbnailAdapter(rv: RecyclerView) : RecyclerView.Adapter<ThumbnailHolder>() {

        private val itemSize: LinearLayoutManager = LinearLayoutManager(this@ThemeSettingFragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        private var itemSizeValue: Int = 0
        private var itemHeight: Int = 0
        var sideMargin: Int = 0
            private set

        init {

            rv.setLayoutManager(itemSize)
            rv.setAdapter(this)

            // Sizes must exist before any card is bound. computeSizes also shrinks the summary's
            // top margin on shorter screens.
            computeSizes()

            val spacing = AppFlags.dpToPx(8f, this@ThemeSettingFragment.getResources().getDisplayMetrics())
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {

                public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)

                    val position = parent.getChildAdapterPosition(view)
                    // Example: if the shorter display side is 1080 px with ratio 0.6, cards are
                    // 648 px and sideMargin is 216 px, so the first card starts centered. With a
                    // single theme, only this first branch applies.
                    if (position == 0) {
                        outRect.left = this@ThumbnailAdapter.sideMargin
                        outRect.right = spacing
                    } else if (position == themeList.size - 1) {
                        outRect.left = spacing
                        outRect.right = this@ThumbnailAdapter.sideMargin
                    } else {
                        outRect.right = spacing
                        outRect.left = spacing
                    }
                }
            })
        }

        /**
         * Cards are sized from the shorter display side. A window whose height/width ratio is
         * under 2.11 gets ratio 0.45 and a halved summary margin; a 2400x1080 window (2.22) keeps
         * 0.6. The card height is the preview height (width times 1.777, 2.167 or 2.22 by mode)
         * plus 32 dp.
         */
        private fun computeSizes() {
            this@ThemeSettingFragment.getContext()
            val displayMetrics = this@ThemeSettingFragment.getResources().getDisplayMetrics()
            // Requires an attached activity, since the value is dereferenced with !!.
            val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this@ThemeSettingFragment.getActivity()!!).bounds
            var ratio = 0.6f

            if (metrics.height() * 1f / metrics.width() < 2.11f) {
                val params = binding!!.summary.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.topMargin /= 2
                binding!!.summary.setLayoutParams(params)
                ratio = 0.45f
            }
            itemSizeValue = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * ratio).toInt()
            itemHeight = (itemSizeValue * 1.777f).toInt() + AppFlags.dpToPx(32f, this@ThemeSettingFragment.getResources().getDisplayMetrics())
            if (AppFlags.colorTheme || AppFlags.internalColor || AppFlags.flowerTheme) {
                itemHeight = (itemSizeValue * 2.167f + AppFlags.dpToPx(32f, this@ThemeSettingFragment.getResources().getDisplayMetrics())).toInt()
            } else if (AppFlags.flowerThemeV2) {
                itemHeight = (itemSizeValue * 2.22f + AppFlags.dpToPx(32f, this@ThemeSettingFragment.getResources().getDisplayMetrics())).toInt()
            }
            // Uses the shorter display side, not the window width. That matches the side used to
            // compute itemSizeValue, so the two margins plus one card span it.
            sideMargin = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - itemSizeValue) / 2
        }

        fun getItemSize(): Int {
            return itemSizeValue
        }

        /**
         * Applies the sizes from computeSizes. The avatar uses the same multiplier as the card
         * height, leaving the extra 32 dp below the preview.
         */
        fun bindItem(holder: ThumbnailHolder, i: Int) {
            var layoutParams = holder.itemView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = itemSizeValue
                layoutParams.height = itemHeight
            }

            layoutParams = holder.binding.avatar.layoutParams
            if (layoutParams != null) {
                layoutParams.width = itemSizeValue
                layoutParams.height = (itemSizeValue * 1.777f).toInt()
                if (AppFlags.colorTheme || AppFlags.internalColor || AppFlags.flowerTheme) {
                    layoutParams.height = (itemSizeValue * 2.167f).toInt()
                } else if (AppFlags.flowerThemeV2) {
                    layoutParams.height = (itemSizeValue * 2.22f).toInt()
                }
            }

            val item = themeList[i]
            if (item.iconAdapter != null) {
                holder.binding.list.setVisibility(View.VISIBLE)
                // Four columns with reverse layout, so the first row of icons sits at the bottom
                // of the grid. A new layout manager is set on every bind.
                holder.binding.list.setLayoutManager(GridLayoutManager(this@ThemeSettingFragment.getContext(), 4, RecyclerView.VERTICAL, true))
                holder.binding.list.setAdapter(item.iconAdapter)
            } else {
                // INVISIBLE rather than GONE keeps the grid's space, so cards with and without
                // icons stay the same size.
                holder.binding.list.setVisibility(View.INVISIBLE)
            }

            // getIdentifier returns 0 when no drawable has that name. In that case the avatar
            // image is left unchanged.
            val resId = this@ThemeSettingFragment.getResources().getIdentifier(item.iconId, "drawable", "com.velmero.launcher")
            if (resId > 0) {
                holder.binding.avatar.setImageResource(resId)
            }
            holder.binding.title.setText(item.titleRes)

            // All three states come from selectedIndex, so a recycled view always shows the
            // current selection.
            holder.binding.container.setSelected(i == selectedIndex)
            holder.binding.avatar.setSelected(i == selectedIndex)
            holder.binding.checkBox.setChecked(i == selectedIndex)

            holder.binding.root.setOnClickListener(ThumbnailClickListener(holder, this@ThemeSettingFragment, this))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
            val binding = DataBindingUtil.inflate<ItemSelectorBinding>(LayoutInflater.from(this@ThemeSettingFragment.getContext()), R.layout.theme_select_item_layout, parent, false)
            return ThumbnailHolder(binding)
        }

        override fun getItemCount(): Int {
            return themeList.size
        }

        public override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
            bindItem(holder, position)
        }
    }

    inner class ThumbnailHolder(itemBinding: ItemSelectorBinding) : RecyclerView.ViewHolder(itemBinding.getRoot()) {
        val binding: ItemSelectorBinding = itemBinding
    }

    /**
     * Moves the highlight without rebinding the whole list. It clears the old card directly if its
     * view is attached, marks the tapped card, and stores its position.
     */
    internal class ThumbnailClickListener(private val holder: ThumbnailHolder, private val fragment: ThemeSettingFragment, private val adapter: ThumbnailAdapter) : View.OnClickListener {

        public override fun onClick(view: View) {
            // Tapping the card that is already selected does nothing.
            if (holder.getAbsoluteAdapterPosition() == fragment.selectedIndex) {
                return
            }

            val lastHolder: ThumbnailHolder? = fragment.binding!!.list.findViewHolderForAdapterPosition(fragment.selectedIndex) as ThumbnailHolder?
            if (lastHolder != null) {
                lastHolder.binding.container.setSelected(false)
                lastHolder.binding.avatar.setSelected(false)
                lastHolder.binding.checkBox.setChecked(false)
            } else {
                // The old card is off screen, so a rebind is scheduled instead. It runs during a
                // later layout, after selectedIndex below has been updated.
                adapter.notifyItemChanged(fragment.selectedIndex)
            }

            holder.binding.avatar.setSelected(true)
            holder.binding.container.setSelected(true)
            holder.binding.checkBox.setChecked(true)

            fragment.selectedIndex = holder.getAbsoluteAdapterPosition()
        }
    }

    /**
     * Each icon cell is a single BubbleTextView.
     */
    class IconHolder(view: BubbleTextView) : RecyclerView.ViewHolder(view)

    /**
     * Shows either named drawables or ShortcutInfo2 icons. getItemCount uses the name list when it
     * is set, and the shortcut list otherwise.
     */
    inner class IconAdapter : RecyclerView.Adapter<IconHolder> {

        private var iconNames: List<String>? = null
        private var userInfos: List<ShortcutInfo2>? = null
        private lateinit var context: Context

        constructor(icons: List<String>, context: Context) : super() {
            this.iconNames = icons
            this.context = context
        }

        constructor(context: Context, infos: List<ShortcutInfo2>) : super() {
            this.context = context
            setUserInfos(infos)
        }

        /**
         * Does not notify the adapter. loadThemeIcons calls it off the main thread and then posts
         * refreshAdapter to redraw.
         */
        fun setUserInfos(infos: List<ShortcutInfo2>?) {
            this.userInfos = infos
        }

        /**
         * Each cell is a quarter of the card width, and the icon is 70% of the cell. For a 648 px
         * card, that gives 162 px cells and 113x113 px icons.
         */
        fun bindIcon(holder: IconHolder, i: Int) {
            val view = holder.itemView as BubbleTextView
            var layoutParams = view.getLayoutParams()
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            layoutParams.width = thumbnailAdapter!!.getItemSize() / 4
            layoutParams.height = thumbnailAdapter!!.getItemSize() / 4

            view.setTextVisibility(false)
            iconNames?.let {
                val resID = context.getResources().getIdentifier(it[i], "drawable", "com.velmero.launcher")
                if (resID > 0) {
                    val drawable = context.getResources().getDrawable(resID)

                    // The drawable is rasterized, and the bounds set below then scale it to the
                    // cell's icon size.
                    val bitmap = drawable.toBitmap()

                    val iconIcon = BitmapDrawable(bitmap)
                    val iconWidth = (layoutParams.width * 0.7f).toInt()
                    val iconHeight = (layoutParams.height * 0.7f).toInt()
                    iconIcon.setBounds(Rect(0, 0, iconWidth, iconHeight))

                    view.setCustomIcon(iconIcon)
                }
            }

            // Applied after the named drawable, so when both sources are set the shortcut icon
            // wins.
            userInfos?.let {
                val bitmap = it.get(i).icon
                val iconIcon = BitmapDrawable(bitmap)
                val iconWidth = (layoutParams.width * 0.7f).toInt()
                val iconHeight = (layoutParams.height * 0.7f).toInt()
                iconIcon.setBounds(Rect(0, 0, iconWidth, iconHeight))

                view.setCustomIcon(iconIcon)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.app_icon, parent, false) as BubbleTextView
            return IconHolder(v)
        }

        override fun getItemCount(): Int {
            if (iconNames != null) {
                return iconNames!!.size
            }
            return if (userInfos != null) userInfos!!.size else 0
        }

        /**
         * The same grid view can get adapters again as cards are rebound. The check keeps only one
         * spacing decoration, so top offsets do not stack.
         */
        public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is TopSpacingDecoration }) {
                recyclerView.addItemDecoration(TopSpacingDecoration())
            }
        }

        override fun onBindViewHolder(holder: IconHolder, position: Int) {
            bindIcon(holder, position)
        }
    }

    /**
     * In a four-column grid, positions 0 to 3 form the first row. That row gets 8 dp of top
     * offset.
     */
    class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position < 4) {
                outRect.top = ScreenUtils.dpToPx(8)
            }
        }
    }

    /**
     * themePkg is what onClick saves as the theme package, and iconId is the drawable name for the
     * card preview. previewRes is the wallpaper applied in flowerThemeV2 mode. styleIndex picks
     * widget styles in colorTheme mode or an asset config in flowerThemeV2 mode.
     */
    class ThemeInfo(@JvmField var themePkg: String, val titleRes: Int, val iconId: String, @JvmField val previewRes: Int) {
        @JvmField var styleIndex: Int = 0
        var iconAdapter: IconAdapter? = null
    }

    companion object {
        /**
         * Several entries share this package and are told apart only by styleIndex.
         */
        private const val DEFAULT_THEME_PKG = "com.welrovan.theme.wallpaper_adapter"
    }
}
