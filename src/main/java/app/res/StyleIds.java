/*
 * Holds two hard-coded style ids and the shortcut popup's above and below animation styles as
 * mutable statics.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class StyleIds {
    public static int Widget_Button_Small_Negative = 2132017649;
    public static int Widget_Button_Small_Flat = 2132017650;

    public static int popupAnimationAbove = R.style.PopupAnimationAbove;
    public static int popupAnimationBelow = R.style.PopupAnimationBelow;
}
