/*
 * Maps the app's R view ids to plain names for the app picker's screen: toolbar, list, bottom bar,
 * ruler, and the confirm and cancel buttons.
 */
package resources;

import com.velmero.launcher.R;

/** Views of the app picker (com.welrovan.select ChoseAppsActivity) and its list rows. */
public abstract class IdRes {
    public static int toolbar = R.id.select_apps_toolbar;
    public static int recyclerView = R.id.select_apps_list;
    public static int bottomLayout = R.id.select_apps_bottom;
    public static int ruler = R.id.select_apps_ruler;
    public static int confirmButton = R.id.select_apps_confirm;
    public static int cancelButton = R.id.select_apps_cancel;
    /**
     * The remaining ids are views inside each list row: the icon, the check box and two text
     * lines.
     */
    public static int iconView = R.id.applist_item_icon;
    public static int checkBox = R.id.applist_item_check;
    public static int primaryText = R.id.applist_item_primary;
    public static int secondaryText = R.id.applist_item_secondary;
}
