/*
 * Gives the app picker's activity, header and list row layouts as static ids from the app's R;
 * itemLayout and lib_applist_item_layout hold the same row layout.
 */
package resources;

import com.velmero.launcher.R;

/** Layouts of the app picker (com.welrovan.select ChoseAppsActivity). */
public abstract class LayoutRes {
    public static int activityLayout = R.layout.select_apps_activity;
    public static int headerLayout = R.layout.select_apps_header;
    public static int itemLayout = R.layout.lib_applist_item_layout;
    public static int lib_applist_item_layout = R.layout.lib_applist_item_layout;
}
