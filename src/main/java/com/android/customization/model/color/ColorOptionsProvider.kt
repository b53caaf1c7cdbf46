/*
 * Builds the list of color options for a picker and hands it back through
 * OptionsManager.LoadCallback. onColorSelected is the entry point. It remembers the last home and
 * lock WallpaperColorWrap, returns the stored list when nothing changed, and otherwise launches a
 * coroutine that fills colorOptions from one source chosen by boolean resources: hand-built custom
 * groups, a per-package preset list, or resource color bundles. When the wallpaper changed or a
 * reload is forced, it then adds options derived from wallpaper seed colors through ColorScheme.
 * Every loader writes the shared colorOptions field, so the order of calls inside the coroutine
 * decides what survives. The companion object holds the combination generator behind the custom
 * groups and the small color helpers used for preview colors.
 */
package com.android.customization.model.color

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import base.BaseColorLoader
import base.OptionsManager
import com.android.wallpaper.util.WallpaperColorWrap
import feature.ColorFeatures
import injection.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import monet.ColorScheme
import monet.ColorStyle
import palette.Cam
import palette.PaletteUtils
import com.velmero.launcher.R

/**
 * Provides the color options of the picker, built from the wallpaper colors, from preset color
 * lists and from the color bundles defined in resources.
 */
class ColorOptionsProvider(
    context: Context,
    stubPackageName: String
) : BaseColorLoader(context, stubPackageName), ColorSelectionListener {
    /**
     * Scope that runs every load. When the context is a LifecycleOwner, lifecycleScope ties each
     * load to that lifecycle, so a load still running when it is destroyed is cancelled and its
     * callback never fires; that scope runs on the main dispatcher, so callbacks arrive on the
     * main thread. Any other context gets a standalone scope on Dispatchers.Default under a
     * SupervisorJob, so callbacks come from a background thread and a failed child does not cancel
     * the scope for later loads.
     */
    private val scope: CoroutineScope =
        if (context is LifecycleOwner) {
            context.lifecycleScope
        } else {
            CoroutineScope(Dispatchers.Default + SupervisorJob())
        }
    private var loaded = true
    /**
     * The current result, shared by every loader: each loader replaces it as a whole, and
     * onColorSelected hands it to the callback. It stays null until the first load stores a list.
     * A non-null value is what lets a repeat call with unchanged wallpapers answer at once without
     * loading anything.
     */
    var colorOptions: List<ColorOption>? = null
    private val isDarkMode = ColorUtils2.isSupported(context)
    /**
     * Styles used for wallpaper-derived options, in this order. Each seed color yields one option
     * per entry, so one seed adds four consecutive options whose order follows this array.
     */
    private val paletteStyles = arrayOf(
        ColorStyle.TONAL_SPOT,
        ColorStyle.SPRITZ,
        ColorStyle.VIBRANT,
        ColorStyle.EXPRESSIVE
    )

    /**
     * Home wallpaper colors seen on the previous call, compared with equals() in onColorSelected
     * to decide whether the wallpaper options must be rebuilt. Both fields start null.
     */
    private var homeWallpaperColors: WallpaperColorWrap? = null
    private var lockWallpaperColors: WallpaperColorWrap? = null

    /**
     * Loads or returns the options and reports through callback, which may be null. It first works
     * out whether the wallpapers changed, then either answers synchronously from the stored list
     * or launches a coroutine that rebuilds the list and calls onLoaded or onError when it ends.
     */
    override fun onColorSelected(
        callback: OptionsManager.LoadCallback?,
        forceReload: Boolean,
        wallpaperColors: WallpaperColorWrap?,
        lockWallpaperColors: WallpaperColorWrap?
    ) {
        // True when either wallpaper differs from the one stored last time. The comparison uses
        // equals() and treats null as a value, so going from a lock wallpaper to none also counts
        // as a change, and two nulls in a row do not.
        val needsRebuild = wallpaperColors != homeWallpaperColors || lockWallpaperColors != this.lockWallpaperColors

        if (needsRebuild) {
            // The new colors are stored before the coroutine runs, so later calls compare against
            // them whether or not this load goes on to succeed.
            homeWallpaperColors = wallpaperColors
            this.lockWallpaperColors = lockWallpaperColors
        }

        // Fast path: a list exists, no reload was asked for and neither wallpaper changed, so the
        // stored colorOptions is returned on the calling thread without launching anything. On a
        // first call colorOptions is null, so this path is never taken then.
        if ((colorOptions != null && !forceReload) && !needsRebuild) {
            callback?.onLoaded(colorOptions)
            return
        }

        // Everything below runs inside the coroutine. Each step replaces or extends colorOptions,
        // so their order decides the final list: a source is loaded first, and wallpaper options
        // are merged into it afterwards.
        scope.launch {
            try {
                // Custom groups win over every other source. When this flag is set, only
                // addCustomColorOptions runs, its list is delivered at once, and no wallpaper
                // options are ever added, whatever forceReload or the wallpapers say.
                if (context.resources.getBoolean(R.bool.use_custom_color_groups)) {
                    addCustomColorOptions()
                    callback?.onLoaded(colorOptions)
                    return@launch
                }
                // Preset path. addSuper13Options replaces colorOptions with a fresh preset list on
                // every load, so the wallpaper options merged later start from that fresh list
                // each time instead of stacking on an earlier result.
                if (context.resources.getBoolean(R.bool.use_preset_color_options)) {
                    addSuper13Options()
                    // For this package the presets are merged with resource bundles. The copy is
                    // taken first because loadColorBundles overwrites colorOptions; then at most
                    // the first six bundles are appended behind the presets and the merged list
                    // becomes colorOptions.
                    if (context.packageName == "com.super13.launcher") {
                        val orig = ArrayList(colorOptions!!)
                        loadColorBundles()
                        orig.addAll(colorOptions?.take(6) ?: emptyList())
                        colorOptions = orig
                        // After the merge every entry gets primeTag true except the one at index
                        // 1, the second preset.
                        colorOptions?.forEachIndexed { index, it ->
                            it.primeTag = index != 1
                        }
                    }
                } else {
                    // Bundle path. Resource bundles are read only on the first load or when a
                    // reload is forced; a call where only the wallpaper changed keeps the bundles
                    // already stored and just redoes the wallpaper options below.
                    if (colorOptions == null || forceReload) {
                        loadColorBundles()
                    }
                }

                // Wallpaper options are computed only when a wallpaper changed or a reload is
                // forced. On a first call where both wallpapers are null, needsRebuild is false
                // and this step is skipped; loadColorOptions would return at once for a null home
                // wallpaper anyway.
                if (needsRebuild || forceReload) {
                    loadColorOptions(wallpaperColors, lockWallpaperColors)
                }
            } catch (e: Throwable) {
                // Any Throwable from the steps above, such as a missing resource or an empty seed
                // list, ends the load here: the error goes to onError, onLoaded is not called, and
                // colorOptions keeps whatever the failing step had already stored before it threw.
                loaded = false
                callback?.onError(e)
                return@launch
            }
            // Reached only when no step threw; the custom-groups branch delivers its own result
            // and returns before this point.
            callback?.onLoaded(colorOptions)
        }
    }

    /**
     * Builds options from the wallpaper seed colors and merges them into colorOptions. Home and
     * lock wallpapers share a budget of about four seeds. In preset mode the presets stay in front
     * and only a sample of wallpaper options is added; in bundle mode the new wallpaper options go
     * first, followed by the previous entries that survive a type filter.
     */
    private fun loadColorOptions(
        wallpaperColors: WallpaperColorWrap?,
        lockWallpaperColors: WallpaperColorWrap?
    ) {
        // This package never gets wallpaper options; the preset list that addSuper13Options stored
        // is delivered unchanged.
        if (context.packageName == "com.welrovan.os14.launcher") return
        // Without home colors there is nothing to seed from, and colorOptions is left untouched
        // even when lock colors were given.
        wallpaperColors ?: return

        // Fresh list for this pass. Both wallpaper passes append to it and it is merged into
        // colorOptions only at the end, so a throw inside addWallpaperOptions leaves colorOptions
        // as it was before this call.
        val options = ArrayList<ColorOption>()

        // Seed budget. With a lock wallpaper the first source may use up to two seeds so the
        // second source can use the rest; with only a home wallpaper it may use four. Each seed
        // adds one option per palette style, so four seeds give 16 options.
        val maxWallpaperLimit = if (lockWallpaperColors != null) 2 else 4

        if (lockWallpaperColors != null) {
            // isLightWallpaper decides which wallpaper is processed first. The first source is
            // tagged accordingly and receives primeTag, which is the opposite of the preset flag:
            // with presets on, no wallpaper option is marked primary.
            val isLockWallpaperLighter = isLightWallpaper()
            addWallpaperOptions(
                if (isLockWallpaperLighter) lockWallpaperColors else wallpaperColors,
                maxWallpaperLimit,
                if (isLockWallpaperLighter) "lock_wallpaper" else "home_wallpaper",
                primeTag = !context.resources.getBoolean(R.bool.use_preset_color_options),
                options
            )
            // Limit for the second source: options.size / paletteStyleCount, with integer
            // division, turns the first pass's option count into seeds used, and the rest of four
            // is given here. The first pass adds at most 8 options, and at least five ColorStyle
            // constants appear in this file, so the quotient is 0 or 1 and the limit is 4 or 3.
            // The second source never receives primeTag.
            addWallpaperOptions(
                if (isLockWallpaperLighter) wallpaperColors else lockWallpaperColors,
                (4 - options.size / paletteStyleCount),
                if (isLockWallpaperLighter) "home_wallpaper" else "lock_wallpaper",
                false,
                options
            )
        } else {
            // Home-only case: up to four home seeds, all tagged home_wallpaper, with primeTag set
            // only when preset mode is off.
            addWallpaperOptions(
                wallpaperColors,
                maxWallpaperLimit,
                "home_wallpaper",
                primeTag = !context.resources.getBoolean(R.bool.use_preset_color_options),
                options
            )
        }

        // Preset mode: the preset list already stored in colorOptions stays in front, and only a
        // small part of the wallpaper options is merged into it.
        if (context.resources.getBoolean(R.bool.use_preset_color_options)) {

            val newOptions = ArrayList<ColorOption>()

            // For this package the wallpaper options are not added directly; each one is turned
            // into a simple seed-color entry on a solid background.
            var needCombine = context.packageName == "com.newdroid.launcher"
            if (needCombine) {
                val combines = ArrayList<ColorCustomOption>()
                // Up to six wallpaper options are used as sources. They are consecutive, so with
                // four styles per seed the six come from the first seed's four styles and the
                // second seed's first two.
                val combineCount = minOf(6, options.size)
                val seedColors = options.drop(0).take(combineCount)
                for (option in seedColors) {
                    val fgColors = ArrayList<ColorCustomOption.ColorCustomInfo>()
                    val bgColors = ArrayList<ColorCustomOption.ColorCustomInfo>()
                    // The color shown for an option is element 6 of its light scheme's accent
                    // list. The two deltaE calls measure its distance from opaque white (-1) and
                    // from opaque black (-16777216), and the larger distance picks the background
                    // below.
                    val seedColor = option.mLightColorScheme.accentColors()[6]
                    val m2 = PaletteUtils.deltaE(seedColor, -1)
                    val m3 = PaletteUtils.deltaE(seedColor, -16777216)
                    // Black background when the seed color stands out more against white
                    val bgColor = if (m2 > m3) 0xFF_000_000L else 0xFF_FFF_FFFL
                    // The seed color is added twice, so each generated entry has two foreground
                    // items with the same color and one background item.
                    fgColors.add(ColorCustomOption.ColorCustomInfo("color_normal", intArrayOf(seedColor)))
                    fgColors.add(ColorCustomOption.ColorCustomInfo("color_normal", intArrayOf(seedColor)))
                    // The Long literals are narrowed with toInt(): 0xFF000000 becomes -16777216
                    // and 0xFFFFFFFF becomes -1, the same ARGB ints used throughout this class.
                    bgColors.add(
                        ColorCustomOption.ColorCustomInfo(
                            "color_normal",
                            colors = intArrayOf(bgColor.toInt())
                        )
                    )
                    combines.add(
                        ColorCustomOption(
                            fgColors,
                            bgColors,
                            "Sunshine"
                        )
                    )
                }
                // The presets come first, and the generated entries are inserted starting at index
                // 1, right after the first preset, pushing the rest back. Inserting at index 1
                // needs at least one preset or addAll throws IndexOutOfBoundsException; the
                // non-null assertion relies on addSuper13Options having stored a list earlier in
                // the same load.
                newOptions.addAll(colorOptions!!)
                newOptions.addAll(1, combines)
            } else {
                newOptions.addAll(colorOptions!!)
                // Only the first wallpaper option, the first seed in the first style, is appended
                // behind the presets; minOf(1, options.size) makes the sublist empty when no
                // options were built.
                newOptions.addAll(options.subList(0, minOf(1, options.size)))
            }

            // The merged list replaces colorOptions; the rest of options is dropped.
            colorOptions = newOptions
        } else {
            // Bundle mode: the new wallpaper options go first, then the previous entries that are
            // not ColorOption2 instances. addPaletteOptions builds its options with ColorOption2's
            // builder, and this filter decides which earlier entries are carried over.
            colorOptions?.filterNot { it is ColorOption2 }?.let {
                options.addAll(it)
            }
            colorOptions = options
        }
    }

    /**
     * Compares two counts from the ServiceLocator's wallpaperColorCounts. The test is strictly
     * greater, so on a tie it returns false and loadColorOptions handles the home wallpaper first.
     */
    private fun isLightWallpaper(): Boolean {
        val colorsCounts = ServiceLocator.getInstance().wallpaperColorCounts(context)
        return colorsCounts.countAt(2) > colorsCounts.countAt(1)
    }

    /**
     * Adds options for up to maxWallpaperColorOptions seeds of one wallpaper into the shared
     * options list, one option per palette style per seed, all tagged with
     * wallpaperColorSourceTag.
     */
    private fun addWallpaperOptions(
        wallpaperColors: WallpaperColorWrap,
        maxWallpaperColorOptions: Int,
        wallpaperColorSourceTag: String,
        primeTag: Boolean,
        options: MutableList<ColorOption>
    ) {
        // Seed source: when ColorFeatures is enabled and the wrapper has no main colors but does
        // carry a wallpaperColor, seeds come from that single object; in every other case they
        // come from the whole wrapper.
        val allSeedColors = if (ColorFeatures.isEnabled() && wallpaperColors.mainColors.isEmpty() && wallpaperColors.wallpaperColor != null) {
            ColorScheme.getSeedColors(wallpaperColors.wallpaperColor)
        } else {
            ColorScheme.getWrapSeedColors(wallpaperColors)
        }
        val seedColors = allSeedColors
        // first() throws NoSuchElementException when no seeds are returned, and that error reaches
        // onError through onColorSelected. The first seed uses index 0 and is the only one that
        // can carry primeTag.
        addPaletteOptions(
            seedColors.first(),
            0,
            primeTag,
            wallpaperColorSourceTag,
            options
        )

        // Remaining seeds after the first, up to the limit. Example: limit 4 with seeds a, b, c,
        // d, e adds a at index 0, then b, c and d at indices 1 to 3; e is dropped. take needs a
        // non-negative count, so the limit must be at least 1, and a limit of 1 adds only the
        // first seed.
        seedColors.drop(1).take(maxWallpaperColorOptions - 1).forEachIndexed { i, seedColor ->
            addPaletteOptions(
                seedColor,
                i + 1,
                false,
                wallpaperColorSourceTag,
                options
            )
        }
    }

    /** Adds one option per palette style for the given seed color. */
    private fun addPaletteOptions(
        seedColor: Int,
        index: Int,
        primeTag: Boolean,
        wallpaperColorSourceTag: String,
        options: MutableList<ColorOption>
    ) {
        // One option per palette style. Light and dark schemes come from the same seed and style;
        // their derived preview colors and the schemes themselves are both stored on the option.
        paletteStyles.forEach { style ->
            val builder = ColorOption2.ColorOptionBuilder()
            val lightTheme = ColorScheme(seedColor, false, style)
            val darkTheme = ColorScheme(seedColor, true, style)
            // The builder gets light previews from the light scheme and dark previews from the
            // dark scheme, the same value for both overlay keys, the source tag as bundle name,
            // the style, and index + 1, so the first seed of each source is numbered 1. With
            // primeTag both overlay values are empty strings instead of the seed's hex string.
            builder
                .lightColors(buildPrimaryColors(lightTheme))
                .darkColors(buildSecondaryColors(darkTheme))
                .overlay(
                    "android.theme.customization.system_palette",
                    if (primeTag) "" else ColorUtils2.toHexString(seedColor)
                )
                .overlay(
                    "android.theme.customization.accent_color",
                    if (primeTag) "" else ColorUtils2.toHexString(seedColor)
                )
                .bundleName(wallpaperColorSourceTag)
                .style(style)
                .index(index + 1)
                .apply {
                    lightColorScheme = lightTheme
                    darkColorScheme = darkTheme
                    // asPrimary is applied only to the first seed of the first source, and only
                    // when the caller passed primeTag true.
                    if (primeTag) {
                        asPrimary()
                    }
                }
            // Options are appended in style order, so one seed's options are always next to each
            // other in the shared list.
            options += builder.build()
        }
    }

    /**
     * Four light preview colors: accent element 5 twice, a re-toned neutral color, and accent
     * element 6. Each accent color is forced fully opaque with setAlphaComponent(..., 255).
     */
    private fun buildPrimaryColors(colorScheme: ColorScheme): IntArray {
        // The neutral color is element 6 of the neutral list set to tone 85. With ColorFeatures
        // on, the platform ColorStateList.withLStar does it; otherwise withLuminance below keeps
        // the CAM hue and chroma and replaces the tone. getFirstColor then takes the one color out
        // of the resulting state list.
        val neutral98 = if (ColorFeatures.isEnabled()) {
            getFirstColor(ColorStateList.valueOf(colorScheme.neutralColors()[6]).withLStar(85f))
        } else {
            getFirstColor(withLuminance(85f, ColorStateList.valueOf(colorScheme.neutralColors()[6])))
        }

        return intArrayOf(
            ColorUtils.setAlphaComponent(colorScheme.accentColors()[5], 255),
            ColorUtils.setAlphaComponent(colorScheme.accentColors()[5], 255),
            neutral98,
            ColorUtils.setAlphaComponent(colorScheme.accentColors()[6], 255),
        )
    }

    /**
     * Same layout as buildPrimaryColors, but accent element 2 fills the first two slots;
     * addPaletteOptions feeds it the dark scheme.
     */
    private fun buildSecondaryColors(colorScheme: ColorScheme): IntArray {
        val neutral98 = if (ColorFeatures.isEnabled()) {
            getFirstColor(ColorStateList.valueOf(colorScheme.neutralColors()[6]).withLStar(85f))
        } else {
            getFirstColor(withLuminance(85f, ColorStateList.valueOf(colorScheme.neutralColors()[6])))
        }

        return intArrayOf(
            ColorUtils.setAlphaComponent(colorScheme.accentColors()[2], 255),
            ColorUtils.setAlphaComponent(colorScheme.accentColors()[2], 255),
            neutral98,
            ColorUtils.setAlphaComponent(colorScheme.accentColors()[6], 255),
        )
    }

    /** Start and end colors shown for a color bundle, depending on the style of its scheme. */
    private fun getColorsForStyle(colorScheme: ColorScheme, seedColor: Int): IntArray {
        // Each branch returns two colors, start then end. Example: a FRUIT_SALAD bundle pairs the
        // raw seed with accent element 2, a TONAL_SPOT bundle shows the scheme's primary color
        // twice, and every other style shows accent element 2 twice.
        return when (colorScheme.style) {
            ColorStyle.FRUIT_SALAD ->
                intArrayOf(
                    seedColor,
                    colorScheme.accentColors()[2],
                )
            ColorStyle.TONAL_SPOT ->
                intArrayOf(
                    colorScheme.primaryColor(),
                    colorScheme.primaryColor(),
                )
            else ->
                intArrayOf(
                    colorScheme.accentColors()[2],
                    colorScheme.accentColors()[2],
                )
        }
    }

    /**
     * Reads the bundle definitions from resources and replaces colorOptions with one option per
     * bundle. The work runs on Dispatchers.IO, and the field is assigned there before withContext
     * returns to the caller.
     */
    private suspend fun loadColorBundles() {
        withContext(Dispatchers.IO) {
            // The same FallingDrop instance is applied to every builder. The list stays local
            // until every bundle is built, so a failure partway through leaves colorOptions
            // unchanged.
            val delegate = FallingDrop(context)
            val list = mutableListOf<ColorOption>()

            // Bundle names come from the color_bundles resource list; each name is then a suffix
            // for that bundle's own resources. take(bundles.size) keeps every name.
            val bundles = getColorStrings("color_bundles")
            bundles.take(bundles.size).forEachIndexed { i, bundleName ->
                val colorBuilder = ColorBundle.CustomBuilder()
                // Lookups combine a prefix with the bundle name. Only the style lookup below is
                // guarded, so an exception from the name or seed lookup propagates and fails the
                // whole load.
                colorBuilder.bundleName(getColorString("bundle_name_", bundleName))
                // Bundles are numbered from 1 in resource order.
                colorBuilder.index(i + 1)
                // The seed color drives the rest of the bundle: accent and background through the
                // delegate, both schemes, and every preview color.
                val seedColor = getColorInt("color_secondary_", bundleName)
                delegate.applyAccent(colorBuilder, seedColor)
                delegate.applyBackground(colorBuilder, seedColor)
                // A bundle without a style resource gets null here, which falls back to TONAL_SPOT
                // below.
                val colorStyle = try {
                    getColorString("color_style_", bundleName)
                } catch (e: Resources.NotFoundException) {
                    null
                }
                // The delegate receives the raw resource string, which may be null or a name the
                // enum rejects; the enum conversion below is separate from it.
                delegate.applyStyleName(colorBuilder, colorStyle)
                // Converts the style name to the enum. An unknown name makes valueOf throw
                // IllegalArgumentException, which also falls back to TONAL_SPOT. valueOf needs the
                // exact constant name, so "VIBRANT" maps and "vibrant" falls back.
                val style = try {
                    colorStyle?.let { ColorStyle.valueOf(it) } ?: ColorStyle.TONAL_SPOT
                } catch (e: IllegalArgumentException) {
                    ColorStyle.TONAL_SPOT
                }
                // Dark and light schemes for the same seed and style supply the two preview pairs.
                val darkScheme = ColorScheme(seedColor, true, style)
                val defaultDarkColor = getColorsForStyle(darkScheme, seedColor)
                val lightScheme = ColorScheme(seedColor, false, style)
                val defaultLightColor = getColorsForStyle(lightScheme, seedColor)
                // VIBRANT bundles show the raw seed in all four preview slots. Every other style
                // takes the first pair from the dark scheme and the second from the light one,
                // through getColorsForStyle.
                if (style == ColorStyle.VIBRANT) {
                    colorBuilder
                        .firstStart(seedColor)
                        .firstEnd(seedColor)
                    colorBuilder
                        .secondStart(seedColor)
                        .secondEnd(seedColor)
                } else {
                    colorBuilder
                        .firstStart(defaultDarkColor[0])
                        .firstEnd(defaultDarkColor[1])
                    colorBuilder
                        .secondStart(defaultLightColor[0])
                        .secondEnd(defaultLightColor[1])
                }
                // The stored schemes are built from the same seed and style as the preview schemes
                // above.
                colorBuilder.lightColorScheme = ColorScheme(seedColor, false, style)
                colorBuilder.darkColorScheme = ColorScheme(seedColor, true, style)
                delegate.applyBuiltin(colorBuilder)
                list.add(
                    colorBuilder.build(context)
                )
            }

            // The bundle list replaces colorOptions as a whole, dropping presets or wallpaper
            // options stored earlier; onColorSelected copies the presets before calling when it
            // needs both.
            colorOptions = list
        }
    }

    /**
     * Builds thirteen groups from hard-coded background and foreground lists and replaces
     * colorOptions with them. Each group is the first generated option, with the others attached
     * as its children, so the list holds one entry per group. Tags sort the groups into Color1 to
     * Color4, and six Color1 groups also name an icon pack on the group and on each child.
     */
    fun addCustomColorOptions() {
        val opts = ArrayList<ColorOption>()
        run {
            // multiColors is false here: for each background, the foregrounds whose deltaE from it
            // is above 1.2 are kept, and every three-color combination of them becomes one option.
            val bgColorsInt = arrayListOf(-1, -16494764, -7478035, -10452348, -14928840, -6247730)
            val fgColorsInt = arrayListOf(
                -10111035,
                -7478035,
                -13286062,
                -6247730,
                -6753542,
                -6378546,
                -1938023
            )
            // Each group is built, tagged and added; the order of these blocks is the order of the
            // groups in the final list.
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt)
            group.tag = "Color1"
            opts.add(group)
        }

        // Same as the default behavior; false is passed explicitly.
        run {
            val bgColorsInt = arrayListOf(-329228, -14454021, -14876569)
            val fgColorsInt =
                arrayListOf(-14454021, -828330, -137371, -14876569, -26162, -343651)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt, false)
            group.tag = "Color1"
            opts.add(group)
        }

        // generateBgColorGroups path. The only background is 16777215, whose alpha byte is zero
        // unlike -1. Each option pairs a combination of 3 or 4 foregrounds, with opaque black
        // appended, with that background. Six foregrounds give C(6,3) + C(6,4) = 20 + 15 = 35
        // options: the head and 34 children.
        run {
            val bgColorsInt = arrayListOf(16777215)
            val fgColorsInt =
                arrayListOf(-5840748, -104596, -7755276, -1067142, -26162, -343651)
            val group =
                generateBgColorGroups(bgColorsInt, fgColorsInt, 4)
            group.tag = "Color1"
            group.iconpack_name = "interval_icon_pack_1"
            // Children are cast to ColorCustomOption to set the icon pack, and both generators
            // build only ColorCustomOption entries. The head's own field is set on the line above,
            // because the head is among its children only when it is the sole option.
            group.colorOptionsChilds.forEach {
                (it as ColorCustomOption).iconpack_name = "interval_icon_pack_1"
            }
            opts.add(group)
        }

        // Three backgrounds checked against six foregrounds. Each background keeps only the
        // foregrounds whose deltaE from it exceeds 1.2; if all six pass, that is C(6,3) = 20
        // three-color options for that background.
        run {
            val bgColorsInt = arrayListOf(-1, -1530234, -2694183)
            val fgColorsInt =
                arrayListOf(-3735294, -11750247, -13683118, -2694183, -13617325, -1530234)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt)
            group.tag = "Color1"
            group.iconpack_name = "interval_icon_pack_2"
            group.colorOptionsChilds.forEach {
                (it as ColorCustomOption).iconpack_name = "interval_icon_pack_2"
            }
            opts.add(group)
        }

        run {

            // Same backgrounds as the icon pack 2 group, with a different foreground list.
            val bgColorsInt = arrayListOf(-1, -1530234, -2694183)
            val fgColorsInt =
                arrayListOf(-9528175, -6127979, -2052192, -535177, -2838388, -8745819)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt)
            group.tag = "Color1"
            group.iconpack_name = "interval_icon_pack_3"
            group.colorOptionsChilds.forEach {
                (it as ColorCustomOption).iconpack_name = "interval_icon_pack_3"
            }
            opts.add(group)
        }

        // Same shape as the icon pack 1 group but with takeCount 3, so every combination has
        // exactly three colors plus black: C(6,3) = 20 options.
        run {
            val bgColorsInt = arrayListOf(16777215)
            val fgColorsInt =
                arrayListOf(-3735294, -11750247, -13683118, -2694183, -13617325, -1530234)
            val group =
                generateBgColorGroups(bgColorsInt, fgColorsInt, 3)
            group.tag = "Color1"
            group.iconpack_name = "interval_icon_pack_4"
            group.colorOptionsChilds.forEach {
                (it as ColorCustomOption).iconpack_name = "interval_icon_pack_4"
            }
            opts.add(group)
        }

        // A single background with seven foregrounds; after building, each child's background is
        // replaced below.
        run {
            val bgColorsInt = arrayListOf(-14737633)
            val fgColorsInt =
                arrayListOf(
                    -542465,
                    -73052,
                    -264890,
                    -16004601,
                    -39299,
                    -8716311,
                    -8061316
                )
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt)
            group.tag = "Color1"
            group.iconpack_name = "interval_icon_pack_5"
            // Each child's first background entry gets two colors with stops at 0 and 1 in place
            // of the single generated color. The head keeps its single-color background unless it
            // is its own only child.
            group.colorOptionsChilds.forEach {
                (it as ColorCustomOption).apply {
                    iconpack_name = "interval_icon_pack_5"
                    (backgroundColors[0] as ColorCustomOption.ColorCustomInfo).colors =
                        intArrayOf(-14737633, -12763843)
                    (backgroundColors[0] as ColorCustomOption.ColorCustomInfo).run { positions = floatArrayOf(0f, 1f) }
                }
            }
            opts.add(group)
        }

        // Nine foregrounds with takeCount 4 give C(9,3) + C(9,4) = 84 + 126 = 210 options in one
        // group.
        run {
            val bgColorsInt = arrayListOf(16777215)
            val fgColorsInt = arrayListOf(
                -1960940, -12338940, -15612001, -14457109, -9301040, -18131, -12428033, -715350, -171979
            )
            val group =
                generateBgColorGroups(bgColorsInt, fgColorsInt, 4)
            group.tag = "Color1"
            group.iconpack_name = "interval_icon_pack_6"
            group.colorOptionsChilds.forEach {
                (it as ColorCustomOption).iconpack_name = "interval_icon_pack_6"
            }
            opts.add(group)
        }

        // Same lists as the icon pack 4 group, but built with generateRandomColorGroup, tagged
        // Color2, and without an icon pack.
        run {
            val bgColorsInt = arrayListOf(-1, -1530234, -2694183)
            val fgColorsInt =
                arrayListOf(-3735294, -11750247, -13683118, -2694183, -13617325, -1530234)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt)
            group.tag = "Color2"
            opts.add(group)
        }

        // multiColors true: the first foreground is removed from the pool and later placed in
        // front of every combination, and the background's own value is removed if present. Here
        // no background is in the foreground list, so for each background the pool is the last two
        // colors and the only three-color result is all three foregrounds: three options with the
        // same foregrounds on different backgrounds.
        run {
            val bgColorsInt = arrayListOf(-3628, -2695938, -205870)
            val fgColorsInt = arrayListOf(-18131, -12428033, -171979)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt, true)
            group.tag = "Color3"
            opts.add(group)
        }

        // Trace for background -18131: the pool loses -1 and then -18131, leaving -12428033 and
        // -171979; their combinations [a], [a, b] and [b] get -1 in front, and only [-1,
        // -12428033, -171979] has three colors. Each of the three backgrounds yields one option
        // that way.
        run {
            val fgColorsInt = arrayListOf(-1, -18131, -12428033, -171979)
            val bgColorsInt = arrayListOf(-18131, -12428033, -171979)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt, true)
            group.tag = "Color3"
            opts.add(group)
        }

        // Ten foregrounds led by -1, and nine backgrounds equal to the other nine. For each
        // background the pool loses -1 and that background, leaving eight; every pair of them
        // behind -1 makes an option, C(8,2) = 28 per background and 252 in the group.
        run {
            val fgColorsInt = arrayListOf(
                -1, -1960940, -12338940, -15612001, -14457109, -9301040, -18131, -12428033, -715350, -171979
            )
            val bgColorsInt = arrayListOf(
                -1960940, -12338940, -15612001, -14457109, -9301040, -18131, -12428033, -715350, -171979
            )
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt, true)
            group.tag = "Color3"
            opts.add(group)
        }

        run {
            // Two backgrounds checked against five foregrounds in plain mode.
            val bgColorsInt = arrayListOf(-1, -15131136)
            // -8300 appears twice. getCombinations treats the copies as separate items, so if both
            // pass the deltaE filter, some combinations contain that color twice.
            val fgColorsInt = arrayListOf(-1125120, -8300, -3692716, -8300, -2680287)
            val group =
                generateRandomColorGroup(bgColorsInt, fgColorsInt)
            group.tag = "Color4"
            opts.add(group)
        }
        // Replaces any earlier list; onColorSelected delivers it right after this call and skips
        // every other source.
        colorOptions = opts
    }

    /**
     * Creates one group over fixed backgrounds: every combination of 3 to takeCount foregrounds,
     * followed by opaque black (-16777216), becomes a ColorCustomOption on that background. The
     * first option heads the group and owns all the others as children.
     */
    fun generateBgColorGroups(
        bgColorsInt: ArrayList<Int>,
        fgColorsInt: ArrayList<Int>,
        takeCount: Int,
    ): ColorCustomOption {
        val pairs = ArrayList<Pair<Int, List<MutableList<Int>>>>()
        bgColorsInt.forEach { bgColorInt ->
            val rgb = fgColorsInt.toMutableList()
            // min is 3 and max is takeCount; a takeCount below 3 produces no combinations, and the
            // group lookup at the end then throws.
            val result = getCombinations(rgb, 3, takeCount)

            // Black is appended in place to each combination, so each ends with it and sizes run
            // from 4 to takeCount + 1.
            result.forEach { colors ->
                colors.add(-16777216)
            }
            pairs.add(Pair(bgColorInt, result))

        }
        val list = ArrayList<ColorCustomOption>()
        pairs.forEach { pair ->
            pair.second.forEach { fgColors ->
                if (fgColors.size >= 3) {
                    val fgs = ArrayList<ColorCustomOption.ColorCustomInfo>()
                    val bgs = ArrayList<ColorCustomOption.ColorCustomInfo>()
                    // One solid background item, and one solid foreground item per color, all
                    // typed "color_normal", in combination order.
                    bgs.add(ColorCustomOption.ColorCustomInfo(type ="color_normal", colors = intArrayOf(pair.first)))
                    fgColors.forEach { color ->
                        fgs.add(
                            ColorCustomOption.ColorCustomInfo(
                                type = "color_normal",
                                colors = intArrayOf(color)
                            )
                        )
                    }
                    list.add(
                        ColorCustomOption(
                            fgs,
                            bgs,
                            "Sunshine"
                        )
                    )

                }
            }
        }
        // The first option becomes the group head and receives all the others as children; if it
        // is alone it becomes its own child, so the children list is never empty. list[0] throws
        // IndexOutOfBoundsException when nothing was produced, for example with fewer than three
        // foregrounds or a takeCount below 3.
        list[0].colorOptionsChilds.addAll(list.subList(1, list.size))
        if (list[0].colorOptionsChilds.isEmpty()) {
            list[0].colorOptionsChilds.add(list[0])
        }
        return list[0]
    }

    /**
     * Creates one group that pairs each background with foreground combinations. With multiColors
     * false, each background's pool is the foregrounds farther than deltaE 1.2 from it, and each
     * option holds three of them. With multiColors true, the first foreground leads every option,
     * followed by two others from the pool.
     */
    fun generateRandomColorGroup(bgColorsInt: ArrayList<Int>, fgColorsInt: ArrayList<Int>, multiColors: Boolean = false): ColorCustomOption {
        val pairs = ArrayList<Pair<Int, List<MutableList<Int>>>>()
        bgColorsInt.forEach {
            val rgb = fgColorsInt.toMutableList()
            if (multiColors) {
                // remove on a MutableList<Int> removes by value, not by index: first one
                // occurrence of the first foreground, then the first occurrence of the background.
                // A background missing from the list leaves the pool unchanged.
                rgb.remove(rgb[0])
                rgb.remove(it)
            } else {
                val deltaRgb = arrayListOf<Int>()
                // Keeps foregrounds in their original order when their deltaE from the background
                // is above 1.2; inside this lambda the outer it is the background.
                rgb.forEach {rbgInt ->
                    if (PaletteUtils.deltaE(rbgInt, it) > 1.2) {
                        deltaRgb.add(rbgInt)
                    }
                }
                rgb.clear()
                rgb.addAll(deltaRgb)
            }
            // Sizes 1 to 2 in multi-color mode and 1 to 3 otherwise. Combinations shorter than
            // three are built but discarded below, except that in multi-color mode the leading
            // color added next lifts pairs to three.
            var result: List<MutableList<Int>> = getCombinations(rgb, 1, if (multiColors) 2 else 3)

            if (multiColors) {
                // add(0, ...) inserts the leading foreground into each combination list in place;
                // map returns those same lists, each now one longer.
                result = ArrayList(result.map { colors ->
                    colors.add(0, fgColorsInt[0])
                    colors
                })
            }

            // Every background is recorded, even one whose pool gave no three-color combination;
            // such a background simply adds no options below.
            pairs.add(Pair(it, result))

        }
        val list = ArrayList<ColorCustomOption>()
        pairs.forEach { pair ->
            pair.second.forEach { fgColors ->
                if (fgColors.size >= 3) {
                    val fgs = ArrayList<ColorCustomOption.ColorCustomInfo>()
                    val bgs = ArrayList<ColorCustomOption.ColorCustomInfo>()
                    bgs.add(ColorCustomOption.ColorCustomInfo(type ="color_normal", colors = intArrayOf(pair.first)))
                    fgColors.forEach { color ->
                        fgs.add(
                            ColorCustomOption.ColorCustomInfo(
                                type = "color_normal",
                                colors = intArrayOf(color)
                            )
                        )
                    }
                    list.add(
                        ColorCustomOption(
                            fgs,
                            bgs,
                            "Sunshine"
                        )
                    )

                }
            }
        }
        // Same head-and-children arrangement as generateBgColorGroups; it throws when no
        // background produced a three-color combination, for example when fewer than three
        // foregrounds pass the deltaE filter for every background.
        list[0].colorOptionsChilds.addAll(list.subList(1, list.size))
        if (list[0].colorOptionsChilds.isEmpty()) {
            list[0].colorOptionsChilds.add(list[0])
        }
        return list[0]
    }

    /**
     * Replaces colorOptions with a hard-coded preset list chosen by the application package name,
     * with a default list for any other package. Each entry is a ColorCustomOption built from a
     * first list of items, a second list of items and a label; the item types used are
     * color_normal, line_gradient, color_source, color_custom and color_random.
     */
    fun addSuper13Options() {
        val list = ArrayList<ColorOption>()
        if (context.packageName == "com.super13.launcher") {
            run {
                val whites = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // The first entry of this list uses two "color_source" items in the first list and
                // one opaque black item in the second.
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_source", colors = intArrayOf(-1)))
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_source", colors = intArrayOf(-1)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(
                    ColorCustomOption(
                        whites,
                        colorsOnWhiteBg,
                        "Sunshine"
                    )
                )

                // Four three-color groups. Each becomes two entries below, labelled by its
                // position: for i = 0, ColorSet1_WhiteBg with solid colors and ColorSet1_BlackBg
                // with gradients.
                val colorGroups = listOf(
                    listOf(-18131, -12428033, -237516),
                    listOf(-12428033, -18131, -16728999),
                    listOf(-237516, -16728999, -18131),
                    listOf(-16728999, -237516, -12428033),
                )
                val lightNightColorScheme = ColorScheme(
                    context.resources.getColor(R.color.preset_seed_color),
                    false,
                )
                colorGroups.forEachIndexed { i, g ->
                    val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                    for (color in g) {
                        colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(color)))
                    }
                    val bgsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                    // The white variant places the group's colors as solid items on a single
                    // opaque white (-1) item.
                    bgsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                    list.add(
                        ColorCustomOption(
                            colorsOnWhiteBg,
                            bgsOnWhiteBg,
                            "ColorSet${i + 1}_WhiteBg"
                        )
                    )
                    val foregrounds = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                    for (color in g) {
                        // Each color becomes a two-stop gradient, stops at 0 and 1, from the color
                        // itself to the primary color of a dark ColorScheme seeded with it.
                        foregrounds.add(
                            ColorCustomOption.ColorCustomInfo(
                                type = "line_gradient",
                                positions = floatArrayOf(0f, 1f),
                                colors = intArrayOf(color, ColorScheme(color, true).primaryColor())
                            )
                        )
                    }
                    val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                    // The dark variant's background is one two-stop gradient that ends at opaque
                    // black.
                    bgs.add(
                        ColorCustomOption.ColorCustomInfo(
                            type = "line_gradient",
                            positions = floatArrayOf(0f, 1f),
                            colors = intArrayOf(-15527149, -16777216),
                        )
                    )
                    list.add(
                        ColorCustomOption(
                            foregrounds,
                            bgs,
                            "ColorSet${i + 1}_BlackBg"
                        )
                    )
                }
            }

            // Six gradient sets follow, each with two two-stop gradients and one solid color in
            // the first list. The single solid background is opaque black for ColorSet1 to 3 and
            // opaque white for ColorSet4 to 6.
            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-4338945, -13443448)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-8902385, -33495)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-55623)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet1"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-14299439, -461900)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-11138131, -4909154)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-65515)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet2"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-1874924, -278696)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-10619393, -16742165)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3408055)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet3"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-8959690, -3630204)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-4857094, -15752271)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-27709)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet4"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-13090735, -12417808)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-485858, -442044)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-407729)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet5"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-16633785, -14573892)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-39208, -6598508)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16455838)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet6"))
            }

            // From here the entries hold three solid colors on one solid background, black or
            // white. Their labels start again at ColorSet1, so a label alone does not identify an
            // entry in this list.
            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13330213)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2411452)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2372812)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet1"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13330213)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2411368)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6759628)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet2"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-4975419)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3820524)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15415884)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet3"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1946805)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11804009)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11823390)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet4"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16322822)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-391442)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1115642)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet5"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9854740)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1280919)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1971095)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet6"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9854740)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1283680)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6230935)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet7"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1637128)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-465148)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16451353)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet8"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-266638)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9241618)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1150213)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet9"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1790639)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11415068)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10268188)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet10"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16124797)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8189452)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-752887)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet11"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16664467)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9633352)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-4690687)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet12"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9597196)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-749715)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2952083)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet13"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5539562)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15291527)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8841557)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet14"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5767927)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16144387)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-194137)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet15"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3361457)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11557684)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9023540)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet16"))
            }

            // The last entries carry two foreground colors instead of three; this one has the same
            // label, ColorSet16, as the entry above.
            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16750964)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9321233)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet16"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-4055805)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-18553)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet17"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14627121)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1241872)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet18"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(268394801)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16664484)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet19"))
            }

            // From here the single background color is neither -1 nor -16777216.
            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2889986)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14326805)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14800581)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet20"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10123164)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-133379)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2236963)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet21"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3689831)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-12045049)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-659481)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet22"))
            }

            run {
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val bgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-537911)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10724260)))
                bgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13)))
                list.add(ColorCustomOption(fgs, bgs, "ColorSet23"))
            }
        } else if (context.packageName == "com.newdroid.launcher") {
            // newdroid list: a color_source entry first, then gradient entries, then solid ones.
            // In these blocks the list named colorsOnWhiteBg is passed first, and the list named
            // fgs second, the position that holds backgrounds in the generators above.
            run {
                val whites = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_source", colors = intArrayOf(-1)))
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_source", colors = intArrayOf(-1)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(whites, colorsOnWhiteBg, "Sunshine"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // Gradient entries: one two-stop gradient, stops at 0 and 1, in each list.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-6620336, -10424321)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-8676871, -3647755)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Harvest"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-11469843, -10322954)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-18062, -47289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Sunset"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-24839, -3124997)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-658090, -6686682)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "LimePop"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-10070039, -16713729)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-16463361, -549633)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "AquaDream"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-4589176, -6304)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-2587654, -387922)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "BerryBlush"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-6620336, -10424321)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-37520, -131807)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "CitrusZest"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // Solid entries: the same color twice in the first list and opaque white as the
                // only second-list item.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1558215)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1558215)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Harvest"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-950217)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-950217)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Verdant"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-404167)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-404167)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Desert"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8995524)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8995524)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Lavender"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15998247)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15998247)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Turquoise"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14715140)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14715140)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Incandescence"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7066388)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7066388)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Mystic"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Spark"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // From here the two first-list colors differ, and the second-list color is no
                // longer always white.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-421887)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14473942)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7368817)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Flare"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16499126)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-170496)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-198930)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Tranquility"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-76698)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15921)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-199951)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Vitality"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8355712)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Ocean"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9756674)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6018)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8990210)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Dusk"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14977195)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15529)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8251)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Dusk"))
            }
        } else if (context.packageName == "com.welrovan.os14.launcher") {
            // welrovan.os14 list. loadColorOptions returns early for this package, so this list is
            // delivered without any wallpaper options. Most entries have an empty label; the
            // labelled ones use the special item types.
            run {
                val whites = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2950406)))
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-117648)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(whites, colorsOnWhiteBg, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // A color_custom item followed by a solid white item in the first list, over a
                // two-stop gradient in the second, labelled Custom.
                val colorCustom = ColorCustomOption.ColorCustomInfo(
                    type = "color_custom",
                    colors = intArrayOf(-1)
                )
                colorsOnWhiteBg.apply {
                    add(
                        colorCustom
                    )
                    add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                }
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-13553359, -15395563)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Custom"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-876611)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11913148)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // A single color_random item in the first list, labelled Random.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_random", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Random"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13347395)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // A single color_source item in the first list, labelled Native.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_source", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Native"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // The remaining entries all follow one shape: two solid colors in the first list,
                // one in the second, and an empty label.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1390980)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16697786)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-238500)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3801088)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15400980)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15895689)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14606047)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-39487)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3538593)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1291696)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14182456)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-12763845)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7772418)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14155552)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10495234)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16605228)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-12405805)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14934753)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10354782)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16597177)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-141213)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5144064)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16777216)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-4063816)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-12496574)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14539995)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-83605)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11058122)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15461097)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

        } else if (context.packageName == "com.welrovan.os.launcher") {
            // welrovan.os list: the same layout as the os14 list, with Custom, Random and Native
            // entries among unlabelled solid pairs. Unlike os14, this package does receive
            // wallpaper options in loadColorOptions.
            run {
                val whites = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16228693)))
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5059104)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(whites, colorsOnWhiteBg, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // Same Custom entry as in the os14 list: a color_custom item and a solid white
                // item over a dark two-stop gradient.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_custom", colors = intArrayOf(-1)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "line_gradient", positions = floatArrayOf(0f, 1f), colors = intArrayOf(-13553359, -15395563)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Custom"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10155744)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-125618)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                // Random and Native entries sit at the same positions as in the os14 list, fourth
                // and sixth.
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_random", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Random"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7485521)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15061208)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_source", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14211289)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Native"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16513621)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7826435)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16515446)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-489982)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-341097)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16750686)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16737050)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-394246)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3419471)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7752111)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1813682)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-267776)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8207772)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-39854)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16692907)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1390980)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16697786)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-749873)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13290031)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15735108)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-21813)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11147621)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7183913)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1565132)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-231907)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16769284)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2267853)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3497882)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-989226)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3459501)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-793645)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6895419)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1756088)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13946272)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-725791)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13652387)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1197868)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5936141)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1329462)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-632934)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-479268)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-4608772)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9186109)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2244683)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3971238)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11835557)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10812)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1724749)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6457971)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-214905)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15568256)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7781591)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14967630)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15836810)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5714204)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, ""))
            }
        } else {
            // Default list for any other package. Many of its color pairs match the unlabelled
            // entries of the welrovan.os list, but here each entry has a label, and labels such as
            // Harvest, Dusk and Lavender appear more than once.
            run {
                val whites = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16228693)))
                whites.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5059104)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(whites, colorsOnWhiteBg, "Sunshine"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-489982)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-341097)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Harvest"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10155744)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-125618)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Verdant"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16750686)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16737050)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-394246)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Desert"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7485521)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15061208)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Lavender"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3419471)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7752111)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16119286)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Turquoise"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16513621)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7826435)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16515446)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Incandescence"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1813682)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-267776)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-8207772)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Mystic"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-39854)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16692907)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Spark"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1390980)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16697786)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Flare"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-749873)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13290031)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15735108)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Tranquility"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-21813)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11147621)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7183913)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Vitality"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1565132)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-231907)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-16769284)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Ocean"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2267853)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3497882)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-989226)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Dusk"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3459501)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-793645)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6895419)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Dusk"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1756088)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13946272)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-725791)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Sunshine"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-13652387)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1197868)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Harvest"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5936141)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1329462)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-632934)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Verdant"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-479268)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-4608772)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-9186109)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Desert"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-2244683)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-3971238)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-11835557)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Lavender"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-10812)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-1724749)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-6457971)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Lavender"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-214905)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15568256)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-7781591)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Lavender"))
            }

            run {
                val colorsOnWhiteBg = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                val fgs = arrayListOf<ColorCustomOption.ColorCustomInfo>()
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-14967630)))
                colorsOnWhiteBg.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-15836810)))
                fgs.add(ColorCustomOption.ColorCustomInfo(type = "color_normal", colors = intArrayOf(-5714204)))
                list.add(ColorCustomOption(colorsOnWhiteBg, fgs, "Lavender"))
            }
        }
        // Every branch ends here, so colorOptions is replaced on every call, and in the default
        // case by the default list.
        colorOptions = list
    }

    companion object {
        /**
         * Number of ColorStyle constants; loadColorOptions divides an option count by it to
         * estimate how many seeds the first wallpaper pass used.
         */
        private val paletteStyleCount = ColorStyle.values().size

        /**
         * Depth-first generator: current is the prefix being built, and index is the first list
         * position still allowed, so elements keep their list order and each position is used at
         * most once per combination.
         */
        private fun addCombinations(
            min: Int,
            max: Int,
            result: ArrayList<MutableList<Int>>,
            list: List<Int>,
            index: Int,
            current: MutableList<Int>
        ) {
            // A copy is stored because current keeps changing as the recursion backtracks.
            if (current.size in min..max) {
                result.add(current.toMutableList())
            }

            // Stops growing at max; prefixes shorter than min are still extended, just not
            // recorded.
            if (current.size == max) {
                return
            }

            // Example with list [a, b, c], min 1, max 2: the results come out as [a], [a, b], [a,
            // c], [b], [b, c], [c].
            for (i in index until list.size) {
                current.add(list[i])

                addCombinations(min, max, result, list, i + 1, current)

                // Removes the element added above so the next position can take its place; the add
                // just before guarantees the list is not empty.
                if (current.isNotEmpty()) {
                    current.removeAt(current.lastIndex)
                }
            }
        }

        /** All combinations of [list] elements, in order, whose size is between [min] and [takeCount]. */
        fun getCombinations(list: List<Int>, min: Int, takeCount: Int): ArrayList<MutableList<Int>> {
            // The result size is the sum of C(n, k) for k from min to takeCount, for example 6
            // items with min 3 and takeCount 4 give 20 + 15 = 35. An empty input gives an empty
            // result whenever min is at least 1.
            val result = ArrayList<MutableList<Int>>()
            addCombinations(min, takeCount, result, list, 0, ArrayList())
            return result
        }

        @ColorInt
        fun getFirstColor(colors: ColorStateList): Int {
            // Reads the colors array through reflection on a method named getColors. getMethod
            // finds only public methods and throws NoSuchMethodException when none exists, which
            // propagates to the caller. For a state list made by ColorStateList.valueOf, which
            // holds one color, element 0 is that color.
            val method = colors.javaClass.getMethod("getColors")
            method.isAccessible = true
            return (method.invoke(colors) as IntArray)[0]
        }

        /**
         * Returns color with its alpha scaled by alpha and, when tone is in 0 to 100, its CAM tone
         * replaced while hue and chroma are kept.
         */
        private fun adjustColorTone(@ColorInt color: Int, alpha: Float, tone: Float): Int {
            val alphaModified = alpha != 1f
            // A tone outside 0 to 100, such as -1, means the lightness is left as it is.
            val lighnessModified = tone in 0f..100f
            // Don't do any work if no change
            if (!alphaModified && !lighnessModified) {
                return color
            }

            // Color.alpha gives [0, 255]; the supplied alpha scales the original color alpha
            val originalAlpha: Int = Color.alpha(color)
            // Adds 0.5 before truncating to round, then clamps to 0 to 255. Example: an original
            // alpha of 200 with alpha 0.5 gives 100.5, which becomes 100; alpha 1 on 255 gives
            // 255.5, which truncates back to 255.
            val adjustedAlpha = PaletteUtils.clamp((alpha * originalAlpha + 0.5f).toInt(), 0, 255)

            var modColor = color
            if (lighnessModified) {
                val hctColor: Cam = PaletteUtils.colorToCAM(modColor)
                // Hue and chroma come from the CAM of the input color; only the tone is replaced.
                modColor = PaletteUtils.camToColor(hctColor.hue(), hctColor.chroma(), tone)
            }
            modColor = modColor and 0x00ffffff // remove current alpha, then apply adjusted
            modColor = modColor or (adjustedAlpha shl 24)
            return modColor
        }

        /**
         * Always passes alpha 1, so only the tone changes. The state list's default color is the
         * one adjusted, and a new single-color state list is returned.
         */
        fun withLuminance(tone: Float, colorStateList: ColorStateList): ColorStateList {
            return ColorStateList.valueOf(
                adjustColorTone(colorStateList.defaultColor, /*alpha=*/ 1f, /*tone=*/tone)
            )
        }
    }
}
