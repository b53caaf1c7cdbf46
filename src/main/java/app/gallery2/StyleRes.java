package app.gallery2;

import com.velmero.launcher.R;

/**
 * These fields are not final, so they are read at run time.
 */
public abstract class StyleRes {
    public static int resId1 = 2132017531;
    public static int resId2 = 2132018011;

    // Names the theme store reads.
    public static int dialogTheme = R.style.ThemeStoreDialog;
}
