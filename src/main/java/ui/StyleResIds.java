/*
 * Style resource IDs as raw ints, plus loadFailed and storeTitle, which come from R.string and so
 * are string IDs, not styles.
 */
package ui;

import com.velmero.launcher.R;

public abstract class StyleResIds {

    public static int mainStyleRes = 2131952569;
    public static int lockScreenStyleRes = 2131952633;
    public static int dateBoxTextStyleRes = 2131953118;
    // Named resources, from the app's R.
    public static int loadFailed = R.string.wallpaper_load_failed;
    public static int storeTitle = R.string.wallpaper_store_title;
}
