package sidebar;

import com.velmero.launcher.R;

/** Sizes of the sidebar's storage card. */
public abstract class DimenRes {
    public static int iconSize = R.dimen.sidebar_icon_size;
}
