/*
 * Holds public static, non-final int fields: twenty-one literals named resId1 to resId21 and
 * nineteen values copied from R's string fields. Each is set at class initialization and stays
 * reassignable from any code.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class StringRes {
    public static int resId1 = 2131951761;
    public static int resId10 = 2131952664;
    public static int resId11 = 2131952665;
    public static int resId12 = 2131952666;
    public static int resId13 = 2131952667;
    public static int resId14 = 2131952905;
    public static int resId15 = 2131953051;
    public static int resId16 = 2131953052;
    public static int resId17 = 2131953066;
    public static int resId18 = 2131953069;
    public static int resId19 = 2131953073;
    public static int resId2 = 2131951844;
    public static int resId20 = 2131953088;
    public static int resId21 = 2131953089;
    public static int resId3 = 2131952019;
    public static int resId4 = 2131952026;
    public static int resId5 = 2131952075;
    public static int resId6 = 2131952076;
    public static int resId7 = 2131952078;
    public static int resId8 = 2131952570;
    public static int resId9 = 2131952580;

    // Names the theme store reads.
    public static int apply = R.string.theme_apply;
    public static int applyConfirm = R.string.apply_confirm;
    public static int applyOption = R.string.apply_option;
    /**
     * This field keeps the full R name, unlike the camel-case fields around it.
     */
    public static int applying_the_theme_operation_back_is_not_allowed = R.string.applying_the_theme_operation_back_is_not_allowed;
    public static int cancel = R.string.theme_cancel;
    public static int delete = R.string.theme_delete;
    public static int deleteConfirm = R.string.delete_confirm;
    /**
     * first_tab_title, second_tab_title, installedTabTitle, onlineTabTitle, themeTabTitle and
     * wallpaperTabTitle each copy a separate R field whose name uses the same words.
     */
    public static int first_tab_title = R.string.first_tab_title;
    public static int installedTabTitle = R.string.installed_tab_title;
    public static int loadImageFailed = R.string.load_image_failed;
    public static int no_play_store = R.string.no_play_store;
    public static int onlineTabTitle = R.string.online_tab_title;
    public static int second_tab_title = R.string.second_tab_title;
    public static int setWallpaperFailed = R.string.set_wallpaper_failed;
    public static int storage_unavailable = R.string.storage_unavailable;
    public static int themeTabTitle = R.string.theme_tab_title;
    public static int uninstallMessage = R.string.uninstall_message;
    public static int uninstallOption = R.string.uninstall_option;
    public static int wallpaperTabTitle = R.string.wallpaper_tab_title;
}
