/*
 * Adds the launcher's built-in themes to the installed-theme screen that the library's
 * ThemeInstalledView provides, and supplies an adapter that maps each theme to a bundled preview
 * image. onThemesLoaded appends ThemeDataBeans entries to the list it receives, and feature flags
 * decide which entries go in. Each entry gets its position from the list size just before it is
 * added, and mApplyMap records its package name against that position. selectIfApplied sets each
 * entry's applied state. ThemePreviewAdapter later reads the package names of these entries and
 * resolves them to drawable resource ids, writing the chosen drawable name back onto the bean as
 * it goes.
 */
package com.velmero.launcher.theme

import android.content.Context
import android.util.AttributeSet
import com.velmero.launcher.FeatureFlags
import com.velmero.launcher.R
import com.welrovan.lib.theme.ThemeAdapter
import com.welrovan.lib.theme.ThemeInstalledView
import com.welrovan.lib.theme.beans.ThemeDataBeans

/**
 * Installed-theme view whose built-in entries and preview images depend on the launcher's
 * FeatureFlags.
 */
class MineThemeInstallView : ThemeInstalledView {

    /**
     * Two-argument constructor used for inflation from XML; it passes a default style attribute of
     * 0 to the three-argument form.
     */
    constructor(context: Context, attr : AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr : AttributeSet?, defStyle : Int) : super(context, attr, defStyle)

    /**
     * Returns a new ThemePreviewAdapter on each call, bound to this view's context.
     */
    override fun getAdapter(): ThemeAdapter {
        return ThemePreviewAdapter(context)
    }

    /**
     * Preview adapter that resolves a drawable for each built-in theme package by resource name
     * instead of by a fixed R.drawable reference.
     */
    class ThemePreviewAdapter(private val context : Context) : ThemeAdapter(context) {

        // Maps a built-in theme package to its bundled preview drawable
        override fun getDefaultPreviewResId(bean : ThemeDataBeans) : Int {
            // Packages that match no branch below keep this default name, and it still overwrites
            // the bean's previous preview name.
            var drawName = ""

            // The branch keys are the same package strings that onThemesLoaded assigns, so adding
            // a built-in theme there needs a matching branch here to get a bundled preview.
            when (bean.mThemePackageName) {

                "native" -> {
                    drawName = "theme_preview_native"
                }

                // This key is computed at runtime and has no separator, so a package of
                // "com.velmero.launcher" matches "com.velmero.launcherandroidL". That is the same
                // value the default entries in onThemesLoaded use.
                context.packageName + "androidL" -> {
                    drawName = "theme_preview_default"
                }
                "com.galaxysn.launcher" -> {
                    drawName = "theme_preview_s7"
                }
                "com.galaxysn.launcher.s8" -> {
                    drawName = "theme_preview_s8"
                }
                "com.galaxysn.launcher_unity" -> {
                    drawName = "theme_preview_s7_unity"
                }
                "com.galaxysn.launcher.s8_unity" -> {
                    drawName = "theme_preview_s8_unity"
                }
                "com.galaxysn.launcher.s20" -> {
                    drawName = "theme_preview_s20"
                }
                "com.welrovan.color.theme_surface_1" -> {
                    drawName = "theme_preview_sf_1_low"
                }
                "com.welrovan.color.theme_surface_2" -> {
                    drawName = "theme_preview_sf_2_low"
                }
                "com.welrovan.color.theme_surface_3" -> {
                    drawName = "theme_preview_sf_3_low"
                }
                "com.welrovan.color.theme_surface_4" -> {
                    drawName = "theme_preview_sf_4_low"
                }
                "com.welrovan.color.theme_material_1" -> {
                    drawName = "theme_preview_mt_1_low"
                }
                "com.welrovan.flower_theme_1" -> {
                    // For flower themes 1 to 4, the lite flag selects the _small drawable
                    // variants. Theme 5 has no small variant, and onThemesLoaded adds theme 5 only
                    // when FLOWER_THEMES is set.
                    drawName = if (FeatureFlags.FLOWER_THEMES_LITE) {
                        "theme_preview_flower_1_small"
                    } else {
                        "theme_preview_flower_1"
                    }
                }
                "com.welrovan.flower_theme_2" -> {
                    drawName = if (FeatureFlags.FLOWER_THEMES_LITE) {
                        "theme_preview_flower_2_small"
                    } else {
                        "theme_preview_flower_2"
                    }
                }
                "com.welrovan.flower_theme_3" -> {
                    drawName = if (FeatureFlags.FLOWER_THEMES_LITE) {
                        "theme_preview_flower_3_small"
                    } else {
                        "theme_preview_flower_3"
                    }
                }
                "com.welrovan.flower_theme_4" -> {
                    drawName = if (FeatureFlags.FLOWER_THEMES_LITE) {
                        "theme_preview_flower_4_small"
                    } else {
                        "theme_preview_flower_4"
                    }
                }
                "com.welrovan.flower_theme_5" -> {
                    drawName = "theme_preview_flower_5"
                }
                "com.welrovan.theme.wallpaper_adapter" -> {
                    drawName = "theme_preview_wallpaper_adapter"
                }
            }
            // Writing the name onto the bean is a side effect of this lookup, so each call
            // replaces whatever preview name the bean held before.
            bean.mPreviewDrawableName = drawName

            // Looks the name up as a drawable in this app's own package. Android's getIdentifier
            // returns 0 when no resource of that name and type exists, so callers get 0 for a
            // missing drawable rather than an exception.
            return context.resources.getIdentifier(bean.mPreviewDrawableName, "drawable", context.packageName)
        }
    }

    /**
     * Appends the built-in entries to the end of the loaded list, after whatever it already holds.
     * The flags are tested in a fixed order, and only the first matching branch of the outer chain
     * runs. The native entry is then added at the end unless FLOWER_THEMES_LITE is set.
     */
    override fun onThemesLoaded(list : MutableList<ThemeDataBeans>) {
        // This branch builds seven default entries that share one package name. Because mApplyMap
        // is keyed by package, each block overwrites the previous value. With an incoming list of
        // size 3, the entries land at positions 3 through 9 and mApplyMap keeps 9.
        if (FeatureFlags.MULTI_DEFAULT_THEMES) {
            // Every block follows the same pattern. mPosition is read from list.size before add,
            // so it equals the index the bean ends up at, and mApplyMap then stores that index
            // under the package name.
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
        } else if (!FeatureFlags.DEFAULT_THEME_ONLY && !FeatureFlags.DEFAULT_AND_WALLPAPER_THEMES) {
            // The Galaxy entries are added in this order: s20, s7 unity, s8 unity, s7, s8.
            if (FeatureFlags.GALAXY_THEMES) {
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_s20)
                    mThemePackageName = "com.galaxysn.launcher.s20"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    // Here mApplyMap is written before add, using list.size. The list has not
                    // changed since mPosition was set, so the stored value is the same index that
                    // the add-first blocks record.
                    mApplyMap[mThemePackageName] = list.size
                    list.add(this)
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_s7_unity)
                    mThemePackageName = "com.galaxysn.launcher_unity"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    mApplyMap[mThemePackageName] = list.size
                    list.add(this)
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_s8_unity)
                    mThemePackageName = "com.galaxysn.launcher.s8_unity"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    mApplyMap[mThemePackageName] = list.size
                    list.add(this)
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_s7)
                    mThemePackageName = "com.galaxysn.launcher"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_s8)
                    mThemePackageName = "com.galaxysn.launcher.s8"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
            } else if (FeatureFlags.COLOR_THEMES) {
                // The color branch adds four surface themes, then the material theme, then the
                // wallpaper-adapter entry. With an empty incoming list, they take positions 0
                // through 5.
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_surface_1)
                    mThemePackageName = "com.welrovan.color.theme_surface_1"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_surface_2)
                    mThemePackageName = "com.welrovan.color.theme_surface_2"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_surface_3)
                    mThemePackageName = "com.welrovan.color.theme_surface_3"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_surface_4)
                    mThemePackageName = "com.welrovan.color.theme_surface_4"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_material_1)
                    mThemePackageName = "com.welrovan.color.theme_material_1"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_wallpaper_adapter)
                    mThemePackageName = "com.welrovan.theme.wallpaper_adapter"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                // The filter is set only after the color entries have been appended, and only in
                // this branch.
                setFilterOnlineTheme("color")
            } else if (FeatureFlags.FLOWER_THEMES || FeatureFlags.FLOWER_THEMES_LITE) {
                // The flower branch runs for either the full or the lite flag. Themes 1 to 4 are
                // common to both, and their previews switch to the small drawables in lite mode.
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_flower_1)
                    mThemePackageName = "com.welrovan.flower_theme_1"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_flower_2)
                    mThemePackageName = "com.welrovan.flower_theme_2"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_flower_3)
                    mThemePackageName = "com.welrovan.flower_theme_3"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_flower_4)
                    mThemePackageName = "com.welrovan.flower_theme_4"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                // Theme 5 and the "flower" online filter are added only with the full
                // FLOWER_THEMES flag. A lite-only build gets four flower entries and no filter
                // call.
                if (FeatureFlags.FLOWER_THEMES) {
                    ThemeDataBeans().apply {
                        mThemeName = context.getString(R.string.theme_flower_5)
                        mThemePackageName = "com.welrovan.flower_theme_5"
                        mIsApply = selectIfApplied(mThemePackageName, this)
                        mPosition = list.size
                        list.add(this)
                        mApplyMap[mThemePackageName] = mPosition
                    }
                    setFilterOnlineTheme("flower")
                }
                // The wallpaper-adapter entry comes after the flower themes in both flower modes.
                // With an empty list, it sits at position 4 in lite mode and at position 5 in full
                // mode.
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_wallpaper_adapter)
                    mThemePackageName = "com.welrovan.theme.wallpaper_adapter"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
            } else if (FeatureFlags.WALLPAPER_THEMES || FeatureFlags.SURFACE_WALLPAPER_THEMES) {
                // The wallpaper branches put the wallpaper-adapter entry first and surface theme 1
                // second, which is the reverse of its placement in the color branch.
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_wallpaper_adapter)
                    mThemePackageName = "com.welrovan.theme.wallpaper_adapter"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_surface_1)
                    mThemePackageName = "com.welrovan.color.theme_surface_1"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
            }
        } else {
            // This branch is reached when MULTI_DEFAULT_THEMES is off and either
            // DEFAULT_THEME_ONLY or DEFAULT_AND_WALLPAPER_THEMES is set. It always adds a single
            // default entry, keyed by the same runtime package string that the adapter matches.
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_default)
                mThemePackageName = context.packageName + "androidL"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
            // With DEFAULT_AND_WALLPAPER_THEMES set, the wallpaper-adapter entry follows the
            // default entry at the next position.
            if (FeatureFlags.DEFAULT_AND_WALLPAPER_THEMES) {
                ThemeDataBeans().apply {
                    mThemeName = context.getString(R.string.theme_wallpaper_adapter)
                    mThemePackageName = "com.welrovan.theme.wallpaper_adapter"
                    mIsApply = selectIfApplied(mThemePackageName, this)
                    mPosition = list.size
                    list.add(this)
                    mApplyMap[mThemePackageName] = mPosition
                }
            }
        }
        // The native entry is appended last after any branch, so its position is one past the
        // final built-in entry. It is skipped whenever FLOWER_THEMES_LITE is set, even when
        // another branch ran. For example, with COLOR_THEMES on and an empty incoming list, native
        // ends up at position 6.
        if (!FeatureFlags.FLOWER_THEMES_LITE) {
            ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_native)
                mThemePackageName = "native"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = list.size
                list.add(this)
                mApplyMap[mThemePackageName] = mPosition
            }
        }
    }
}
