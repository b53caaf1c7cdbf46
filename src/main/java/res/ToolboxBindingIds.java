/*
 * Gives camel-case names to the app's R ids of the toolbox's six layouts: the activity, a tool
 * item, and the theme and wallpaper screens with their items. toolbox.ToolboxBindingIds lists the
 * same layouts by resource name.
 */
package res;

import com.velmero.launcher.R;

/** Layouts of the toolbox, bound by com.welrovan.toolboxlib's data-binding mapper. */
public abstract class ToolboxBindingIds {
    public static int activityToolbox = R.layout.toolbox_lib_activity_layout;
    public static int toolboxItem = R.layout.toolbox_item_view;
    public static int toolboxTheme = R.layout.toolbox_theme_layout;
    public static int toolboxThemeItem = R.layout.toolbox_theme_item;
    public static int toolboxWallpaper = R.layout.toolbox_wallpaper_layout;
    public static int toolboxWallpaperItem = R.layout.toolbox_wallpaper_item;
}
