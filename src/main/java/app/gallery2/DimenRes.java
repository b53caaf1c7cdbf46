/*
 * Holds public static, non-final int fields in two groups: eight integer literals, then seven
 * values copied from R's dimen fields. Class initialization sets each once, and any later
 * assignment changes what every following read returns.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class DimenRes {
    public static int resId1 = 2131165348;
    public static int resId2 = 2131165349;
    public static int resId3 = 2131166946;
    public static int resId4 = 2131166947;
    public static int resId5 = 2131167023;
    public static int resId6 = 2131167026;
    public static int resId7 = 2131167153;
    public static int resId8 = 2131167160;

    // Names the theme store reads.
    public static int dialogCornerRadius = R.dimen.dialog_corner_radius;
    public static int dialogWidth = R.dimen.dialog_width;
    public static int listDialogCornerRadius = R.dimen.list_dialog_corner_radius;
    public static int listDialogWidth = R.dimen.list_dialog_width;
    public static int ratio_dividend = R.dimen.ratio_dividend;
    public static int ratio_divisor = R.dimen.ratio_divisor;
    public static int round_rect_radius = R.dimen.round_rect_radius;
}
