/*
 * Holds public static, non-final int fields: twelve integer literals named resId1 to resId12 and
 * seven values copied from R's drawable fields. Each is set once at class initialization, and any
 * code may reassign it.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class DrawableRes {
    public static int resId1 = 2131232325;
    public static int resId10 = 2131233734;
    public static int resId11 = 2131233805;
    public static int resId12 = 2131233822;
    public static int resId2 = 2131232972;
    public static int resId3 = 2131233390;
    public static int resId4 = 2131233391;
    public static int resId5 = 2131233392;
    public static int resId6 = 2131233393;
    public static int resId7 = 2131233480;
    public static int resId8 = 2131233481;
    public static int resId9 = 2131233482;

    // Names the theme store reads.
    public static int first_tab_icon = R.drawable.first_tab_icon;
    public static int first_tab_icon_selected = R.drawable.first_tab_icon_selected;
    public static int ic_icon_default = R.drawable.ic_icon_default;
    /**
     * listDivider copies R.drawable.list_divider and themeAppliedIcon copies theme_applied_icon;
     * the other five fields keep R's snake-case names unchanged.
     */
    public static int listDivider = R.drawable.list_divider;
    public static int second_tab_icon = R.drawable.second_tab_icon;
    public static int second_tab_icon_selected = R.drawable.second_tab_icon_selected;
    public static int themeAppliedIcon = R.drawable.theme_applied_icon;
}
