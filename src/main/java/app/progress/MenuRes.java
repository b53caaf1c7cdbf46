/*
 * Holds one literal int field and one copied from R.menu.cleaner_menu.
 */
package app.progress;

import com.velmero.launcher.R;

public abstract class MenuRes {
    public static int resId1 = 2131689475;
    public static int cleanerMenu = R.menu.cleaner_menu;
}
