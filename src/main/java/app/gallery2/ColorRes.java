/*
 * Holds public static, non-final int fields: four set from integer literals and two copied from R,
 * each readable and reassignable from any code.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class ColorRes {
    public static int resId1 = 2131099766;
    public static int resId2 = 2131100794;
    public static int resId3 = 2131100826;
    public static int resId4 = 2131100830;

    // Names the theme store reads.
    public static int tab_selected = R.color.tab_selected;
    public static int themeIconBackground = R.color.theme_icon_background;
}
