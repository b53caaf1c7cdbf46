/*
 * Holds the app's R drawable ids for the quick-settings tiles: four brightness pictures (auto,
 * high, medium, low) and three ringer ones (normal, silent, vibrate), each named as its resource.
 */
package sidebar.res;

import com.velmero.launcher.R;

/** Pictures of the sidebar's quick-settings tiles. */
public abstract class DrawableRes {
    public static int ic_brightness_auto = R.drawable.ic_brightness_auto;
    public static int ic_brightness_high = R.drawable.ic_brightness_high;
    public static int ic_brightness_low = R.drawable.ic_brightness_low;
    public static int ic_brightness_medium = R.drawable.ic_brightness_medium;
    public static int ic_ringer_normal = R.drawable.ic_ringer_normal;
    public static int ic_ringer_silent = R.drawable.ic_ringer_silent;
    public static int ic_ringer_vibrate = R.drawable.ic_ringer_vibrate;
}
