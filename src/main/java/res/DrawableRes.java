/*
 * Maps the sidebar cards' picture names to the app's drawable resource ids; the fields are static
 * but not final, so any code can reassign them.
 */
package res;

import com.velmero.launcher.R;

/** Pictures of the sidebar cards. */
public abstract class DrawableRes {
    public static int addAppIcon = R.drawable.sidebar_add_app;
    public static int placeholderIcon = R.drawable.sidebar_app_placeholder;
    public static int compact_container_bg = R.drawable.sidebar_compact_container_bg;
    public static int ic_battery = R.drawable.sidebar_ic_battery;
    public static int ic_memory = R.drawable.sidebar_ic_memory;
}
