package com.velmero.launcher.widget.custom

import com.android.wallpaper.util.IconColorOptionBean
import com.velmero.launcher.LauncherAppState

/**
 * The colour option of the applied theme (the "id" its icon colour adapter config names, such as
 * "Red Rose"), by which the compose widget picks its colour variant under the wallpaper-adapter
 * theme. Null when no launcher runs or the theme has no colour adapter.
 */
object WallpaperColorSource {

    class ColorOption(@JvmField val iconColorOption: IconColorOptionBean?)

    @JvmStatic
    fun getColorOption(): ColorOption? {
        val adapter = LauncherAppState.getInstanceNoCreate()?.iconCache?.themeUtil?.colorAdapter ?: return null
        return ColorOption(adapter.colorOption)
    }
}
