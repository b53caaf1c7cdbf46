/*
 * Mutable static resource ids: two hard-coded attribute numbers and the search screen's enter and
 * exit animations.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class AttrIds {
    public static int wallpaperOriginal = 2130771981;
    public static int wallpaperColor = 2130772052;

    // The search screen's closing transition.
    public static int ENTER_ANIM = R.anim.search_enter;
    public static int EXIT_ANIM = R.anim.search_exit;
}
