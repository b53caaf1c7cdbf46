package res;

import com.velmero.launcher.R;

/** Colours of the sidebar cards. */
public abstract class ColorRes {
    public static int compact_header_color = R.color.sidebar_compact_header;
    public static int text = R.color.sidebar_text;
}
