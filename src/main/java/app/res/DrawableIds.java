/*
 * Holds resource ids as mutable static ints: a group of fixed numbers for previews, ads,
 * checkboxes, flat cards and settings icons, then R.drawable references for the search screen.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class DrawableIds {
    public static int preview_card_border = 2131232283;

    public static int ad_drawable_100dp = 2131232923;
    public static int ic_settings_perm = 2131232924;

    public static int permission_checkbox = 2131233461;
    public static int cleaner_checkbox = 2131233462;
    public static int cleaner_check_bg = 2131233463;

    public static int flat_selector = 2131233464;
    public static int flat_card = 2131233513;
    public static int colorsurfaceLight = 2131233514;
    public static int colorsecondary = 2131233515;

    public static int shadow = 2131233516;
    public static int ic_settings2 = 2131233517;
    public static int icon_edit_icon = 2131233518;
    public static int ic_settings3 = 2131233877;

    // Search screen: engine logos, card manager, app popup and site placeholder.
    public static int ICON_GOOGLE = R.drawable.ic_engine_google;
    /**
     * Together with ICON_GOOGLE above, these give six engine logos that line up by name with the
     * RADIO_ ids in ViewIds.
     */
    public static int ICON_BING = R.drawable.ic_engine_bing;
    public static int ICON_YAHOO = R.drawable.ic_engine_yahoo;
    public static int ICON_YANDEX = R.drawable.ic_engine_yandex;
    public static int ICON_DUCKDUCKGO = R.drawable.ic_engine_duckduckgo;
    public static int ICON_BAIDU = R.drawable.ic_engine_baidu;
    public static int ic_back = R.drawable.ic_back;
    public static int ic_checked = R.drawable.ic_checked;
    public static int ic_unchecked = R.drawable.ic_unchecked;
    /**
     * These four icons share names with the locate_app, open_app, open_page and send_to_desktop
     * strings in StringIds, so each action has both an icon and a label.
     */
    public static int ic_locate = R.drawable.ic_locate;
    public static int ic_open_app = R.drawable.ic_open_app;
    public static int ic_open_page = R.drawable.ic_open_page;
    public static int ic_send_to_desktop = R.drawable.ic_send_to_desktop;
    public static int news_source_placeholder = R.drawable.news_source_placeholder;
}
