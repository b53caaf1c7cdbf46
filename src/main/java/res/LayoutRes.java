/*
 * Gathers the app's R layout ids for the sidebar cards (app shortcut item, battery manager,
 * cleanup tool, favorite apps, memory and storage) as static int fields.
 */
package res;

import com.velmero.launcher.R;

/** Layouts of the sidebar cards. */
public abstract class LayoutRes {
    public static int appShortcutItem = R.layout.app_shortcut_item;
    public static int sidebar_battery_manager = R.layout.sidebar_battery_manager;
    public static int sidebar_cleanup_tool = R.layout.sidebar_cleanup_tool;
    public static int sidebar_favorite_apps = R.layout.sidebar_favorite_apps;
    public static int sidebar_memory_storage_card = R.layout.sidebar_memory_storage_card;
}
