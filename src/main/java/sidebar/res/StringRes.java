/*
 * Holds the app's R string ids for the quick-settings panel: the three ringer mode labels, and the
 * title, message and confirm text of the write-settings prompt.
 */
package sidebar.res;

import com.velmero.launcher.R;

/** Texts of the sidebar's quick-settings panel. */
public abstract class StringRes {
    public static int ringer_normal = R.string.ringer_normal;
    public static int ringer_silent = R.string.ringer_silent;
    public static int ringer_vibrate = R.string.ringer_vibrate;
    public static int write_settings_confirm = R.string.write_settings_confirm;
    public static int write_settings_message = R.string.write_settings_message;
    public static int write_settings_title = R.string.write_settings_title;
}
