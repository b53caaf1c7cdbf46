package iconpack

import android.content.Context
import android.content.Intent
import com.welrovan.lib.theme.KKStoreTabHostActivity
import palette.ThemeWidgetApplier
import java.io.File

/**
 * Applies a downloaded (zip) theme from the theme preview, as the store's installed tab does:
 * records it as the current theme and sends the apply broadcast the launcher listens for
 * (ACTION_APPLY_THEME with EXTRA_THEME_FILE_NAME, EXTRA_THEME_PKG and EXTRA_THEME_NAME); the
 * theme's extra resources (widgets, icon pack, wallpaper previews) follow in applyThemeResources.
 */
object ThemeManager {
    private const val ZIP_THEME_PREFIX = "com.welrovan.theme."

    @JvmStatic
    fun applyTheme(context: Context, themePath: String, themeName: String) {
        val pkg = ZIP_THEME_PREFIX + themeName
        val fileName = File(themePath, themeName).name
        KKStoreTabHostActivity.saveThemeFileName(context, fileName)
        KKStoreTabHostActivity.saveThemePackageName(context, pkg)
        KKStoreTabHostActivity.saveThemeName(context, themeName)
        val intent = Intent("ACTION_APPLY_THEME")
            .putExtra("EXTRA_THEME_FILE_NAME", fileName)
            .putExtra("EXTRA_THEME_PKG", pkg)
            .putExtra("EXTRA_THEME_NAME", themeName)
            .setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /** Installs the theme's widgets and icon pack and keeps its wallpaper previews. */
    @JvmStatic
    fun applyThemeResources(context: Context, themePath: String, themeName: String) {
        ThemeWidgetApplier.installWidgets(context, themePath, themeName)
        ThemeWidgetApplier.downloadIconPack(context, themePath, themeName)
        ThemeWidgetApplier.saveWallpaperPreviewUrls(context, themePath, themeName)
    }
}
