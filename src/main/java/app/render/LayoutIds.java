package app.render;

import com.velmero.launcher.R;

/**
 * Layouts of the parallax wallpaper screens, from the app's R.
 */
public abstract class LayoutIds {
    public static int wallpaperLayout = R.layout.parallax_wallpaper_fragment;
    public static int previewActivity = R.layout.parallax_preview_activity;
    /** One layer row (a ParameterSettingView). */
    public static int parameterLayout = R.layout.parallax_parameter_setting;
    public static int parameterSetting = R.layout.parallax_parameter_setting;
}
