package event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welrovan.lib.theme.beans.ThemeDataBeans
import result.RefreshSignal

/**
 * The theme store's events. Loading the theme config, downloading, applying or changing a theme
 * ask every tab to reload (tabEvents); loading the wallpaper config and starting to apply a theme
 * reach the wallpaper page (wallpaperEvents). Posts may come from any thread.
 */
object ThemeEventHub {
    @JvmField
    val instance: ThemeEventHub = this

    private val tabs = MutableLiveData<RefreshSignal>()
    private val wallpapers = MutableLiveData<ThemeDataBeans>()

    /** The theme that was applied last, or null. */
    @Volatile
    var lastApplied: ThemeDataBeans? = null
        private set

    fun tabEvents(): LiveData<RefreshSignal> = tabs

    fun wallpaperEvents(): LiveData<ThemeDataBeans> = wallpapers

    @JvmStatic
    fun onThemeConfigLoaded() {
        tabs.postValue(RefreshSignal)
    }

    @JvmStatic
    fun onWallpaperConfigLoaded() {
        wallpapers.postValue(ThemeDataBeans())
    }

    @JvmStatic
    fun onThemeDownloaded(bean: ThemeDataBeans?) {
        tabs.postValue(RefreshSignal)
    }

    @JvmStatic
    fun onThemeApplying(bean: ThemeDataBeans?) {
        if (bean != null) {
            wallpapers.postValue(bean)
        }
    }

    @JvmStatic
    fun onThemeApplied(bean: ThemeDataBeans?) {
        lastApplied = bean
        tabs.postValue(RefreshSignal)
    }

    fun dispatchThemeChanged(bean: ThemeDataBeans?) = onThemeApplied(bean)

    fun notifyThemeChanged(bean: ThemeDataBeans?) = onThemeApplied(bean)

    fun dispatch(bean: ThemeDataBeans?) = onThemeApplied(bean)

    @JvmStatic
    fun postThemeEvent(bean: ThemeDataBeans?) = onThemeApplied(bean)
}
