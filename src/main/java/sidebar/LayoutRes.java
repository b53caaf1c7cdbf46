package sidebar;

import com.velmero.launcher.R;

/** Layouts of the sidebar's clock, storage, shortcut and weather cards. */
public abstract class LayoutRes {
    public static int sidebarDateClock = R.layout.sidebar_date_clock;
    public static int sidebarShortcutContainer = R.layout.sidebar_shortcut_container;
    public static int sidebarStorage = R.layout.sidebar_storage;
    public static int sidebarWeather = R.layout.sidebar_weather;
}
