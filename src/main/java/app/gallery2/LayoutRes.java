/*
 * Holds public static, non-final int fields: twenty-five literals named resId1 to resId25 and
 * eighteen values copied from R's layout fields. Each is set at class initialization and can be
 * reassigned by any code, which then changes every later read.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class LayoutRes {
    public static int resId1 = 2131558595;
    public static int resId10 = 2131558943;
    public static int resId11 = 2131559055;
    public static int resId12 = 2131559056;
    public static int resId13 = 2131559061;
    public static int resId14 = 2131559069;
    public static int resId15 = 2131559070;
    public static int resId16 = 2131559071;
    public static int resId17 = 2131559073;
    public static int resId18 = 2131559074;
    public static int resId19 = 2131559080;
    public static int resId2 = 2131558751;
    public static int resId20 = 2131559081;
    public static int resId21 = 2131559083;
    public static int resId22 = 2131559088;
    public static int resId23 = 2131559089;
    public static int resId24 = 2131559090;
    public static int resId25 = 2131559091;
    public static int resId3 = 2131558764;
    public static int resId4 = 2131558836;
    public static int resId5 = 2131558937;
    public static int resId6 = 2131558939;
    public static int resId7 = 2131558940;
    /**
     * GalleryAdapter.getView inflates this for each new cell with the grid as parent but not
     * attached, then overrides its layout height; the layout must hold the ImageView named by
     * IdRes.resId40.
     */
    public static int resId8 = 2131558941;
    public static int resId9 = 2131558942;

    // Names the theme store reads.
    public static int activityWallpaperCropper = R.layout.activity_wallpaper_cropper;
    public static int activity_store_tab_host = R.layout.activity_store_tab_host;
    public static int applyProgressDialog = R.layout.apply_progress_dialog;
    public static int iconPackView = R.layout.icon_pack_view;
    /**
     * playWallpaperOnlineView copies R.layout.wallpaper_online_activity, so its Java name and R
     * name share few words.
     */
    public static int playWallpaperOnlineView = R.layout.wallpaper_online_activity;
    public static int progressDialogLayout = R.layout.progress_dialog_layout;
    /**
     * spinner_item copies R.layout.theme_spinner_item, not a field of the same name.
     */
    public static int spinner_item = R.layout.theme_spinner_item;
    public static int tab_radio_button = R.layout.tab_radio_button;
    public static int themeDownloadActivity = R.layout.theme_download_activity;
    public static int themeInstalledView = R.layout.theme_installed_view;
    public static int themeItemInstalled = R.layout.theme_item_installed;
    public static int themeItemOnline = R.layout.theme_item_online;
    /**
     * themePreviewItem copies R.layout.item_thumb and themePreviewLayout copies
     * R.layout.theme_activity, so match a field to its layout by the right-hand side, not by the
     * field name.
     */
    public static int themePreviewItem = R.layout.item_thumb;
    public static int themePreviewLayout = R.layout.theme_activity;
    public static int themeTabItem = R.layout.theme_tab_item;
    public static int themeTabItemLayout = R.layout.theme_tab_item_layout;
    public static int theme_fragment_layout = R.layout.theme_fragment_layout;
    public static int theme_installed_view_layout = R.layout.theme_installed_view_layout;
}
