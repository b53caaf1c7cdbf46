/*
 * Drawable resource IDs, most as raw ints and one read from the app's R class; all are static and
 * non-final, so they can be reassigned.
 */
package ui;

import com.velmero.launcher.R;

public abstract class DrawableResIds {

    public static int redBallRes = 2131230893;
    public static int fontTitlePagerSelectorRes = 2131233237;
    public static int loadingIconRes = 2131233656;
    public static int stickerTagBackgroundRes = 2131233822;
    // Named resources, from the app's R.
    public static int drawableRes1 = R.drawable.wallpaper_button_applied;
}
