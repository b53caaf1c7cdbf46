package resources;

import com.velmero.launcher.R;

/** Colours of the app picker (com.welrovan.select ChoseAppsActivity). */
public abstract class ColorRes {
    public static int headerBackground = R.color.select_apps_header_background;
}
