/*
 * Holds three literal int fields and two copied from R; GalleryAdapter passes resId3 to getInteger
 * and divides the screen width by the result.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class IntegerRes {
    public static int resId1 = 2131427476;
    public static int resId2 = 2131427477;
    public static int resId3 = 2131427478;

    // Names the theme store reads.
    public static int iconPackSpanCount = R.integer.icon_pack_span_count;
    public static int themeColumns = R.integer.theme_columns;
}
