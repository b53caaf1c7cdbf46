package sidebar.res;

import com.velmero.launcher.R;

/** Layouts of the sidebar's quick-settings and popular-apps panels. */
public abstract class LayoutRes {
    public static int sidebar_popular_apps = R.layout.sidebar_popular_apps;
    public static int sidebar_quick_settings = R.layout.sidebar_quick_settings;
}
