/*
 * Maps the app's R view ids for the sidebar's quick-settings and popular-apps panels, each field
 * named as its resource.
 */
package sidebar.res;

import com.velmero.launcher.R;

/** Ids of the sidebar's quick-settings and popular-apps panels. */
public abstract class IdRes {
    /**
     * Icon and label of the brightness tile; ringer and wifi have the same pair, while data and
     * more have only a label.
     */
    public static int brightness_icon = R.id.brightness_icon;
    public static int brightness_label = R.id.brightness_label;
    public static int data_label = R.id.data_label;
    public static int more_label = R.id.more_label;
    /**
     * Popular-apps entries: calculator, calendar, camera, clock and flashlight.
     */
    public static int popular_calculator = R.id.popular_calculator;
    public static int popular_calendar = R.id.popular_calendar;
    public static int popular_camera = R.id.popular_camera;
    public static int popular_clock = R.id.popular_clock;
    public static int popular_flash_light = R.id.popular_flash_light;
    public static int ringer_icon = R.id.ringer_icon;
    public static int ringer_label = R.id.ringer_label;
    /**
     * The five tiles themselves: brightness, data, more, ringer and wifi.
     */
    public static int toggle_brightness = R.id.toggle_brightness;
    public static int toggle_data = R.id.toggle_data;
    public static int toggle_more = R.id.toggle_more;
    public static int toggle_ringer = R.id.toggle_ringer;
    public static int toggle_wifi = R.id.toggle_wifi;
    public static int wifi_icon = R.id.wifi_icon;
    public static int wifi_label = R.id.wifi_label;
}
