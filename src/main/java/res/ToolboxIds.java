/*
 * Gives each of the nine toolbox tools its drawable id from the app's R, one static field per
 * tool. ToolboxStrings uses the same field names for the tools' titles, so the two classes pair up
 * field by field.
 */
package res;

import com.velmero.launcher.R;

/** Icons of the toolbox's tools. */
public abstract class ToolboxIds {
    public static int appsManager = R.drawable.toolbox_apps_manager;
    public static int launcherEditMode = R.drawable.toolbox_edit_mode;
    public static int tidyIcons = R.drawable.toolbox_tidy_icons;
    public static int t9Search = R.drawable.toolbox_t9_search;
    public static int hideApp = R.drawable.toolbox_hide_app;
    public static int usageData = R.drawable.toolbox_usage_data;
    public static int eyeProtection = R.drawable.toolbox_eye_protection;
    public static int controlCenter = R.drawable.toolbox_control_center;
    public static int desktopLockSwitch = R.drawable.toolbox_desktop_lock;
}
