/*
 * Gathers the app's R string ids for the sidebar's battery and cleanup cards as static int fields
 * named after the strings they point to.
 */
package res;

import com.velmero.launcher.R;

/** Texts of the sidebar cards. */
public abstract class StringRes {
    public static int battery_percent_format = R.string.battery_percent_format;
    public static int battery_status_default = R.string.battery_status_default;
    public static int battery_status_hint = R.string.battery_status_hint;
    public static int cleanup_free_format = R.string.cleanup_free_format;
    public static int cleanup_used_format = R.string.cleanup_used_format;
}
