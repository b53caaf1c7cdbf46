package res;

import com.velmero.launcher.R;

/** Sizes of the sidebar cards. iconSize and sidebar_icon_size are one size: the icons of a sidebar row. */
public abstract class DimenRes {
    public static int compact_top_margin = R.dimen.sidebar_compact_top_margin;
    public static int iconSize = R.dimen.sidebar_icon_size;
    public static int padding = R.dimen.sidebar_icon_padding;
    public static int sidebar_icon_size = R.dimen.sidebar_icon_size;
}
