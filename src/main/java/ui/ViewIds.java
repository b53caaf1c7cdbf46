/*
 * View resource IDs, most as raw ints and some read from the app's R class; messageViewId is the
 * text view LoadingDialog finds in its layout. All are static but not final, so code can reassign
 * them; the R values are read when the class initializes.
 */
package ui;

import com.velmero.launcher.R;

public abstract class ViewIds {

    public static int messageViewId = 2131363014;

    public static int previewImageViewId = 2131363543;

    public static int backgroundViewId = 2131362019;
    public static int bottomContentViewId = 2131362610;
    public static int adjustSeekBarId = 2131362662;
    public static int adjustValueViewId = 2131362663;
    public static int adjustTitleViewId = 2131362665;
    public static int closeButtonId = 2131362755;
    public static int confirmButtonId = 2131362821;
    public static int progressViewId = 2131363264;
    public static int textEditorId = 2131363398;
    public static int titleViewId = 2131363536;
    public static int subtitleViewId = 2131363537;
    public static int iconViewId = 2131363914;
    public static int rootViewId = 2131364040;
    // Named resources, from the app's R.
    public static int viewId1 = R.id.wallpaper_3d_preview_image;
    public static int viewId2 = R.id.wallpaper_3d_gl_view;
    public static int viewId10 = R.id.wallpaper_3d_sensitivity_label;
    public static int viewId11 = R.id.wallpaper_3d_sensitivity_x;
    public static int viewId12 = R.id.wallpaper_3d_sensitivity_y;
    public static int toolbar = R.id.wallpaper_store_toolbar;
    public static int refreshButton = R.id.wallpaper_store_refresh;
    public static int wallpaperPager = R.id.wallpaper_store_pager;
    public static int home_recycler_view = R.id.home_recycler_view;
}
