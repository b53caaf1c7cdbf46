package resources;

import com.velmero.launcher.R;

/** Texts of the app picker (com.welrovan.select ChoseAppsActivity). */
public abstract class StringRes {
    public static int selectLimitReached = R.string.select_apps_limit_reached;
}
