/*
 * Gives each of the nine toolbox tools its title string id from the app's R. The field names match
 * ToolboxIds one for one, so a tool's icon and title are looked up under the same name.
 */
package res;

import com.velmero.launcher.R;

/** Names of the toolbox's tools. */
public abstract class ToolboxStrings {
    public static int appsManager = R.string.toolbox_apps_manager;
    public static int launcherEditMode = R.string.toolbox_edit_mode;
    public static int tidyIcons = R.string.toolbox_tidy_icons;
    public static int t9Search = R.string.toolbox_t9_search;
    public static int hideApp = R.string.toolbox_hide_app;
    public static int usageData = R.string.toolbox_usage_data;
    public static int eyeProtection = R.string.toolbox_eye_protection;
    public static int controlCenter = R.string.toolbox_control_center;
    public static int desktopLockSwitch = R.string.toolbox_desktop_lock;
}
