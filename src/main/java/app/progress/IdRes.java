package app.progress;

import com.velmero.launcher.R;

/**
 * Holds public static, non-final int fields: sixteen literals named resId1 to resId16, listed in
 * string order, and sixteen values copied from R's id fields.
 */
public abstract class IdRes {
    public static int resId1 = 2131361890;
    public static int resId10 = 2131363687;
    public static int resId11 = 2131363688;
    public static int resId12 = 2131363689;
    public static int resId13 = 2131363692;
    public static int resId14 = 2131363693;
    public static int resId15 = 2131363914;
    public static int resId16 = 2131364009;
    public static int resId2 = 2131361891;
    public static int resId3 = 2131361892;
    public static int resId4 = 2131361960;
    public static int resId5 = 2131361963;
    public static int resId6 = 2131361970;
    public static int resId7 = 2131361981;
    public static int resId8 = 2131362793;
    public static int resId9 = 2131363378;
    /**
     * appCheck through toolbar use camel case and the last six keep R's snake-case names; each
     * copies the R field made of the same words.
     */
    public static int appCheck = R.id.app_check;
    public static int appDetail = R.id.app_detail;
    public static int appIcon = R.id.app_icon;
    public static int appName = R.id.app_name;
    public static int appSize = R.id.app_size;
    public static int cleanButton = R.id.clean_button;
    public static int menuSortName = R.id.menu_sort_name;
    public static int menuSortSize = R.id.menu_sort_size;
    public static int menuSortTime = R.id.menu_sort_time;
    /**
     * Copies R.id.toolbar, a different R field from the one app.gallery2.IdRes.toolbar copies.
     */
    public static int toolbar = R.id.toolbar;
    public static int app_count = R.id.app_count;
    public static int manage_apps = R.id.manage_apps;
    public static int manage_cleaner = R.id.manage_cleaner;
    public static int root_layout = R.id.root_layout;
    public static int size_left = R.id.size_left;
    public static int storage_chart = R.id.storage_chart;
}
