package app.gallery2;

import com.velmero.launcher.R;

/**
 * This field is not final, so uses read it at run time rather than as an inlined constant.
 */
public abstract class AttrRes {
    public static int resId1 = 2130968899;

    // Names the theme store reads.
    public static int titleColor = R.attr.title_color;
}
