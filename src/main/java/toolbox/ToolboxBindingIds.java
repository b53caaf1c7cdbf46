/*
 * Names the app's R ids of the toolbox layouts by their resource names: the six layouts that
 * res.ToolboxBindingIds gives camel-case names, plus one weather widget layout that class does not
 * list.
 */
package toolbox;

import com.velmero.launcher.R;

/** The layouts com.welrovan.toolboxlib's data-binding mapper binds. */
public abstract class ToolboxBindingIds {
    public static int toolbox_item_view = R.layout.toolbox_item_view;
    public static int toolbox_lib_activity_layout = R.layout.toolbox_lib_activity_layout;
    public static int toolbox_theme_item = R.layout.toolbox_theme_item;
    public static int toolbox_theme_layout = R.layout.toolbox_theme_layout;
    public static int toolbox_wallpaper_item = R.layout.toolbox_wallpaper_item;
    public static int toolbox_wallpaper_layout = R.layout.toolbox_wallpaper_layout;
    public static int toolbox_weather_ios14_widget_layout = R.layout.toolbox_weather_ios14_widget_layout;
}
