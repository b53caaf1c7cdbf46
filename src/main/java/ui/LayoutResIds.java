/*
 * Layout resource IDs, some raw ints and some from the app's R class; loadingLayoutRes is the view
 * LoadingDialog inflates. All are static and non-final.
 */
package ui;

import com.velmero.launcher.R;

public abstract class LayoutResIds {

    public static int loadingLayoutRes = 2131558812;

    public static int topBarContainerLayoutRes = 2131559045;
    public static int textEditorTabLayoutRes = 2131559110;
    public static int launcherHomeLayoutRes = 2131559111;
    public static int previewItemLayoutRes = 2131559122;
    // Named resources, from the app's R.
    public static int layoutRes5 = R.layout.wallpaper_3d_preview;
    public static int storeMain = R.layout.wallpaper_3d_store;
    public static int view_wallpaper_main = R.layout.view_wallpaper_main;
}
