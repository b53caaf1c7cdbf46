package app.ui;

import com.velmero.launcher.R;

/**
 * These static fields are not final and can be reassigned at runtime by any code.
 */
public abstract class LauncherCallbacks2 {
    public static int id1 = 2131099890;

    public static int id2 = 2131100664;

    public static int id3 = 2131100834;

    public static int id4 = 2131100835;

    // Search bar colour: its default, and the picker's starting colour.
    public static int search_bar_color_default = R.color.search_bar_color_default;
    public static int search_bar_picker_color = R.color.search_bar_picker_color;
}
