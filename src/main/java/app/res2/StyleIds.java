package app.res2;

/**
 * Not final, so readers load the current value instead of an inlined copy.
 */
public abstract class StyleIds {

    public static int styleLowerA = 2130968908;

    // The wallpaper section's button colour.
    public static int sectionButtonColor = com.velmero.launcher.R.attr.colorAccent;
}
