/*
 * Holds dimension resource ids as mutable static ints. Ad and permission sizes are fixed numbers,
 * while the search screen's app popup uses R.dimen references that follow whatever the generated R
 * class assigns.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class DimenIds {
    public static int ad_height_100dp = 2131165391;
    public static int ad_width_66dp = 2131165392;

    public static int permission_height = 2131165541;
    public static int permission_width = 2131165542;
    public static int permission_margin = 2131165543;
    public static int permission_padding = 2131165545;

    // The app popup of the search screen.
    public static int popupElevation = R.dimen.popup_elevation;
    public static int popupArrowWidth = R.dimen.popup_arrow_width;
    public static int popupArrowHeight = R.dimen.popup_arrow_height;
    public static int popupArrowSpacing = R.dimen.popup_arrow_spacing;
    public static int popupArrowMarginLeft = R.dimen.popup_arrow_margin_left;
    public static int popupArrowMarginRight = R.dimen.popup_arrow_margin_right;
}
